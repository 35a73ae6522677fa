/*
 * Describes one outgoing chat message: the sender token, the recipient id, the content type, the
 * content and a duration.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：发送聊天消息（common/chat/sendMsg）
 */
public class SendChatMsgEntity {

    private String token;
    private int contentType;
    /**
     * toId is an int recipient id, and an unset value reads as 0.
     */
    private int toId;
    /**
     * contentDuration is a primitive float and stays 0.0 when it is never set.
     */
    private float contentDuration;
    private String content;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public float getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(float contentDuration) {
        this.contentDuration = contentDuration;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
