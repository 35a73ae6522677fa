/*
 * Carries the request fields for marking a patient or writing a doctor's note. All six fields are
 * strings, each stored and returned as given.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：给患者加星标或写医生备注（doctor/customer/edit）
 */
public class AddMark {

    private String token;
    private String customerExtHosp;
    /**
     * mark and remark are separate fields, so one request can carry both values together.
     */
    private String mark;
    private String remark;
    /**
     * Attachments travel as a single string rather than a list, and this class does not check its
     * format.
     */
    private String markMedias;
    private String teamId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerExtHosp() {
        return customerExtHosp;
    }

    public void setCustomerExtHosp(String customerExtHosp) {
        this.customerExtHosp = customerExtHosp;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMarkMedias() {
        return markMedias;
    }

    public void setMarkMedias(String markMedias) {
        this.markMedias = markMedias;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
