/*
 * Describes one record tied to a template and stored by the xUtils database layer in the
 * CustomerRecord table: each field tagged with @Column maps to a column of that name, while upTime
 * and type carry no annotation and so exist only on the in-memory object. Beside the template's
 * id, name, description and type, it holds the progress points, the linked surveys, two string
 * maps for filled survey fields and scores, the hospital entries with the selected hospital id,
 * and the start and end point strings. Accessors only read or write their field, with no checks,
 * and collection setters keep the caller's object.
 */
package com.lannorix.doctor.bean.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * onCreated runs when xUtils first creates the table and adds a unique index on id, so no two rows
 * can share an id.
 */
@Table(name = "CustomerRecord", onCreated = "CREATE UNIQUE INDEX index_name ON CustomerRecord(id)")
public class CustomerRecord extends BaseDomain {

	private static final long serialVersionUID = 1L;

	/**
	 * isId makes id the primary key column that xUtils uses to identify this row.
	 */
	@Column(name = "id", isId = true)
	private int id;
	@Column(name = "createTime")
	private long createTime;

	@Column(name = "templateId")
	private int templateId;

	/**
	 * 病情进度点数组
	 */

	@Column(name = "templatePointList")
	private ArrayList<TemplatePoint> templatePointList;
	/**
	 * 多个
	 */
	@Column(name = "surveyList")
	private List<SurveyInfo> surveyList;

	/**
	 * 如果开始,代表 应该填的答 . 结束:取当前结束 点,对应的问卷,得到哪些字段被填了
	 */
	@Column(name = "surveyIsWrite")
	private HashMap<String, String> surveyIsWrite;

	/**
	 * 分数已填部分
	 */
	@Column(name = "surveyScore")
	private HashMap<String, String> surveyScore;

	/**
	 * A list of plain strings; customerExtHospitalId below selects the current entry, but nothing
	 * in this class checks that the id matches anything in this list.
	 */
	@Column(name = "customerExtHospitalList")
	private ArrayList<String> customerExtHospitalList;// 就医信息
							 
	/**
	 * 当前选中 的 hospitalId
	 */
	@Column(name = "customerExtHospitalId")
	private int customerExtHospitalId;

	/**
	 * 病情类型分类 我的模板TAG
	 */
	@Column(name = "myTemplateTypeTag")
	private String myTemplateTypeTag;

	/**
	 * 模板作者类型
	 */
	@Column(name = "author")
	private String author;

	/**
	 * startPoint and endPoint are plain strings; nothing in this class ties them to entries of
	 * templatePointList.
	 */
	@Column(name = "startPoint")
	private String startPoint;

	/**
	 * 当前点,当前结束点
	 */
	@Column(name = "endPoint")
	private String endPoint;

	@Column(name = "hospitalName")
	private String hospitalName;

	/**
	 * 点数量
	 */
	@Column(name = "pointQuantity")
	private int pointQuantity;

	/**
	 * 计算百分比
	 */
	@Column(name = "completePercent")
	private float completePercent;

	@Column(name = "templateName")
	private String templateName;

	@Column(name = "templateDesc")
	private String templateDesc;

	@Column(name = "templateType")
	private String templateType;
	
	/**
	 * doctorId is an int column, so a record whose doctorId was never set is saved with 0.
	 */
	@Column(name = "doctorId")
	private int  doctorId;

	private long upTime;

	public long getUpTime() {
		return upTime;
	}

	public void setUpTime(long upTime) {
		this.upTime = upTime;
	}

	public int getId() {
		return id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getTemplateDesc() {
		return templateDesc;
	}

	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	public ArrayList<TemplatePoint> getTemplatePointList() {
		return templatePointList;
	}

	/**
	 * Replaces the list reference only; pointQuantity and completePercent are separate fields and
	 * are not recalculated here, so code that changes the points has to update them itself.
	 */
	public void setTemplatePointList(ArrayList<TemplatePoint> templatePointList) {
		this.templatePointList = templatePointList;
	}

	public HashMap<String, String> getSurveyIsWrite() {
		return surveyIsWrite;
	}

	/**
	 * Both maps are keyed and valued by strings, and each setter replaces the whole map rather
	 * than merging into the one already held.
	 */
	public void setSurveyIsWrite(HashMap<String, String> surveyIsWrite) {
		this.surveyIsWrite = surveyIsWrite;
	}

	public HashMap<String, String> getSurveyScore() {
		return surveyScore;
	}

	public void setSurveyScore(HashMap<String, String> surveyScore) {
		this.surveyScore = surveyScore;
	}

	public float getCompletePercent() {
		return completePercent;
	}

	/**
	 * Stored exactly as given, with no range check and no derivation from pointQuantity.
	 */
	public void setCompletePercent(float completePercent) {
		this.completePercent = completePercent;
	}

	public ArrayList<String> getCustomerExtHospitalList() {
		return customerExtHospitalList;
	}

	public void setCustomerExtHospitalList(
			ArrayList<String> customerExtHospitalList) {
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

	public void setSurveyList(List<SurveyInfo> surveyList) {
		this.surveyList = surveyList;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	

}
