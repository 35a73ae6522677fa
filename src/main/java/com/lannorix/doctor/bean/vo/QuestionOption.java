/*
 * Represents one answer option of a question. It carries both the option's defined content (text,
 * code, score, sort key, picture) and one customer's answer to it (selected flag, own text, value
 * and score). questionId and surveyId tie it back to its question and survey as plain ints.
 * Accessors store values unchanged with no checks, and two setters, setRandom and setIsRandom,
 * write the same isRandom field.
 */
package com.lannorix.doctor.bean.vo;

public class QuestionOption extends BaseDomain {
	private int id;
	private String optionText;
	private String optionCode;//选项代码,用于初始化或关联
	/**
	 * optionScore is the defined score and customerOptionScore the one recorded for a customer.
	 * Both are independent floats, and nothing here copies one into the other.
	 */
	private float optionScore;
	/**
	 * Stored as a String, so ordering by the raw value is lexical: "10" sorts before "9".
	 */
	private String sortBy;//排序
	private boolean selected; //std回答 选项
	private String customerOptionText; //选项内容,内容来自optionText
	private String customerOptionValue; //选项的值
	private float customerOptionScore; //个人选项的分数 
	private long createTime;  //创建时间
	/**
	 * Held as a String here, while Question keeps its own isActive as a boolean, so the two cannot
	 * be copied across directly.
	 */
	private String isActive; //是否允许删除
	private boolean isRandom; //是否允许随机产生index和value
	private int opId;//更新人id
	private String opRealName;//更新人姓名
	private int questionId; //问题id
	/**
	 * A boolean here, while Question.setting is a String.
	 */
	private boolean setting;
	private int surveyId; //surveyId
	private String pic;//问题选项图片
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOptionText() {
		return optionText;
	}
	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}
	public float getOptionScore() {
		return optionScore;
	}
	public void setOptionScore(float optionScore) {
		this.optionScore = optionScore;
	}
	public String getSortBy() {
		return sortBy;
	}
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getCustomerOptionText() {
		return customerOptionText;
	}
	public void setCustomerOptionText(String customerOptionText) {
		this.customerOptionText = customerOptionText;
	}
	public String getCustomerOptionValue() {
		return customerOptionValue;
	}
	public void setCustomerOptionValue(String customerOptionValue) {
		this.customerOptionValue = customerOptionValue;
	}
	public float getCustomerOptionScore() {
		return customerOptionScore;
	}
	public void setCustomerOptionScore(float customerOptionScore) {
		this.customerOptionScore = customerOptionScore;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public boolean isRandom() {
		return isRandom;
	}
	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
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
	public String getOptionCode() {
		return optionCode;
	}
	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public boolean isSetting() {
		return setting;
	}
	public void setSetting(boolean setting) {
		this.setting = setting;
	}
	public int getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}
	/**
	 * Has the same effect as setRandom; either one writes isRandom.
	 */
	public void setIsRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
