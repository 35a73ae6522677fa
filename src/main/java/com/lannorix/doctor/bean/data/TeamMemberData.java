/*
 * Static store for a selected team member, a paged list of members and a doctor's UserInfo. The
 * member list pages by the currentPage inherited from BaseData, which all BaseData subclasses
 * share, so set it right before setTeamMemberList.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class TeamMemberData extends BaseData {
    private static TeamMember teamMember;
    public static TeamMember getTeamMember() {
        return teamMember;
    }

    public static void setTeamMember(TeamMember teamMember) {
        TeamMemberData.teamMember = teamMember;
    }

    private static ArrayList<TeamMember> teamMemberList=new ArrayList<>();

    public static ArrayList<TeamMember> getTeamMemberList() {
        return teamMemberList;
    }

    /**
     * Pages 0 and 1 replace the list with the passed object, while page 2 and up append and ignore
     * an empty page. Example: 8 members, then 8 more, gives 16.
     */
    public static void setTeamMemberList(ArrayList<TeamMember> teamMemberList) {
        if(currentPage<2){
            TeamMemberData.teamMemberList=teamMemberList;
        }else {
            if(ValueUtil.isListEmpty(teamMemberList)){
                return;
            }
            TeamMemberData.teamMemberList.addAll(teamMemberList);
        }
    }
    private static UserInfo doctor;

    public static UserInfo getDoctor() {
        return doctor;
    }

    public static void setDoctor(UserInfo doctor) {
        TeamMemberData.doctor = doctor;
    }
}
