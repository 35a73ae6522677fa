/*
 * Mutable attachment bean in which the msgMedicalType string tells how msgBody is to be read, with
 * length, recordTime and createTime beside it. Three client flags, localPath, isNew and update,
 * all default to false. customerPointRecordId, doctorId and msgDate can be set but not read back
 * through this class.
 */
package com.lannorix.doctor.bean.vo;

import android.graphics.Bitmap;

/**
 * 病程录的附件：文字、图片、语音或视频，msgBody 为文字内容或文件地址
 */
public class MsgMedicals extends BaseDomain {

    private int id;
    private int customerPointRecordId;
    private int doctorId;
    /**
     * Stored as a String, and nothing here limits it to known values.
     */
    private String msgMedicalType;
    private String msgTitle;
    private String msgBody;
    private String msgDate;
    private int length;
    /**
     * isActive is a String here, while TeamFile keeps its isActive as an int.
     */
    private String isActive;
    private long recordTime;
    private long createTime;
    /**
     * Marked transient, so Java serialization drops the Bitmap; after a round trip it is null and
     * msgBody is what remains.
     */
    private transient Bitmap bitmap;
    private boolean localPath;
    /**
     * The accessors are isNew() and setNew(), so tools that derive names from accessors see a
     * property called new.
     */
    private boolean isNew;
    private boolean update;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCustomerPointRecordId(int customerPointRecordId) {
        this.customerPointRecordId = customerPointRecordId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getMsgMedicalType() {
        return msgMedicalType;
    }

    public void setMsgMedicalType(String msgMedicalType) {
        this.msgMedicalType = msgMedicalType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isLocalPath() {
        return localPath;
    }

    public void setLocalPath(boolean localPath) {
        this.localPath = localPath;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
