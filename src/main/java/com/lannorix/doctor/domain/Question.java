/*
 * Mutable bean for one question: title, type, code, an int sort order, several flags, creator
 * details, a survey id, a parent question id and a list of QuestionOption. Its inherited toString
 * serializes the whole object, options included, as Gson JSON, and Gson reads and writes each
 * field by its own name.
 */
package com.lannorix.doctor.domain;

import java.util.ArrayList;

public class Question  extends BaseDomain {
    private int id;
    private String questionTitle;
    private String questionType;
    private String questionCode;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it alter
     * this question.
     */
    private ArrayList<QuestionOption> optionList;
    /**
     * An int here, while QuestionOption keeps its sortBy as a String, so ordering code must handle
     * both.
     */
    private int sortBy;
    /**
     * Gson maps this by field name, so its JSON key is isAnswer even though the accessors are
     * isAnswer and setAnswer; the same holds for isActive and isRandom.
     */
    private boolean isAnswer;// 是否回答
    private long createTime;// 创建时间
    private boolean isActive;// 是否激活
    private boolean isRandom;// 选择项随机
    /**
     * These three flags are Strings, not booleans, so they are compared as text and are null when
     * unset.
     */
    private String isShow;// 是否显示
    private String isSystem;// 是否系统
    private String isTemplate;// 是否模版
    private int opId;// 操作Id；
    private String opRealName;// 操作人真实名字
    /**
     * A String here, whereas QuestionOption's setting is a boolean.
     */
    private String setting;// 文件夹设置；
    private int surveyId;// 文件夹Id
    // 上级QuestionId
    private int upQuestionId;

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

    public void setAnswer(boolean answer) {
        isAnswer = answer;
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

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isRandom() {
        return isRandom;
    }

    public void setRandom(boolean random) {
        isRandom = random;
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
