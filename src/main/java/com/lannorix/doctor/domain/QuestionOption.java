/*
 * Mutable bean for one option of a question. It holds the option's own text, code, float score and
 * String sort key, a selected flag, the customer's text, value and float score, creator details, a
 * survey id and a pic string. toString comes from BaseDomain as Gson JSON.
 */
package com.lannorix.doctor.domain;

public class QuestionOption extends BaseDomain {
    private int id;
    /**
     * Holds a question id; nothing here checks it against the Question whose optionList contains
     * this option.
     */
    private int questionId;
    private String optionText;
    /**
     * Float scores default to 0 when unset, so an unscored option and a zero score look alike.
     */
    private float optionScore;
    private String sortBy;
    /**
     * A plain instance flag, false until set; Gson also writes and reads it, so it travels with
     * the JSON.
     */
    private boolean selected;
    /**
     * The customer fields sit beside the option's own text and score as independent values; they
     * are not derived from them.
     */
    private String customerOptionText;
    private String customerOptionValue;
    private float customerOptionScore;
    private long createTime;// 创建时间
    /**
     * A String here, while Question's isActive is a boolean.
     */
    private String isActive;// 是否激活
    /**
     * Both setRandom and setIsRandom write this field, so either name works; Gson uses the field
     * name isRandom.
     */
    private boolean isRandom;// 选择项随机
    private int opId;// 操作Id；
    private String opRealName;// 操作人真实名字
    private String optionCode;// 题目选项；
    /**
     * A boolean here, while Question's setting is a String.
     */
    private boolean setting;// 文件夹设置；
    private int surveyId;// 文件夹Id
    /**
     * Null until set; no format is enforced here.
     */
    private String pic;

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

    public void setRandom(boolean random) {
        isRandom = random;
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

    public void setIsRandom(boolean random) {
        isRandom = random;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
