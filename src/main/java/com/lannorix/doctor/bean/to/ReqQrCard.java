/*
 * Holds the session token and the team id for a card application; both are strings, stored and
 * returned unchanged.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：申请纸质二维码名片（doctor/op/applyCard）
 */
public class ReqQrCard {

    private String token;
    private String teamId;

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
