/*
 * Holds one template as a plain value object: name, description and type text, doctor and hospital
 * fields, note and survey counters, and an ordered ArrayList of TemplatePoint entries. Besides the
 * data it carries view-only flags for long-press selection, add-time flashing and team customers;
 * no code here derives them from the other fields. Every accessor stores or returns the field as
 * is, with no copying or checks, so lists and maps passed in stay shared with the caller. The only
 * derived value is isTop(), which turns the string field isTop into a boolean by comparing it with
 * TemplateTopStatus.isTop.
 */
package com.lannorix.doctor.bean.vo;

import com.lannorix.doctor.constants.BundleKey.TemplateTopStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Template extends BaseDomain {

	private static final long serialVersionUID = 1L;
	private int id;
	private String templateName;
	private String templateDesc;
	private String templateType;
	private long createTime;
	/**
	 * allPointNum, pointQuantity and the note and survey counters are stored as supplied; nothing
	 * in this class keeps them in step with templatePointList.size() or with each other.
	 */
	private int allPointNum;
	private String doctorName;
	private String position;
	private String currentPointName;
	/**
	 * Kept beside currentPointName as a separate field; nothing here checks that the index falls
	 * inside templatePointList or that it matches the name.
	 */
	private int currentPointIndex;
	private int allNoteNum;
	private int allSurvyNum;
	private int doctorId;
	private int finishNoteNum;
	private int finishSurvyNum;
	/**
	 * Held as raw text; this class never parses it or compares it against the current time.
	 */
	private String wxUrlExpireDate;
	private int customerNum;
	private String weixinUrl;
	private ArrayList<TemplatePoint> templatePointList;
	/**
	 * Both maps are keyed and valued by strings and stay null until their setters run; this class
	 * never reads or fills them itself.
	 */
	private HashMap<String, String> surveyIsWrite;
	private HashMap<String, String> surveyScore;
	private String isActive;
	/**
	 * Separate from id; this class never copies one into the other.
	 */
	private int templateId;
	private int customerExtHospitalId;
	private String myTemplateTypeTag;
	private long upTime;
	private String status;
	private String author;
	private String startPoint;
	private String endPoint;
	private String hospitalName;
	private int pointQuantity;
	private String type;
	private ArrayList<SurveyInfo> surveyList;
	/**
	 * String form of the top flag; getIsTop returns this text, while isTop() returns the boolean
	 * reading of it.
	 */
	private String isTop;
	/**
	 * Boxed, so it stays null until set, and unboxing it to long in that case throws
	 * NullPointerException.
	 */
	private Long recordCount;
	private boolean isSelect;//长按时使用，用于判断该模板是否是选中状态
	private boolean isNewAdd = false;//用于控制是否需要点击闪烁
	private boolean hasTemplate;
	private boolean hasTeamCustomer = false;  //团队-判断是否有与该医生团队相同的客户都所使用的模板
	private String teamId;				//团队id
	public long getUpTime() {
		return upTime;
	}
	public void setUpTime(long upTime) {
		this.upTime = upTime;
	}
	public int getAllPointNum() {
		return allPointNum;
	}
	public void setAllPointNum(int allPointNum) {
		this.allPointNum = allPointNum;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCurrentPointName() {
		return currentPointName;
	}
	public void setCurrentPointName(String currentPointName) {
		this.currentPointName = currentPointName;
	}
	public int getCurrentPointIndex() {
		return currentPointIndex;
	}
	public void setCurrentPointIndex(int currentPointIndex) {
		this.currentPointIndex = currentPointIndex;
	}
	public int getAllNoteNum() {
		return allNoteNum;
	}
	public void setAllNoteNum(int allNoteNum) {
		this.allNoteNum = allNoteNum;
	}
	public int getAllSurvyNum() {
		return allSurvyNum;
	}
	public void setAllSurvyNum(int allSurvyNum) {
		this.allSurvyNum = allSurvyNum;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public int getFinishNoteNum() {
		return finishNoteNum;
	}
	public void setFinishNoteNum(int finishNoteNum) {
		this.finishNoteNum = finishNoteNum;
	}
	public int getFinishSurvyNum() {
		return finishSurvyNum;
	}
	public void setFinishSurvyNum(int finishSurvyNum) {
		this.finishSurvyNum = finishSurvyNum;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getWxUrlExpireDate() {
		return wxUrlExpireDate;
	}
	public void setWxUrlExpireDate(String wxUrlExpireDate) {
		this.wxUrlExpireDate = wxUrlExpireDate;
	}
	public int getCustomerNum() {
		return customerNum;
	}
	public void setCustomerNum(int customerNum) {
		this.customerNum = customerNum;
	}
	/**
	 * Overload for boxed values: a null Integer throws NullPointerException on unboxing, and a
	 * plain int argument resolves to the int overload above instead.
	 */
	public void setCustomerNum(Integer customerNum) {
		this.customerNum = customerNum;
	}
	public String getWeixinUrl() {
		return weixinUrl;
	}
	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}
	public String getType() {
		return type;
	}
	/**
	 * Takes an ArrayList, while getSurveyList hands back the same object typed only as List.
	 */
	public void setSurveyList(ArrayList<SurveyInfo> surveyList){
		this.surveyList=surveyList;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getTemplateDesc() {
		return templateDesc;
	}
	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}
	public String getTemplateType() {
		return templateType;
	}
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * Returns the stored list itself, so adding or removing points through it changes this
	 * Template.
	 */
	public ArrayList<TemplatePoint> getTemplatePointList() {
		return templatePointList;
	}
	public void setTemplatePointList(ArrayList<TemplatePoint> templatePointList) {
		this.templatePointList = templatePointList;
	}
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
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	/**
	 * Under the bean rule for boolean getters, the property this exposes is named hasTemplate.
	 */
	public boolean isHasTemplate() {
		return hasTemplate;
	}
	public void setHasTemplate(boolean hasTemplate) {
		this.hasTemplate = hasTemplate;
	}
	public int getTemplateId() {
		return templateId;
	}
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	public int getCustomerExtHospitalId() {
		return customerExtHospitalId;
	}
	public void setCustomerExtHospitalId(int customerExtHospitalId) {
		this.customerExtHospitalId = customerExtHospitalId;
	}
	public String getMyTemplateTypeTag() {
		return myTemplateTypeTag;
	}
	public void setMyTemplateTypeTag(String myTemplateTypeTag) {
		this.myTemplateTypeTag = myTemplateTypeTag;
	}
	/**
	 * Field isSelect is exposed as bean property select through isSelect() and setSelect().
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public int getPointQuantity() {
		return pointQuantity;
	}
	public void setPointQuantity(int pointQuantity) {
		this.pointQuantity = pointQuantity;
	}
	public List<SurveyInfo> getSurveyList() {
		return surveyList;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	/**
	 * True only when isTop equals TemplateTopStatus.isTop's value; for example, isTop = null gives
	 * equals(null), which is false, and any other string also gives false.
	 */
	public boolean isTop() {
		if (TemplateTopStatus.isTop.getValue().equals(isTop)) {
			return true;
		} else {
			return false;
		}
	}
	public Long getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(Long recordCount) {
		this.recordCount = recordCount;
	}

	public boolean isNewAdd() {
		return isNewAdd;
	}

	public void setNewAdd(boolean newAdd) {
		isNewAdd = newAdd;
	}

	public boolean isHasTeamCustomer() {
		return hasTeamCustomer;
	}

	public void setHasTeamCustomer(boolean hasTeamCustomer) {
		this.hasTeamCustomer = hasTeamCustomer;
	}

	/**
	 * teamId is a String while the other ids here are ints, so compare it with equals, not ==.
	 */
	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
}
