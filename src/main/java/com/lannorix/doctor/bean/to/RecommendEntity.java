/*
 * Holds the session token and the page for a paged list request; both are strings, so the page
 * number travels as text.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：我推荐的医生列表
 */
public class RecommendEntity {

    private String token;
    private String page;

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
}
