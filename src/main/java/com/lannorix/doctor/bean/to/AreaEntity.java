/*
 * Holds the token and area id for an area-list request. name has a getter but no setter, so
 * nothing here sets it.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：地区列表（common/area/list）
 */
public class AreaEntity {

    private String token;
    private String id;
    private String name;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
