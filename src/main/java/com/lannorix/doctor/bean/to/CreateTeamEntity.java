/*
 * Holds the token and the Team object for a team-creation request.
 */
package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.Team;

/**
 * 请求参数：创建团队，团队信息以 JSON 发送
 */
public class CreateTeamEntity {

    /**
     * token has a setter but no getter.
     */
    private String token;
    private Team team;

    public void setToken(String token) {
        this.token = token;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}
