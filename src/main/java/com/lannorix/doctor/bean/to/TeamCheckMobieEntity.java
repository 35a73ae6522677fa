/*
 * Carries a mobile number to look up, an int type and a team id, together with the token.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：邀请前检查手机号对应的医生（doctor/op/mobile）
 */
public class TeamCheckMobieEntity {

    private String token;
    private String mobile;
    /**
     * type is an int that reads as 0 when unset. The mobile number is stored as given, without any
     * format check.
     */
    private int type;
    private String teamId;

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
