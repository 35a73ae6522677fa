/*
 * Holds one SurveyForm in a static field: setSurveyForm stores it, getSurveyForm returns it or
 * null, and clearData sets it back to null.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.SurveyForm;

/**
 * 调研问卷信息
 */
public class SurveyFormData {
    private static SurveyForm surveyForm = null;

    public static SurveyForm getSurveyForm() {
        return surveyForm;
    }

    public static void setSurveyForm(SurveyForm surveyForm) {
        SurveyFormData.surveyForm = surveyForm;
    }

    public static void clearData() {
        surveyForm = null;
    }
}
