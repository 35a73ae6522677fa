/*
 * Parameters for listing team patients: the token, the team id, a group id string and three int
 * filters (type, customerType and groupType).
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：团队患者的分组和列表
 */
public class TeamCustomerEntity {

    private String token;
    /**
     * All three int filters default to 0 when not set, so an unset filter is sent as 0 rather than
     * omitted.
     */
    private int type;
    private String teamId;
    private int customerType;
    /**
     * groupId is a string and stays null when unset, unlike the int fields around it.
     */
    private String groupId;
    private int groupType;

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

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
