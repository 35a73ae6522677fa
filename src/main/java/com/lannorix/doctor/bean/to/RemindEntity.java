/*
 * Pairs the patient id with the session token for the reminder request; both fields are plain
 * strings with a getter and a setter each.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：提醒患者使用真实姓名
 */
public class RemindEntity {

    private String customerId;
    private String token;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
