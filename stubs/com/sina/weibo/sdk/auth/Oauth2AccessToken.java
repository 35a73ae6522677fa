// Stand-in for the Sina Weibo share SDK 3.x (com.sina.weibo.sdk), which no registry serves: only the
// members the app calls. Weibo is never installed here: requests are not sent and an authorising
// share reports itself cancelled.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null && bundle.getString("access_token") != null) {
            accessToken.setToken(bundle.getString("access_token"));
        }
        return accessToken;
    }
}
