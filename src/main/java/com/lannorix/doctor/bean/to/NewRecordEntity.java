/*
 * Holds one new or edited course record. It carries the record date, the patient's id and name,
 * the point, template and type ids, the type name, text content, a title, a record id and the list
 * of AddMedicalMsg attachments. The point, template, type and patient ids are ints and recordId is
 * a long, so any of them left unset reads as 0 rather than null.
 */
package com.lannorix.doctor.bean.to;

import java.util.List;

/**
 * 请求参数：新增或修改病程录（doctor/msgMedical/add）
 */
public class NewRecordEntity {

    private String token;
    /**
     * recordDate is a string, and this class neither parses nor checks its format.
     */
    private String recordDate;
    private int customerId;
    private String customerName;
    private int pointId;
    /**
     * The setter stores the given list itself, not a copy, so later changes to that list show
     * through getMsgMedicals.
     */
    private List<AddMedicalMsg> msgMedicals;
    private int templateId;
    private int typeId;
    private String typeName;
    private String content;
    /**
     * recordId is a long while the other ids are ints. If it is never set it reads as 0.
     */
    private long recordId;
    /**
     * recordTitle has a setter but no getter.
     */
    private String recordTitle;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public List<AddMedicalMsg> getMsgMedicals() {
        return msgMedicals;
    }

    public void setMsgMedicals(List<AddMedicalMsg> msgMedicals) {
        this.msgMedicals = msgMedicals;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }
}
