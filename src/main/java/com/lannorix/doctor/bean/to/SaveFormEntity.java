/*
 * Bundles a questionnaire submission: the token, the link point id, the patient link id and the
 * list of AnswerContent answers.
 */
package com.lannorix.doctor.bean.to;

import java.util.List;

/**
 * 请求参数：提交问卷答案（doctor/survey/answer）
 */
public class SaveFormEntity {

    private String token;
    private String linkPointId;
    private String customerExtHosp;
    /**
     * The list reference is stored as passed and returned as is, so later changes the caller makes
     * to that list show through the getter; it is null when never set.
     */
    private List<AnswerContent> answerContent;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLinkPointId() {
        return linkPointId;
    }

    public void setLinkPointId(String linkPointId) {
        this.linkPointId = linkPointId;
    }

    public String getCustomerExtHosp() {
        return customerExtHosp;
    }

    public void setCustomerExtHosp(String customerExtHosp) {
        this.customerExtHosp = customerExtHosp;
    }

    public List<AnswerContent> getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(List<AnswerContent> answerContent) {
        this.answerContent = answerContent;
    }
}
