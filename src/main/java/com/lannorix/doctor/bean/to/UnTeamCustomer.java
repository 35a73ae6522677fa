/*
 * Paged query for patients not yet in a team, scoped by team id and doctor id, with the token.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：医生尚未导入团队的患者（team/customer/noTeamCustomer）
 */
public class UnTeamCustomer {

    private String token;
    private String teamId;
    /**
     * doctorId reads as 0 when unset.
     */
    private int doctorId;
    private int pageNum;
    /**
     * pageNum is an int but pageSize is a long; an int passed to setPageSize widens automatically,
     * and both read as 0 when unset.
     */
    private long pageSize;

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

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
