/*
 * Keeps one shared loading dialog in a static field: the show methods create it on first use and
 * skip showing it while it is already visible, and dismissLoading hides it and clears the field so
 * the next show builds a new dialog with the context passed then.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;

import com.renbenix.toolslib.widget.dialog.LoadDialog;

public class DialogUtils {

    /**
     * Null until the first show and again after each dismissLoading.
     */
    private static LoadDialog loadDialog = null;

    public static void showLoading(Context ctx) {
        showLoadingWithMessage(ctx, "请稍后...");
    }

    public static void showLoadingWithMessage(Context ctx, String msg) {
        showLoadDialog(ctx);
    }


    public static void showLoadDialog(Context ctx) {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(ctx);
        }
        if (loadDialog.isShowing())
            return;

        loadDialog.show();
    }

    public static void dismissLoading() {
        try{
            if(ValueUtil.isNotNull(loadDialog)){
                loadDialog.hide();
                loadDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
