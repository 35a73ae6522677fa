/*
 * Names which doctor leaves which team and carries a remark alongside.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：把医生移出团队（team/doctor/delete）
 */
public class RemoveDoctorEntity {

    private String teamId;
    /**
     * doctorId is a primitive long, so an unset value reads as 0 rather than null, unlike the
     * string teamId.
     */
    private long doctorId;
    private String remark;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
