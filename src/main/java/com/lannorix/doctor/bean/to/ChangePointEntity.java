/*
 * Holds the token, patient, point and template ids and a new date for confirming a change to a
 * follow-up node's date. All five fields are strings.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：确认修改随访节点日期（doctor/point/confirm）
 */
public class ChangePointEntity {

    private String token;
    private String customerId;
    private String pointId;
    private String templateId;
    /**
     * pointDate is a plain string, so its date format is whatever the caller writes. Nothing here
     * parses or checks it.
     */
    private String pointDate;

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

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getPointDate() {
        return pointDate;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }
}
