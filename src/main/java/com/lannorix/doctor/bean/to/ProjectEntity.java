/*
 * Holds the token, an update time and a page, all as strings, for the project-list request.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：多中心项目列表
 */
public class ProjectEntity {

    private String token;
    /**
     * updateTime is passed through as given, and nothing here parses it.
     */
    private String updateTime;
    private String page;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
