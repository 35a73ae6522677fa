/*
 * Holds the token together with the old and new password for a password change.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：修改密码，密码均为 MD5 后的值
 */
public class ChangePwdEntity {

    private String token;
    /**
     * Both password fields store exactly the string given to their setter. Any hashing must be
     * done before the setter is called.
     */
    private String newPassword;
    private String oldPassword;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
