/*
 * Bundles the ids, title, point date and flags that are passed along for a form notice: link, link
 * point, point, template, record and customer ids, plus whether the target is a template, whether
 * it is for doctors only and whether the request came from home. It implements Serializable so it
 * can travel as a single object.
 */
package com.lannorix.doctor.bean.to;

import java.io.Serializable;

public class FormNoticeParams implements Serializable {
    /**
     * A fixed version id means a change to the fields does not, by itself, change the
     * serialization version check.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Unset ids read as 0; for recordId that is the value meaning no form has been filled.
     */
    private int linkId;
    private int linkPointId;
    private int pointId;
    private int templateId;
    private int recordId; // 如果是填写过表单，recordId不为零
    private int customerId;
    /**
     * All three flags default to false, so a caller sets only the ones that apply.
     */
    private boolean isTemplate = false;
    private boolean isDoctorOnly = false;
    private String title;
    private String pointDate;
    private boolean isFromHome = false;

    public boolean isFromHome() {
        return isFromHome;
    }

    /**
     * Boolean fields with an "is" prefix get is/set accessors without that prefix, so bean
     * introspection sees the properties as fromHome, template and doctorOnly.
     */
    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }

    public String getPointDate() {
        return pointDate;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getLinkPointId() {
        return linkPointId;
    }

    public void setLinkPointId(int linkPointId) {
        this.linkPointId = linkPointId;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public boolean isDoctorOnly() {
        return isDoctorOnly;
    }

    public void setDoctorOnly(boolean isDoctorOnly) {
        this.isDoctorOnly = isDoctorOnly;
    }
}
