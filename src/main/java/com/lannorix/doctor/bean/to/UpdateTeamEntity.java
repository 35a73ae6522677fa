/*
 * Holds an update to one team: the token, an int type, the team's string id and a Team object
 * carrying the new values.
 */
package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.Team;

/**
 * 请求参数：修改团队信息（team/update），团队信息以 JSON 发送
 */
public class UpdateTeamEntity {

    private String token;
    private int type;
    private String id;
    /**
     * The Team reference is kept as passed, so later changes to that object show in this request.
     */
    private Team team;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}
