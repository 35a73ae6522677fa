/*
 * Pairs a team id, kept as a string, with a patient id kept as an int.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：可分配给患者的团队医生（team/doctor/assignList）
 */
public class AssignDoctorEntity {

    private String teamId;
    /**
     * An unset customerId reads as 0, not null.
     */
    private int customerId;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
