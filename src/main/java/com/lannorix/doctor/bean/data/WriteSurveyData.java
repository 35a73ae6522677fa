package com.lannorix.doctor.bean.data;

/**
 * Holds the paged list of survey forms the doctor still has to fill in. It pages the same way as
 * ReceiverFinishedSurveyData, which holds the finished ones, and keeps its own instance.
 */
public class WriteSurveyData extends ReceiverFinishedSurveyData {

    private static WriteSurveyData instance = null;

    public static WriteSurveyData instance() {
        if (instance == null) {
            synchronized (WriteSurveyData.class) {
                if (instance == null) {
                    instance = new WriteSurveyData();
                }
            }
        }
        return instance;
    }
}
