/*
 * Read-only message bean with an int type code, a nested Team, a UserInfo sender, a separate
 * teamName string, and createTime and upTime longs. No setters exist, so the nested objects are
 * null until filled and need a null check before use.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 团队消息：邀请、申请及其处理结果
 */
public class TeamMessage extends BaseDomain {

    private int id;
    private int type;
    private Team team;
    /**
     * teamName is its own field and is never read from team.
     */
    private String teamName;
    private UserInfo doctorBasic;
    private String content;
    private String remark;
    private long createTime;
    private long upTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Team getTeam() {
        return team;
    }

    public String getTeamName() {
        return teamName;
    }

    public UserInfo getDoctorBasic() {
        return doctorBasic;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpTime() {
        return upTime;
    }
}
