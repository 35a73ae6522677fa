/*
 * Reads, writes and clears string values in one private SharedPreferences file named by the
 * Reference string resource. It uses the application context, so callers need no Context of their
 * own.
 */
package com.lannorix.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseApp;

public class ReferenceUtils {

    // 获取String 根据key
    public static String getStringByKey(String key) {
        SharedPreferences sp = BaseApp.AppContext.getSharedPreferences(ValueUtil.getString(R.string.Reference), Context.MODE_PRIVATE);
        // A missing key yields the empty default, and anything ValueUtil counts as empty is turned
        // into that same empty string.
        String cString = sp.getString(key, "");
        if (ValueUtil.isStrEmpty(cString)) {
            cString = "";
        }
        return cString;
    }


    // 存储String 根据key
    public static void setString(String key, String content) {
        SharedPreferences sp = BaseApp.AppContext.getSharedPreferences(ValueUtil.getString(R.string.Reference), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, content);
        // commit writes synchronously, so the value is stored by the time this returns.
        edit.commit();
    }

    public static void clearData() {
        SharedPreferences sp = BaseApp.AppContext.getSharedPreferences(ValueUtil.getString(R.string.Reference), Context.MODE_PRIVATE);
        // Removes every key in this file only; other preferences files are untouched.
        sp.edit().clear().commit();
    }

}
