/*
 * Holds the token and two string fields, customerExtHospId and customerExtHospitalId, that
 * identify the patient link.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：停止患者的方案
 */
public class StopTemplateEntity {

    private String token;
    /**
     * The two id fields are independent: setting one does not fill the other, so callers must set
     * whichever one the request reads.
     */
    private String customerExtHospId;
    private String customerExtHospitalId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerExtHospId() {
        return customerExtHospId;
    }

    public void setCustomerExtHospId(String customerExtHospId) {
        this.customerExtHospId = customerExtHospId;
    }

    public String getCustomerExtHospitalId() {
        return customerExtHospitalId;
    }

    public void setCustomerExtHospitalId(String customerExtHospitalId) {
        this.customerExtHospitalId = customerExtHospitalId;
    }
}
