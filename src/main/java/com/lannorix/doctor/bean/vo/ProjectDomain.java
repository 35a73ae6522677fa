/*
 * Read-only project summary whose status, currentMyType and counts are plain ints, with a nested
 * Template and a nested ProjectCreateDoctorInfo. No setters exist, so the nested objects are null
 * until filled from outside. Callers need to check getTemplate() and getProjectCreateDoctorInfo()
 * for null before using them.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 多中心项目
 */
public class ProjectDomain extends BaseDomain {

    private int id;
    private String title;
    private int status;
    private int currentMyType;
    private int customerNum;
    private int hospitalNum;
    private Template template;
    private ProjectCreateDoctorInfo projectCreateDoctorInfo;
    private long createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentMyType() {
        return currentMyType;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public int getHospitalNum() {
        return hospitalNum;
    }

    public Template getTemplate() {
        return template;
    }

    public ProjectCreateDoctorInfo getProjectCreateDoctorInfo() {
        return projectCreateDoctorInfo;
    }

    public long getCreateTime() {
        return createTime;
    }
}
