/*
 * Holds the login name, new password and verification code used to reset a forgotten password.
 * This class has no token field.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：忘记密码后用验证码重设密码
 */
public class ForgetPwdEntity {

    private String loginName;
    /**
     * password stores the setter's string exactly as given, and this class does no hashing.
     */
    private String password;
    private String checkCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
