/*
 * Carries a doctor string, a long project id and a message type string through plain accessors;
 * projectId defaults to 0 and the strings to null until set.
 */
package com.lannorix.doctor.bean.vo;

public class ProjectMsg extends BaseDomain{
	private String doctor;
	private long projectId;
	private String msgType;
	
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
