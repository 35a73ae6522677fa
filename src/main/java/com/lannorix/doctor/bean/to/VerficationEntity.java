/*
 * Holds the login name, user type and code type for a verification code request. All three are
 * strings, so numeric codes are sent as text and are not checked here.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：发送短信验证码（phoneCode/sendVerification）
 */
public class VerficationEntity {

    private String loginName;
    private String userType;
    private String codeType;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
