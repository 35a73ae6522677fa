/*
 * Holds the team, patient and doctor ids, all as strings, for removing a team patient's
 * responsible doctor. ChooseDoctorEntity keeps the patient and doctor ids as ints, and nothing
 * here converts between the two forms.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：取消团队患者的负责医生（team/doctor/deleteTeamCustomerDoctor）
 */
public class DeleteTeamDoctorEntity {

    private String teamId;
    private String customerId;
    private String doctorId;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
