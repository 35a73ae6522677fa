/*
 * Read-only survey bean holding title, description, doctorName, modifyDate, a float score, a
 * String isDoctorOnly, a finished flag and a question list. No setters exist, so values come from
 * outside, and questionList is null until then.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

/**
 * 问卷
 */
public class SurveyForm extends BaseDomain {

    private String title;
    private String surveyDesc;
    private String doctorName;
    private long modifyDate;
    private float score;
    /**
     * isDoctorOnly is a String here, whereas SurveyInfo keeps doctorOnly as a boolean.
     */
    private String isDoctorOnly;
    private boolean finished;
    private List<Question> questionList;

    public String getTitle() {
        return title;
    }

    public String getSurveyDesc() {
        return surveyDesc;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public float getScore() {
        return score;
    }

    public String getIsDoctorOnly() {
        return isDoctorOnly;
    }

    public boolean isFinished() {
        return finished;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }
}
