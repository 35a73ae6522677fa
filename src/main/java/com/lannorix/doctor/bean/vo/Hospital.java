/*
 * Mutable hospital entry with id, name and areaId, where areaId is write-only, having a setter but
 * no getter.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 医院；id 为 999 的是用户自己填写的医院
 */
public class Hospital extends BaseDomain {

    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private String hospitalName;
    private int areaId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
