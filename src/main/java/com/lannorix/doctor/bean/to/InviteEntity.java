/*
 * Holds the token and the team. Because team is a plain string, the caller converts the team to
 * text before calling setTeam.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：邀请医生加入团队，团队信息以 JSON 发送
 */
public class InviteEntity {

    private String token;
    private String team;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
