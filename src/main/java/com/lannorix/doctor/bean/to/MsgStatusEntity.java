/*
 * Has getters for token, type and id but no setters or constructor, so nothing in this class ever
 * sets them.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：设置消息状态
 */
public class MsgStatusEntity {

    private String token;
    private String type;
    private String id;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
