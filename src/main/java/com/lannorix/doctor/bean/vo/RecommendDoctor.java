/*
 * Read-only: doctorName, status and auditTime have getters only, so status and auditTime are 0
 * until filled from outside.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 我推荐的医生及其审核状态
 */
public class RecommendDoctor extends BaseDomain {

    private String doctorName;
    private int status;
    private long auditTime;

    public String getDoctorName() {
        return doctorName;
    }

    public int getStatus() {
        return status;
    }

    public long getAuditTime() {
        return auditTime;
    }
}
