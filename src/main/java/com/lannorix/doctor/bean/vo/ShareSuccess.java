/*
 * Mutable request bean of token, type and targetId, each with a getter and a setter; type and
 * targetId default to 0 and token to null when left unset.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 请求参数：分享成功后上报
 */
public class ShareSuccess extends BaseDomain {

    private String token;
    private int type;
    private int targetId;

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

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
