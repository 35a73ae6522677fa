/*
 * Holds one attachment of a course record. The class offers setters only, so nothing in it reads
 * the values back.
 */
package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.BaseDomain;

/**
 * 病程录附件，提交病程录时以 JSON 数组发给服务器
 */
public class AddMedicalMsg extends BaseDomain {

    private int id;
    private String msgBody;
    private String msgMedicalType;
    /**
     * length is an int with no range check, and it reads as 0 if the setter is never called.
     */
    private int length;
    private String msgTitle;
    private String isActive;

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgMedicalType(String msgMedicalType) {
        this.msgMedicalType = msgMedicalType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
