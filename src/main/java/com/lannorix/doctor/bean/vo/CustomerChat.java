/*
 * Pairs an int customer number with a msgType string as a plain bean; customer reads 0 until it is
 * set.
 */
package com.lannorix.doctor.bean.vo;

public class CustomerChat extends BaseDomain{
	private int customer;
	private String msgType;
	public int getCustomer() {
		return customer;
	}
	public void setCustomer(int customer) {
		this.customer = customer;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
}
