/*
 * Links a team, identified by its String teamId and teamName, to a specialty and a template group,
 * each held as a long id plus a name. Like Team it extends BaseDomain and exposes every field
 * through getters and setters with no checks. Long ids default to 0 and strings to null until set.
 */
package com.lannorix.doctor.bean.vo;

public class TeamSpecialty extends BaseDomain {
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * This row's own id is a long, while teamId is a String, the same type as Team.id.
     */
    private long id;
    private long specialtyId;

    public long getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(long specialtyId) {
        this.specialtyId = specialtyId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public long getTemplateGroupId() {
        return templateGroupId;
    }

    public void setTemplateGroupId(long templateGroupId) {
        this.templateGroupId = templateGroupId;
    }

    private String teamId;
    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    private String specialtyName;
    private long templateGroupId;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    private String teamName;

    public String getTemplateGroupName() {
        return templateGroupName;
    }

    public void setTemplateGroupName(String templateGroupName) {
        this.templateGroupName = templateGroupName;
    }

    private String templateGroupName;
}
