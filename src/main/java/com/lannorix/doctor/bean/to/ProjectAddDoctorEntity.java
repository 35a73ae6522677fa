/*
 * Holds the token, doctor name, phone number, project id and a type for adding a doctor to a
 * multi-center project.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：给多中心项目添加医生（doctor/project/addUser）
 */
public class ProjectAddDoctorEntity {

    private String token;
    private String doctorName;
    /**
     * mobile is a string, so leading zeros and plus signs are kept exactly as given.
     */
    private String mobile;
    private String projectId;
    /**
     * type is a boxed Integer, so unlike the int fields in the other request classes it stays null
     * when never set.
     */
    private Integer type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
