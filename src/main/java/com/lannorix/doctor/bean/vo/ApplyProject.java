/*
 * Carries a multi-centre project application: the project, the applying doctor's name and mobile,
 * and paired id and name fields for area, hospital, department and position. Because it extends
 * BaseDomain, the object is Serializable and its toString returns every non-transient field as
 * JSON, which makes it useful for logging the whole application.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 申请创建多中心项目的信息
 */
public class ApplyProject extends BaseDomain {

    /**
     * Each id field is written through its setter and pairs with a name field that has both a
     * getter and a setter.
     */
    private long projectId;
    private String projectName;
    private String doctorName;
    private String mobile;
    /**
     * areaId, departmentId and positionId are longs; an unset id reads as 0 and an unset name as
     * null.
     */
    private long areaId;
    private String areaName;
    /**
     * hospitalId is an int while the other ids are longs, so setHospitalId takes an int argument.
     */
    private int hospitalId;
    private String hospitalName;
    private long departmentId;
    private String departmentName;
    private long positionId;
    private String positionName;
    /**
     * createTime is a long and reads as 0 until it is assigned.
     */
    private long createTime;

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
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

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public long getCreateTime() {
        return createTime;
    }
}
