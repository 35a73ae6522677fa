/*
 * Holds a doctor's profile: identity, position, hospital, city, department, specialty, template
 * groups, schedule and several counts. Most fields pair a getter with a setter, so a loaded object
 * can be updated in place. mobile, positionType, templateGroupList, creditNum, customerNum and
 * weixinUrl have only getters, and subTemplateGroupIds has only a setter. An int field never
 * filled reads 0, and a String or List field never filled reads null, so callers must check for
 * null before using text or the group list.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

/**
 * 医生信息
 */
public class UserInfo extends BaseDomain {

    private int id;
    private String mobile;
    private String doctorName;
    /**
     * Stored as a String and matched against BundleKey.SexType values "1" and "2"; any other text,
     * or null, fits neither.
     */
    private String sex;
    private String face;
    /**
     * Holds a BundleKey.CertifyStatus number from 1 to 5; the default 0 matches none of them.
     */
    private int status;
    /**
     * BundleKey.PositionType names only 2 (NURSE), so every other number here falls into whatever
     * the caller treats as the remaining case.
     */
    private int positionType;
    /**
     * Each name and id pair here and below (position, hospital, city, department, specialty) is
     * two independent fields, and a setter changes only one of them, so a caller changing a choice
     * must set both or they disagree.
     */
    private String position;
    private int positionId;
    private String hospital;
    private int hospitalId;
    private String city;
    private int cityId;
    private String department;
    private int departmentId;
    private String doctorDesc;
    private String specialtyName;
    private int specialtyId;
    /**
     * Null until filled; getTemplateGroupList hands out this same list, so a caller that edits it
     * edits this object.
     */
    private List<TemplateGroup> templateGroupList;
    private String subTemplateGroupIds;
    private String schedule;
    /**
     * creditNum and customerNum have no setters and read 0 when never filled.
     */
    private int creditNum;
    private int customerNum;
    private String weixinUrl;
    private String newCustRe;
    private String newTempRe;
    private String survyOkRe;
    private String mySurveyOkRe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDoctorDesc() {
        return doctorDesc;
    }

    public void setDoctorDesc(String doctorDesc) {
        this.doctorDesc = doctorDesc;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public int getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    public List<TemplateGroup> getTemplateGroupList() {
        return templateGroupList;
    }

    public void setSubTemplateGroupIds(String subTemplateGroupIds) {
        this.subTemplateGroupIds = subTemplateGroupIds;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public int getCreditNum() {
        return creditNum;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public String getWeixinUrl() {
        return weixinUrl;
    }

    public String getNewCustRe() {
        return newCustRe;
    }

    public void setNewCustRe(String newCustRe) {
        this.newCustRe = newCustRe;
    }

    public String getNewTempRe() {
        return newTempRe;
    }

    public void setNewTempRe(String newTempRe) {
        this.newTempRe = newTempRe;
    }

    public String getSurvyOkRe() {
        return survyOkRe;
    }

    public void setSurvyOkRe(String survyOkRe) {
        this.survyOkRe = survyOkRe;
    }

    public String getMySurveyOkRe() {
        return mySurveyOkRe;
    }

    public void setMySurveyOkRe(String mySurveyOkRe) {
        this.mySurveyOkRe = mySurveyOkRe;
    }
}
