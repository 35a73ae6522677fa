/*
 * Holds the token, an int area id and a page string for the hospital list.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：医院列表（doctor/dict/hospList）
 */
public class HospitalEntity {

    private String token;
    /**
     * areaId is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int areaId;
    private String page;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
