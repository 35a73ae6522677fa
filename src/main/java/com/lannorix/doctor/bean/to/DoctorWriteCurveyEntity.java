/*
 * Holds the token, team id and page string used to page the survey lists on the home screen.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：首页问卷相关列表的分页
 */
public class DoctorWriteCurveyEntity {

    private String token;
    /**
     * teamId stays null if it is never set, and this class does not require it.
     */
    private String teamId;
    private String page;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
