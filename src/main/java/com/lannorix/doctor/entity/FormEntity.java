/*
 * Request parameters naming one follow-up form for a patient: the token, patient id, follow-up
 * task id, form id and an extra hospital string. The accessors store values without checks, and
 * the int ids default to 0 when unset.
 */
package com.lannorix.doctor.entity;

/**
 * 表单实体类
 */
public class FormEntity {
    private String token;
    private int customerId;// 随访表单对应的患者ID
    private int linkPointId;// 随访任务ID
    private int formId;//随防表单ID
    /**
     * Passed through unchanged; it is null unless set.
     */
    private String customerExtHosp;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getLinkPointId() {
        return linkPointId;
    }

    public void setLinkPointId(int linkPointId) {
        this.linkPointId = linkPointId;
    }


    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getCustomerExtHosp() {
        return customerExtHosp;
    }

    public void setCustomerExtHosp(String customerExtHosp) {
        this.customerExtHosp = customerExtHosp;
    }

    /**
     * Prints all five fields in declaration order, the token included, and prints null for unset
     * strings.
     */
    @Override
    public String toString() {
        return "FormEntity [token=" + token + ", customerId=" + customerId
                + ", linkPointId=" + linkPointId
                + ", formId=" + formId + ", customerExtHosp=" + customerExtHosp + "]";
    }

}
