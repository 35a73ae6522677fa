/*
 * Carries a third-party login: a platform type, an eid, an openId, a userInfo string and a user
 * type.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：第三方平台登录（common/thirdLogin）
 */
public class ThirdLoginEntity {

    /**
     * type and userType are separate ints, and each reads as 0 until its setter is called.
     */
    private int type;
    private String eid;
    private String openId;
    private String userInfo;
    private int userType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
