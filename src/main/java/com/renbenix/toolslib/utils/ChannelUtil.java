/*
 * Reads the channel name from the app's manifest meta-data, returning "" for a null context, a
 * missing key or a failed lookup.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名：读取清单 application 下的 meta-data "UMENG_CHANNEL"，没有时返回 ""。
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // String.valueOf converts whatever type the Bundle holds, because numeric
                // meta-data values are stored as numbers and not as strings.
                return channel == null ? "" : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
