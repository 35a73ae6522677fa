/*
 * Answers connectivity questions from the active network's NetworkInfo; a null context, a missing
 * ConnectivityManager or no active network each make every check return false.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Available means the network could be used; it can be true while the network is not yet
        // connected.
        return info != null && info.isAvailable();
    }

    /** 网络已连接 */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /** 当前连接的是 WiFi */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Requires both a connection and the WiFi type, so a connected mobile network returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
