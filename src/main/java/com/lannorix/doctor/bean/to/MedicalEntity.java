/*
 * Holds the token plus the patient, point, template and record ids for a course-record request,
 * all as strings.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：病程录列表或详情（doctor/msgMedical/list）
 */
public class MedicalEntity {

    private String token;
    private String customerId;
    /**
     * pointId and templateId are set independently, and this class does not check that they belong
     * together.
     */
    private String pointId;
    private String templateId;
    /**
     * recordId is separate from the other ids. Any id the caller leaves unset stays null, and no
     * combination is required by this class.
     */
    private String recordId;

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

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
