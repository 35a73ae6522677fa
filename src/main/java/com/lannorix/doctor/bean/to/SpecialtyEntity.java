/*
 * Holds the token and the parent id for a specialty list request; both are strings, set and read
 * unchanged.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：专业列表（doctor/specialty/list）
 */
public class SpecialtyEntity {

    private String token;
    private String parentId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
