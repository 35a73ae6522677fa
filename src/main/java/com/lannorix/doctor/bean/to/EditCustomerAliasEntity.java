/*
 * Request body for editing a customer's alias, code, bed number and external hospital customer id,
 * together with the session token. Every field is a String that stays null until set, so a caller
 * fills in only what it changes.
 */
package com.lannorix.doctor.bean.to;

public class EditCustomerAliasEntity {

	private String token;
	
	private String customerAlias;
	
	private String customerCode;
		
	private String bedNo;
	
	private String customerExtHosp;  // 外部yun客户id

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCustomerAlias() {
		return customerAlias;
	}

	public void setCustomerAlias(String customerAlias) {
		this.customerAlias = customerAlias;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(String customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}
}
