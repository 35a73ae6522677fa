/*
 * Holds the phone number, verification code, user type and token used when binding a phone number.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：第三方登录后绑定手机号（common/op/synUser）
 */
public class BindingUserEntity {

    private String mobile;
    /**
     * userType is a primitive int, so if it is never set it reads as 0 rather than null.
     */
    private int userType;
    private String checkCode;
    private String token;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
