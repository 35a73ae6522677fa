/*
 * Holds everything needed to send a follow-up plan to a patient, all as strings. This covers the
 * patient's id and name, the chosen template's id and name, a point id, the first point's start
 * time, the previous template id and the team id. Each value is stored exactly as given to its
 * setter, and the class does not cross-check one field against another.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：给患者发送随访方案（doctor/customer/confirm）
 */
public class CustomerGroupEntity {

    private String token;
    private String customerId;
    private String customerName;
    private String templateId;
    private String templateName;
    private String pointId;
    /**
     * firstPointStartTime is a plain string, and no date format is enforced here.
     */
    private String firstPointStartTime;
    /**
     * oldTemplateId is independent of templateId. Nothing here requires the two to differ, or
     * either one to be set.
     */
    private String oldTemplateId;
    /**
     * teamId stays null if its setter is never called.
     */
    private String teamId;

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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getFirstPointStartTime() {
        return firstPointStartTime;
    }

    public void setFirstPointStartTime(String firstPointStartTime) {
        this.firstPointStartTime = firstPointStartTime;
    }

    public String getOldTemplateId() {
        return oldTemplateId;
    }

    public void setOldTemplateId(String oldTemplateId) {
        this.oldTemplateId = oldTemplateId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
