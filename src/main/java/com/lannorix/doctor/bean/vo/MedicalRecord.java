/*
 * Mutable record bean that carries server fields (ids, names, title, dates, content, type, file
 * type) next to client-only state: upload status, a key and the isNew, local and select flags.
 * Attachments live in two separate lists, msgMedicals typed as ArrayList and localMsg typed as
 * List, and both start null. The getters return and the setters store the list references as
 * given, so an edit made through one caller is seen by every holder of this record.
 */
package com.lannorix.doctor.bean.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 病程录；本地新建的记录 id 为 0，以 createTime 区分
 */
public class MedicalRecord extends BaseDomain {

    private int id;
    /**
     * customerId and templateId are boxed Integer, so they can be null, unlike the int ids, which
     * default to 0; unboxing a null one throws NullPointerException.
     */
    private Integer customerId;
    private String customerName;
    /**
     * Write-only: there is a setter but no getter for doctorId.
     */
    private int doctorId;
    private Integer templateId;
    private int pointId;
    private String pointName;
    private String recordTitle;
    /**
     * recordDate and createTime are longs stored as given; this class fixes no unit and does no
     * conversion.
     */
    private long recordDate;
    private String content;
    private int typeId;
    private String typeName;
    private String fileType;
    /**
     * parentId has a getter but no setter, so it is only filled from outside, such as by
     * reflection, and is 0 otherwise.
     */
    private int parentId;
    private long createTime;
    /**
     * Null until set; getMsgMedicals returns this same list object, so changes made to it change
     * this record.
     */
    private ArrayList<MsgMedicals> msgMedicals;
    /**
     * Kept apart from msgMedicals; the two lists are never merged or synchronised inside this
     * class.
     */
    private List<MsgMedicals> localMsg;
    /**
     * An int code with default 0; its meaning belongs to the callers that set it.
     */
    private int uploadStatus;
    private String key;
    /**
     * Because the accessors are isNew() and setNew(), tools that derive names from accessors see a
     * property called new, while tools that read fields see isNew.
     */
    private boolean isNew;
    private boolean local;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getParentId() {
        return parentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ArrayList<MsgMedicals> getMsgMedicals() {
        return msgMedicals;
    }

    public void setMsgMedicals(ArrayList<MsgMedicals> msgMedicals) {
        this.msgMedicals = msgMedicals;
    }

    public List<MsgMedicals> getLocalMsg() {
        return localMsg;
    }

    public void setLocalMsg(List<MsgMedicals> localMsg) {
        this.localMsg = localMsg;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
