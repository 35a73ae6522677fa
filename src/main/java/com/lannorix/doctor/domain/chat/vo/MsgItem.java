/*
 * Describes one chat message as a ChatMsg page carries it. It holds sender and receiver ids, names
 * and avatar URLs, the reply side's name, id, chat id and user type, the content with its type
 * code, a read flag, a direction, the sender's device type and a creation time. Coded values are
 * kept as raw ints or strings and are never checked, so any value a caller passes is stored as is.
 * isMyself and contentDuration sit beside the message data and are set on their own.
 */
package com.lannorix.doctor.domain.chat.vo;

import com.lannorix.doctor.domain.BaseDomain;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM derives one from the fields. Adding, removing
 * or retyping a field changes it, and instances serialized before the change can then fail to read
 * back.
 */
public class MsgItem extends BaseDomain implements Serializable {

	private String sendName;
	private String toName;
	private int toId;
	private int direction;// 消息方向 0-发 1-接收
	/**
	 * Unlike the int codes, the read flag is text, so callers compare it as the string "1" or "0".
	 */
	private String isReceiveRead;//1 已读 0 未读
	private int contentType;//1 文本  2语音 3 表情 4 图片
	private String replyName;
    private String replyUserType;//0客户，1医生
	private int id;
	private int sendId;
    private String content;
    private String replyChatId;
    private String toFaceUrl;
    private String sendFaceUrl;
    private String replyId;
    private int sendMobileType;//0android 1.apple
    /**
     * Stored as a raw long; this class fixes no unit and does no conversion.
     */
    private long createTime;
    
    /**
     * Not derived from direction or sendId here. It stays false unless setIsMyself is called,
     * which puts every unset message on the same layout side.
     */
    private boolean isMyself;// 用于布局左右

    /**
     * Stays 0 unless set, and non-voice messages keep that value.
     */
    private float contentDuration;// 语音消息时长
    
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public float getContentDuration() {
		return contentDuration;
	}

	public void setContentDuration(float contentDuration) {
		this.contentDuration = contentDuration;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setIsReceiveRead(String isReceiveRead) {
		this.isReceiveRead = isReceiveRead;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyUserType(String replyUserType) {
		this.replyUserType = replyUserType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReplyChatId(String replyChatId) {
		this.replyChatId = replyChatId;
	}

	public void setToFaceUrl(String toFaceUrl) {
		this.toFaceUrl = toFaceUrl;
	}

	public void setSendFaceUrl(String sendFaceUrl) {
		this.sendFaceUrl = sendFaceUrl;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public void setSendMobileType(int sendMobileType) {
		this.sendMobileType = sendMobileType;
	}

	public String getSendName() {
		return sendName;
	}

	public String getToName() {
		return toName;
	}

	public int getToId() {
		return toId;
	}

	public int getDirection() {
		return direction;
	}

	public String getIsReceiveRead() {
		return isReceiveRead;
	}

	public int getContentType() {
		return contentType;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyUserType() {
		return replyUserType;
	}

	public int getId() {
		return id;
	}

	public int getSendId() {
		return sendId;
	}

	public String getContent() {
		return content;
	}

	public String getReplyChatId() {
		return replyChatId;
	}

	public String getToFaceUrl() {
		return toFaceUrl;
	}

	public String getSendFaceUrl() {
		return sendFaceUrl;
	}

	public String getReplyId() {
		return replyId;
	}

	public int getSendMobileType() {
		return sendMobileType;
	}

	public boolean isMyself() {
		return isMyself;
	}

	public void setIsMyself(boolean isMyself) {
		this.isMyself = isMyself;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	
}
