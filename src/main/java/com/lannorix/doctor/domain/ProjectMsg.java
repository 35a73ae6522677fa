/*
 * Mutable bean with a doctor id kept as a string rather than an int, a long projectId and a
 * msgType string; toString comes from BaseDomain as JSON.
 */
package com.lannorix.doctor.domain;

public class ProjectMsg  extends BaseDomain{

    private String doctor;//医生ID
    private long projectId;//入群申请ID
    private String msgType;//申请状态

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

}
