/*
 * Holds the identifiers for a patient-detail request: the token, the patient id, two
 * hospital-related ids, a doctor id, a team id and a type. All of them are strings.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：患者详情
 */
public class CustomerInfoEntity {

    private String token;
    private String customerId;
    /**
     * customerExtHosp and customerExtHospitalId are separate fields, so setting one does not fill
     * in the other.
     */
    private String customerExtHosp;
    private String customerExtHospitalId;
    private String doctorId;
    private String teamId;
    /**
     * type has a setter but no getter, so it is written here and never read back through this
     * class.
     */
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerExtHosp() {
        return customerExtHosp;
    }

    public void setCustomerExtHosp(String customerExtHosp) {
        this.customerExtHosp = customerExtHosp;
    }

    public String getCustomerExtHospitalId() {
        return customerExtHospitalId;
    }

    public void setCustomerExtHospitalId(String customerExtHospitalId) {
        this.customerExtHospitalId = customerExtHospitalId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
