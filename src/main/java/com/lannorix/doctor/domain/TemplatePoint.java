/*
 * Mutable bean for one entry of TemplateCustomer's point list. It holds an id, a name, time and
 * date strings, an int index, a status string, a list of PointLink, one MedicalRecord and a
 * showStatusTitle flag; toString comes from BaseDomain as Gson JSON.
 */
package com.lannorix.doctor.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplatePoint  extends BaseDomain implements Serializable {
	private int id;
	private String pointName;
	/**
	 * Time and date are separate strings and nothing here parses them, so their format is whatever
	 * the data supplies.
	 */
	private String pointTime;
	private String pointDate;
	/**
	 * An int index that is 0 until set; nothing here keeps it in step with the entry's position in
	 * the list.
	 */
	private int pointIndex;

	private ArrayList<PointLink> pointLinkList;
	private MedicalRecord customerPointRecord;

	private String pointStatus;

	// Extend
	// 状态表头信息
	private boolean showStatusTitle = false;

	/**
	 * showStatusTitle is an ordinary field, so Gson includes it in toString's JSON and reads it
	 * back when the key is present.
	 */
	public boolean isShowStatusTitle() {
		return showStatusTitle;
	}

	public void setShowStatusTitle(boolean showStatusTitle) {
		this.showStatusTitle = showStatusTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getPointTime() {
		return pointTime;
	}

	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}

	public String getPointDate() {
		return pointDate;
	}

	public void setPointDate(String pointDate) {
		this.pointDate = pointDate;
	}

	public ArrayList<PointLink> getPointLinkList() {
		return pointLinkList;
	}

	public void setPointLinkList(ArrayList<PointLink> pointLinkList) {
		this.pointLinkList = pointLinkList;
	}

	public MedicalRecord getCustomerPointRecord() {
		return customerPointRecord;
	}

	public void setCustomerPointRecord(MedicalRecord customerPointRecord) {
		this.customerPointRecord = customerPointRecord;
	}

	public String getPointStatus() {
		return pointStatus;
	}

	public void setPointStatus(String pointStatus) {
		this.pointStatus = pointStatus;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}
}
