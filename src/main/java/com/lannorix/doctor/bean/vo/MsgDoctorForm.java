/*
 * Bundles a msgType string with six int ids: customer, doctor, pointId, surveyId, linkPointId and
 * customerExtHosp. Setters store values unchecked, and any id that is never set reads as 0.
 */
package com.lannorix.doctor.bean.vo;

public class MsgDoctorForm extends BaseDomain{

	private static final long serialVersionUID = 1L;
	private String msgType;
	private int customer;
	private int doctor;
	/**
	 * pointId and linkPointId are independent values; nothing in this class ties the linked point
	 * to pointId.
	 */
	private int pointId;
	private int surveyId;
	private int linkPointId;
	private int customerExtHosp;
	
	
	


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

	public int getDoctor() {
		return doctor;
	}

	public void setDoctor(int doctor) {
		this.doctor = doctor;
	}

	public int getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(int customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}

	public int getPointId() {
		return pointId;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public int getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}

	

	public int getLinkPointId() {
		return linkPointId;
	}

	public void setLinkPointId(int linkPointId) {
		this.linkPointId = linkPointId;
	}

}
