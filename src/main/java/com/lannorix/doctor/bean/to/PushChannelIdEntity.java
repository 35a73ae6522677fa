/*
 * Holds the token, the push channel id and an OS type string sent when registering for push.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：上报推送通道 id（pushchannel/register）
 */
public class PushChannelIdEntity {

    private String token;
    private String channelId;
    /**
     * osType is free text, and this class neither fills in a default nor checks the value.
     */
    private String osType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }
}
