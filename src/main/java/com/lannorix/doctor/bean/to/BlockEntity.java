/*
 * Holds the token, patient id and a type string for switching a patient's chat block on or off.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：屏蔽或取消屏蔽患者的聊天（doctor/customer/imstatus）
 */
public class BlockEntity {

    private String token;
    /**
     * type is free text, and this class does not check which values are allowed.
     */
    private String type;
    private String customerId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
