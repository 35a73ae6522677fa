/*
 * Query parameters for a template list: a name filter, a type, a page, a team, a template group
 * and the token.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：模板列表（doctor/template/list、commonlist）
 */
public class TemplateEntity {

    private String token;
    private String tempName;
    /**
     * type is a string here, while page is an int.
     */
    private String type;
    /**
     * page is a primitive int, so an unset page reads as 0; callers must set the page they want
     * explicitly.
     */
    private int page;
    /**
     * teamId and templateGroupId are strings left null when not set.
     */
    private String teamId;
    private String templateGroupId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTemplateGroupId() {
        return templateGroupId;
    }

    public void setTemplateGroupId(String templateGroupId) {
        this.templateGroupId = templateGroupId;
    }
}
