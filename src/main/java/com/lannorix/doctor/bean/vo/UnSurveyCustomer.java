/*
 * Maps one customer row to the UnSurveyCustomer table through xUtils annotations, with id,
 * customerId, customerName, templateId and face as columns. The onCreated statement adds a unique
 * index on id when xUtils creates the table. The remaining fields carry no @Column, so they live
 * only in memory and are not stored in the table.
 */
package com.lannorix.doctor.bean.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UnSurveyCustomer", onCreated = "CREATE UNIQUE INDEX index_name ON UnSurveyCustomer(id)")
public class UnSurveyCustomer extends BaseDomain {
	private static final long serialVersionUID = 1L;
	/**
	 * Marked isId, so xUtils uses this column as the row key when saving, updating or deleting.
	 */
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "customerId")
	private int customerId;
	@Column(name = "customerName")
	private String customerName;
	@Column(name = "templateId")
	private int templateId;
	@Column(name = "face")
	private String face;
	
	private int loadMore = 0;		//是否放加载更多
	private String customerAlias;
	private int customerExtHospitalId;
	private String teamId;
	
	public String getCustomerAlias() {
		return customerAlias;
	}
	public void setCustomerAlias(String customerAlias) {
		this.customerAlias = customerAlias;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public int getTemplateId() {
		return templateId;
	}
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public int getLoadMore() {
		return loadMore;
	}
	public void setLoadMore(int loadMore) {
		this.loadMore = loadMore;
	}
	public int getCustomerExtHospitalId() {
		return customerExtHospitalId;
	}
	public void setCustomerExtHospitalId(int customerExtHospitalId) {
		this.customerExtHospitalId = customerExtHospitalId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
}
