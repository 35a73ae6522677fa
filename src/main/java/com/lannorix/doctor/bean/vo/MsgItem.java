/*
 * Represents one chat message with its content and type, sender and receiver names, ids and face
 * URLs, reply details, direction, read flag and creation time. Most accessors only read or write
 * their field. getContent, however, passes the stored content through ImageLoad.convertToHttp and
 * writes the result back into the field before returning it, so reading the content also changes
 * what the object holds.
 */
package com.lannorix.doctor.bean.vo;

import com.renbenix.toolslib.utils.ImageLoad;

public class MsgItem extends BaseDomain {
	/**内容*/
	// 返回内容的详细说明：
	// 1、	如果返回为文字，即类型为：words则此字段对应的内容为具体的文本内容，客户端直接进行显示；
	// 2、	如果返回为语音，即类型为： voice则此字段对应的内容为音频文件资源存放的相对路径， 客户端需要将/upload/更改为完整地址来进行拼接；
	// 3、	如果返回为图像，即待办事务名称为：msec或customer则此字段对应的内容为图像文件资源存放的相对路径，客户端需要将/upload/更改为完整地址来进行拼接；
	private String content;
	/**类型:words:文字,voice:语音,image:图片*/
	private String type;
	/**
	 * A float, so fractional durations are kept; it reads 0 for any message where it was never
	 * set.
	 */
	private float contentDuration;
	/**
	 * contentType is an int kept apart from the String type field; neither setter updates the
	 * other.
	 */
	private int contentType;
	private long createTime;
	private int direction;
	private int id;
	private boolean isMyself;
	private String isReceiveRead;
	/**
	 * replyChatId and replyId are strings, unlike the int id, sendId and toId, so comparing them
	 * with those ids needs a conversion.
	 */
	private String replyChatId;
	private String replyId;
	private String replyName;
	private String replyUserType;
	private String sendFaceUrl;
	private int sendId;

	// 操作客户端标志:1：IOS，2：android
	private int sendMobileType;
	private String sendName;

	private String toFaceUrl;
	private int toId;
	private String toName;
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
		// The converted value replaces content, so each later call hands the already converted
		// string to convertToHttp again, and the raw value given to setContent cannot be read back
		// once getContent has run.
		return content =ImageLoad.convertToHttp(content);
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
