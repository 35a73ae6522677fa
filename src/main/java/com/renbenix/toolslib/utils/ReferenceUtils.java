/*
 * Reads and writes single string values in a private SharedPreferences file named by modelName.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferenceUtils {


    /**
     * 获得指定的文件的内容
     *
     * @param context
     * @param modelName
     * @param key
     * @return
     */
    public static String getPreference(Context context, String modelName, String key) {

        SharedPreferences preferences = context.getSharedPreferences(modelName, Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");

        // A missing key already yields the "" default; this step also turns any stored value that
        // StringUtil.isBlank accepts into "", so callers get "" and never a blank value.
        if (StringUtil.isBlank(result)) {

            result = "";
        }

        return result;
    }


    /**
     * 保存文件
     *
     * @param context
     * @param modelName
     * @param key
     * @param content
     */
    public static void savePreference(Context context, String modelName, String key, String content) {

        SharedPreferences preferences = context.getSharedPreferences(modelName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, content);
        // commit writes to disk before it returns, so a following getPreference sees the value;
        // its boolean result is ignored.
        editor.commit();
    }
}
