/*
 * Names the team, the patient, the new doctor and the previous doctor when a patient is
 * reassigned.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：为团队患者指定负责医生（team/doctor/assign）
 */
public class ChooseDoctorEntity {

    private String teamId;
    private int customerId;
    /**
     * Both doctor ids and the patient id are ints, so any of them left unset reads as 0. Only the
     * team id is a string.
     */
    private int newDoctorId;
    private int oldDoctorId;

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

    public int getNewDoctorId() {
        return newDoctorId;
    }

    public void setNewDoctorId(int newDoctorId) {
        this.newDoctorId = newDoctorId;
    }

    public int getOldDoctorId() {
        return oldDoctorId;
    }

    public void setOldDoctorId(int oldDoctorId) {
        this.oldDoctorId = oldDoctorId;
    }
}
