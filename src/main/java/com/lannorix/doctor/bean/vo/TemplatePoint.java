/*
 * Holds one point of a template: its name, index, time and date text, status, its PointLink
 * entries and one MedicalRecord for the customer at that point. Template keeps these in its
 * templatePointList.
 */
package com.lannorix.doctor.bean.vo;

import java.util.ArrayList;

public class TemplatePoint extends BaseDomain {
	private int id;
	private String pointName;
	/**
	 * Stored separately from the point's position in Template's list; nothing here checks that the
	 * two agree.
	 */
	private int pointIndex;
	/**
	 * pointTime and pointDate are both plain strings that this class never parses.
	 */
	private String pointTime;
	private String pointDate;
	private String pointStatus;
	private ArrayList<PointLink> pointLinkList;
	private MedicalRecord customerPointRecord;
	private boolean showStatusTitle = false;//是否需要在点列表的状态标题
	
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
	/**
	 * Returns the stored list itself, which stays null until setPointLinkList is called.
	 */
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

	public boolean isShowStatusTitle() {
		return showStatusTitle;
	}

	public void setShowStatusTitle(boolean showStatusTitle) {
		this.showStatusTitle = showStatusTitle;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}
	
}
