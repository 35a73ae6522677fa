/*
 * Builds a new DebugDialog from the given context, APK type and callback and shows it at once, so
 * each call opens a separate dialog instance.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.DebugDialog;

/**
 * 调试工具类
 */

public class DebugUtils {

    /**
     * 显示调试弹窗
     * @param mContext
     */
    public static void showDebugDialog(Context mContext, String apkType, DialogCallBack callBack){
        DebugDialog debugDialog = new DebugDialog(mContext,apkType,callBack);
        debugDialog.show();
    }
}
