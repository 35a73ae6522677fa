/*
 * Selects one doctor in one team and carries a setting type together with its status value.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：设置团队成员的权限或置顶、提醒（team/doctor/setting）
 */
public class SetMemberEntity {

    private String teamId;
    /**
     * type picks which setting changes and status gives its new value. Both are ints that read as
     * 0 when not set, and their codes are not checked here.
     */
    private int type;
    private int status;
    private int doctorId;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }
}
