/*
 * Writes a message to the error log under the fixed tag app_test.
 */
package com.renbenix.toolslib.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void logError(String message){
            Log.e("app_test",message);
    }
}
