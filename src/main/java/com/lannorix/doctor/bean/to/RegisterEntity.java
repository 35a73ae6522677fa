/*
 * Mutable holder for four registration fields: login name, password, display name and check code.
 * Each is set through its own setter before the request is built.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：医生注册，密码为 MD5 后的值
 */
public class RegisterEntity {

    private String loginName;
    /**
     * The setter stores its argument as given and does no hashing, so callers must pass the
     * already hashed value.
     */
    private String password;
    private String userName;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
