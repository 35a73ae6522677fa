/*
 * Invitee entry in which doctorName and mobile are readable and writable, while doctorId has a
 * setter only and defaults to 0.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 创建团队时邀请的医生
 */
public class TeamInvite extends BaseDomain {

    private int doctorId;
    private String doctorName;
    private String mobile;

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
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
}
