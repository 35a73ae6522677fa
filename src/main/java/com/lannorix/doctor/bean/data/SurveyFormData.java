/*
 * Static holder for the one SurveyForm in use; clearData drops it back to null, the same state as
 * before any set.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.SurveyForm;

public class SurveyFormData {
    private static SurveyForm surveyForm = null;

    public static SurveyForm getSurveyForm() {
        return surveyForm;
    }

    public static void setSurveyForm(SurveyForm surveyForm) {
        SurveyFormData.surveyForm = surveyForm;
    }
    public static void clearData() {
        surveyForm=null;
    }
}
