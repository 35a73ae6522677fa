/*
 * Static store for the current Team and a paged list of teams, paged by the currentPage shared
 * through BaseData.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.util.ValueUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamData extends BaseData implements Serializable{
    private static Team team;

    public static Team getTeam() {
        return team;
    }

    public static void setTeam(Team team) {
        TeamData.team = team;
    }




    private static ArrayList<Team> teamList=new ArrayList<>();

    public static ArrayList<Team> getTeamList() {
        return teamList;
    }

    /**
     * Pages below 2 store the caller's list as is; later pages append and ignore empty input.
     */
    public static void setTeamList(ArrayList<Team> teamList) {
        if(currentPage<2){
            TeamData.teamList=teamList;
        }else {
            if(ValueUtil.isListEmpty(teamList)){
                return;
            }
            TeamData.teamList.addAll(teamList);
        }
    }
}
