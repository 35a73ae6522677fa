/*
 * Team actions: click, long click, and the team or team-template QR code.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Team;

public interface TeamClickListener {

    void clickTeam(Team team);

    void clickTeamQRCode(Team team);

    void clickTeamTemplateQRCode(Team team);

    void longClickTeam(Team team);
}
