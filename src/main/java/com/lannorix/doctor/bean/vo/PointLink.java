/*
 * Describes one scored link item, identified by a type string and a target id, with a display
 * title, sort position, score, access and status flags, and a finish state. All fields are plain
 * values set and read through accessors with no validation, so string flags such as status and
 * customerStatus accept any text. toString reports the id, link, sort, score and flag fields but
 * leaves out customerStatus, linkPointId, title and isFinished.
 */
package com.lannorix.doctor.bean.vo;

public class PointLink extends BaseDomain {
	private int id;
	private String linkType; // 课程类型：course=50分钟课程,consultation=线上咨询,practic=干预动作,package==套餐数据
	private int linkId; // 课程，问答，针灸，课程包id，
	private String linkTitle; // 课程，问答，针灸，课程包名称
	private int sortBy ;// 排序
	/**
	 * Stored as a float, so scores like 0.1 are approximate and a sum over many links can drift by
	 * rounding.
	 */
	private float score; // 加分值
	private String isDoctorOnly;// 医生只读
	private String isDoctorModify; // 医生能否修改
	private String status;// ACTIVE 当前有效 ,INACTIVE 历史
	private String customerStatus;//作用于设置消息完成时显示状态，有三种：init,link,finish
	private int linkPointId;
	private String title;
	/**
	 * Under JavaBeans naming, isFinished() exposes a property named finished while setIsFinished()
	 * writes one named isFinished, so tools that bind by property name see them as separate
	 * properties.
	 */
	private boolean isFinished;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getIsDoctorOnly() {
		return isDoctorOnly;
	}

	public void setIsDoctorOnly(String isDoctorOnly) {
		this.isDoctorOnly = isDoctorOnly;
	}

	public String getIsDoctorModify() {
		return isDoctorModify;
	}

	public void setIsDoctorModify(String isDoctorModify) {
		this.isDoctorModify = isDoctorModify;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

	public int getLinkPointId() {
		return linkPointId;
	}

	public void setLinkPointId(int linkPointId) {
		this.linkPointId = linkPointId;
	}

	@Override
	public String toString() {
		return "PointLink [id=" + id + ", linkType=" + linkType + ", linkId="
				+ linkId + ", linkTitle=" + linkTitle + ", sortBy=" + sortBy
				+ ", score=" + score + ", isDoctorOnly=" + isDoctorOnly
				+ ", isDoctorModify=" + isDoctorModify + ", status=" + status
				+ "]";
	}
}
