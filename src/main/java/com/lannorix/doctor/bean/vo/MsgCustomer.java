/*
 * Carries a msgType string with the customer, msgId and customerExtHosp numbers as plain fields
 * set and read without checks.
 */
package com.lannorix.doctor.bean.vo;

public class MsgCustomer extends BaseDomain{

	private static final long serialVersionUID = 1L;
	private String msgType;
	private int customer;
	private int msgId;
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

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(int customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}



	/**
	 * The text leaves out customerExtHosp, so two objects differing only in that field print the
	 * same.
	 */
	@Override
	public String toString() {
		return "MsgCustomer [msgType=" + msgType + ", customer=" + customer
				+ ", msgId=" + msgId + "]";
	}
	
	
	
}
