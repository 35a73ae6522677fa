/*
 * Read-only message bean made of String fields (type, title, subtitle, content, contentType, face,
 * status) plus a long createTime. No setters exist, so each field is null or 0 until filled from
 * outside, such as by reflection. msgType and status are text and are compared as Strings.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 系统消息
 */
public class SystemNews extends BaseDomain {

    private String msgType;
    private String msgTitle;
    private String msgSubTitle;
    private String msgContent;
    private String contentType;
    private String face;
    private String status;
    private long createTime;

    public String getMsgType() {
        return msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgSubTitle() {
        return msgSubTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFace() {
        return face;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
