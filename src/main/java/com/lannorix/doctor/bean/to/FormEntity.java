/*
 * Parameters for submitting a form: the token, the customer id, the link point id, the form id and
 * the external hospital customer id. The int ids read 0 until set. toString gives a readable dump
 * of every field.
 */
package com.lannorix.doctor.bean.to;

/**
 * 用于表单提交  指定联结点    ******外部HIS系统客户ID
 */
public class FormEntity {
	
	private String token;
	
	private int customerId;
	
	private int linkPointId;
	
	private int formId;
	
	private String customerExtHosp;  // 外部hosp客户id

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getLinkPointId() {
		return linkPointId;
	}

	public void setLinkPointId(int linkPointId) {
		this.linkPointId = linkPointId;
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}
	
	public String getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(String customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}

	/**
	 * Lists all five fields in declaration order as name=value pairs inside "FormEntity [ ... ]".
	 */
	@Override
	public String toString() {
		return "FormEntity [token=" + token + ", customerId=" + customerId
				+ ", linkPointId=" + linkPointId + ", formId=" + formId
				+ ", customerExtHosp=" + customerExtHosp + "]";
	}

    
}
