/*
 * Names a patient by id, together with the token and a team id, for looking up the plan under way.
 * All three fields are strings and default to null.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：患者正在进行的方案
 */
public class TemplateingEntity {

    private String customerId;
    private String token;
    private String teamId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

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
}
