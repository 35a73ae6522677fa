/*
 * Read-only member bean with team, doctor, profile and role fields and three int switches. No
 * setters exist, so values come from outside, such as by reflection. roleId is a long while
 * doctorId is an int, and teamId is a String.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 团队成员
 */
public class TeamMember extends BaseDomain {

    private String teamId;
    private int doctorId;
    private String doctorName;
    private String face;
    private String hospital;
    private String department;
    private String position;
    private long roleId;
    private String roleName;
    /**
     * requestSwitch, templateSwitch and isAssign are ints, not booleans, holding codes defined
     * outside this class that default to 0.
     */
    private int requestSwitch;
    private int templateSwitch;
    private int isAssign;

    public String getTeamId() {
        return teamId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getFace() {
        return face;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRequestSwitch() {
        return requestSwitch;
    }

    public int getTemplateSwitch() {
        return templateSwitch;
    }

    public int getIsAssign() {
        return isAssign;
    }
}
