/*
 * Read-only profile of a doctor, made of project, name, mobile, area, hospital, department and
 * position strings plus createTime. There are no setters or constructors, so every field is null
 * or 0 unless filled from outside, such as by reflection. Nothing here formats or validates the
 * values.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 多中心项目发起医生的信息
 */
public class ProjectCreateDoctorInfo extends BaseDomain {

    private String projectName;
    private String doctorName;
    private String mobile;
    private String areaName;
    private String hospitalName;
    private String departmentName;
    private String positionName;
    private long createTime;

    public String getProjectName() {
        return projectName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
