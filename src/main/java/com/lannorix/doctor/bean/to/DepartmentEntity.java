/*
 * Holds the token plus the hospitalId and upDepId sent for a department query. Both ids are longs
 * that read 0 until set, and nothing here checks them.
 */
package com.lannorix.doctor.bean.to;

public class DepartmentEntity {
    private String token;

    private long hospitalId;

    private long upDepId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getUpDepId() {
        return upDepId;
    }

    public void setUpDepId(long upDepId) {
        this.upDepId = upDepId;
    }
}
