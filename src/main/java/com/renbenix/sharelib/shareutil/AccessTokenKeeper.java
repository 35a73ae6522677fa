/*
 * Keeps the Weibo OAuth token across sessions in a private SharedPreferences file:
 * writeAccessToken stores the token string, and readAccessToken rebuilds an Oauth2AccessToken from
 * it. Only the token string is kept, so a token read back carries nothing else.
 */
package com.renbenix.sharelib.shareutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权得到的 token，下次分享时直接用
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null token is ignored, and any stored value stays in place.
        if (token == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit() writes before returning, so a read right after this sees the new value.
        sp.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
    }

    /**
     * 没有保存过 token 时返回 null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(KEY_ACCESS_TOKEN, null);
        if (value == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(value);
        return token;
    }
}
