/*
 * Defines one survey question: its title, type and code, its sort position, a list of
 * QuestionOption answers, flags and editor details, and links to a survey and a parent question.
 * Accessors store and return values unchanged with no checks. The option list is held by
 * reference, so the getter hands back the same ArrayList the setter received, and a change made
 * through either is seen by both.
 */
package com.lannorix.doctor.bean.vo;

import java.util.ArrayList;

public class Question extends BaseDomain {
	private int id;
	private String questionTitle; //问题标题
	/**
	 * Free text: setQuestionType accepts any string, so a value outside the listed kinds is stored
	 * as is.
	 */
	private String questionType; //问题类型 alt= single=选项,score=评分,text=参数 multiple多选  orderby = 排序
	private String questionCode; //问卷代码，用于初始化或关联 对应BirthReflection里的isUse
	private int sortBy; //排序
	private ArrayList<QuestionOption> optionList; //答案选项
	/**
	 * isAnswer, isActive and isRandom use accessors like isActive()/setActive(), so under
	 * JavaBeans naming their properties are answer, active and random.
	 */
	private boolean isAnswer; //回答 选项
	private long createTime;  //创建时间
	private boolean isActive; //是否允许删除
	private boolean isRandom; //是否允许随机产生index和value
	/**
	 * These flags are Strings rather than booleans, so null, empty and any other text are all
	 * possible values.
	 */
	private String isShow; //显示
	private String isSystem; //系统配置
	private String isTemplate; //系统维护
	private int opId;//更新人id
	private String opRealName;//更新人姓名
	private String setting; //设置
	private int surveyId; //surveyId
	/**
	 * An int that defaults to 0, so an unset parent link reads as 0; the same holds for surveyId
	 * and opId.
	 */
	private int upQuestionId; //子问题关联
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getQuestionTitle() {
		return questionTitle;
	}
	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}
	public String getQuestionType() {
		return questionType;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public String getQuestionCode() {
		return questionCode;
	}
	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}
	public int getSortBy() {
		return sortBy;
	}
	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}
	public ArrayList<QuestionOption> getOptionList() {
		return optionList;
	}
	public void setOptionList(ArrayList<QuestionOption> optionList) {
		this.optionList = optionList;
	}
	public boolean isAnswer() {
		return isAnswer;
	}
	public void setAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	public boolean isRandom() {
		return isRandom;
	}
	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getIsSystem() {
		return isSystem;
	}
	public void setIsSystem(String isSystem) {
		this.isSystem = isSystem;
	}
	public String getIsTemplate() {
		return isTemplate;
	}
	public void setIsTemplate(String isTemplate) {
		this.isTemplate = isTemplate;
	}
	public int getOpId() {
		return opId;
	}
	public void setOpId(int opId) {
		this.opId = opId;
	}
	public String getOpRealName() {
		return opRealName;
	}
	public void setOpRealName(String opRealName) {
		this.opRealName = opRealName;
	}
	public String getSetting() {
		return setting;
	}
	public void setSetting(String setting) {
		this.setting = setting;
	}
	public int getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}
	public int getUpQuestionId() {
		return upQuestionId;
	}
	public void setUpQuestionId(int upQuestionId) {
		this.upQuestionId = upQuestionId;
	}
}
