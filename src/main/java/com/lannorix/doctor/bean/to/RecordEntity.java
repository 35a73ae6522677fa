/*
 * Carries the three string parameters of a patient record request: the session token, the patient
 * id and the id of the doctor–patient link.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：患者某个方案的记录（doctor/customer/info）
 */
public class RecordEntity {

    private String token;
    private String customerId;
    /**
     * The Customer class comment says its id is the value sent as customerExtHosp, so fill this
     * from Customer.getId(), not Customer.getCustomerId().
     */
    private String customerExtHosp;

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
}
