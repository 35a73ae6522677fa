/*
 * One credit entry: a description, credit points, a reward count, a reward status and a creation
 * time kept as a string. All of them are exposed through getters only.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 积分明细中的一条
 */
public class CreditNum extends BaseDomain {

    private String desc;
    private int credit;
    private int rewardNum;
    private int rewardStatus;
    private String createTime;

    public String getDesc() {
        return desc;
    }

    public int getCredit() {
        return credit;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public String getCreateTime() {
        return createTime;
    }
}
