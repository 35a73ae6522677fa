/*
 * Mutable bean of six int ids and a message type string, with only getters and setters; its
 * inherited toString prints it as JSON.
 */
package com.lannorix.doctor.domain;

import java.io.Serializable;

public class MsgDoctorForm  extends BaseDomain  implements Serializable{
    /**
     * Declared explicitly so Java serialization does not derive a version from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The int ids default to 0, so an id that was never set reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int customer;
    private int doctor;
    private int customerExtHosp;
    private int pointId;
    private int surveyId;
    private int linkPointId;//问卷关联点的ID

    public MsgDoctorForm() {
	}

    /**
     * Null until set; Gson skips null fields by default, so an unset type is absent from toString.
     */
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getDoctor() {
        return doctor;
    }

    public void setDoctor(int doctor) {
        this.doctor = doctor;
    }

    public int getCustomerExtHosp() {
        return customerExtHosp;
    }

    public void setCustomerExtHosp(int customerExtHosp) {
        this.customerExtHosp = customerExtHosp;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getLinkPointId() {
        return linkPointId;
    }

    public void setLinkPointId(int linkPointId) {
        this.linkPointId = linkPointId;
    }
}
