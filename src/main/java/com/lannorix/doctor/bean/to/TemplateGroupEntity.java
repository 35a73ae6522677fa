/*
 * Holds the token, a page and a specialty id for a template group list. The page is a string, so a
 * numeric page must be converted to text before calling setPage.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：模板分组列表（doctor/templategroup/list）
 */
public class TemplateGroupEntity {

    private String token;
    private String page;
    private String specialtyId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }
}
