/*
 * Carries a msgType string with five int ids (customer, survey, linkPoint, customerExtHosp and
 * msgId) as plain fields that are set and read without checks.
 */
package com.lannorix.doctor.bean.vo;

public class MsgRecord extends BaseDomain{

	private static final long serialVersionUID = 1L;
	private String msgType;
	private int customer;
	private int survey;
	private int linkPoint;
	private int customerExtHosp;
	private int msgId;
	
	
	
	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public int getCustomer() {
		return customer;
	}

	public void setCustomer(int customer) {
		this.customer = customer;
	}

	public int getSurvey() {
		return survey;
	}

	public void setSurvey(int survey) {
		this.survey = survey;
	}

	public int getLinkPoint() {
		return linkPoint;
	}

	public void setLinkPoint(int linkPoint) {
		this.linkPoint = linkPoint;
	}

	public int getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(int customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	/**
	 * The text prints every field except msgId, so two records that differ only in msgId give the
	 * same string.
	 */
	@Override
	public String toString() {
		return "MsgRecord [msgType=" + msgType + ", customer=" + customer
				+ ", survey=" + survey + ", linkPoint=" + linkPoint
				+ ", customerExtHosp=" + customerExtHosp + "]";
	}

	
	
}
