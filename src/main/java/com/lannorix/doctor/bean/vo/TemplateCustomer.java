/*
 * Holds one template as the server sends it: its survey maps, its template points, the group of
 * patients it belongs to and that group's counts, plus two flags that screens set for themselves.
 * The fields are read and written through plain accessors. doctorId, doctorName and position have
 * getters but no setters in this class. clone gives a copy whose own fields can be changed without
 * touching the original.
 */
package com.lannorix.doctor.bean.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateCustomer  extends BaseDomain implements Cloneable {
	private String completePercent;
	private long createTime;
	private int id;
	private String type;

	private HashMap<String, String> surveyIsWrite;// 问卷是否填写与填写ID
	private HashMap<String, String> surveyScore;// 问卷Score

	private String templateDesc;
	private String templateName;
	/**
	 * Null until it is set or filled from JSON; the getter returns it as it is, with no empty-list
	 * fallback.
	 */
	private ArrayList<TemplatePoint> templatePointList;
	private String templateType;// 目标
	private String myTemplateTypeTag;// 我的目标模版列表组标签

	private int customerExtHospitalId;// 该模板所在组的ID
	private List<Customer> customerExtHospitalList;// 该模板所在组的信息

	private int templateId;// 模板的模板ID

	private int customerCount;// 该组患者数
	private int totalCount;// 该组患者总数
	private int doctorId;// 团队中负责该组的医生
	private String doctorName;
	private String position;

	// extends
	private boolean isSelected = false;
	private boolean expand = false;// 团队分组是否展开

	/**
	 * The flag is false for each new instance, and Gson, using the no-argument constructor, keeps
	 * that default when the JSON lacks the field.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getCompletePercent() {
		return completePercent;
	}

	public void setCompletePercent(String completePercent) {
		this.completePercent = completePercent;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The map itself is returned, not a copy, so a caller's change also shows in this object and
	 * in any clone made from it.
	 */
	public HashMap<String, String> getSurveyIsWrite() {
		return surveyIsWrite;
	}

	public void setSurveyIsWrite(HashMap<String, String> surveyIsWrite) {
		this.surveyIsWrite = surveyIsWrite;
	}

	public HashMap<String, String> getSurveyScore() {
		return surveyScore;
	}

	public void setSurveyScore(HashMap<String, String> surveyScore) {
		this.surveyScore = surveyScore;
	}

	public String getTemplateDesc() {
		return templateDesc;
	}

	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public ArrayList<TemplatePoint> getTemplatePointList() {
		return templatePointList;
	}

	public void setTemplatePointList(ArrayList<TemplatePoint> templatePointList) {
		this.templatePointList = templatePointList;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	/**
	 * Returns null while no group list has been set.
	 */
	public List<Customer> getCustomerExtHospitalList() {
		return customerExtHospitalList;
	}

	public void setCustomerExtHospitalList(
			List<Customer> customerExtHospitalList) {
		this.customerExtHospitalList = customerExtHospitalList;
	}

	public int getCustomerExtHospitalId() {
		return customerExtHospitalId;
	}

	public void setCustomerExtHospitalId(int customerExtHospitalId) {
		this.customerExtHospitalId = customerExtHospitalId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getMyTemplateTypeTag() {
		return myTemplateTypeTag;
	}

	public void setMyTemplateTypeTag(String myTemplateTypeTag) {
		this.myTemplateTypeTag = myTemplateTypeTag;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * With no setter here, the value stays 0 until something such as Gson fills the field
	 * directly.
	 */
	public int getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * False by default, so a team group starts collapsed until setExpand(true) is called.
	 */
	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * Shallow copy: the copy shares the lists and maps of this one.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This works because the class implements Cloneable. Fields are copied one by one, so
		// calling setSelected or setExpand on the copy leaves this object's flags as they were.
		return super.clone();
	}
}
