/*
 * Shows the app's one shared loading dialog, plus one-off hint and input dialogs. The loading
 * dialog lives in the static loadDialog field, so waitDialog and dismissDialog pair up across the
 * whole app. The first waitDialog creates and shows it with the caller's context, and later calls
 * are ignored while it is showing. dismissDialog hides it and clears the field, so the next
 * waitDialog builds a fresh dialog.
 */
package com.lannorix.doctor.util;

import android.content.Context;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.widget.dialog.LoadDialog;

/**
 * Description: 等待框和提示框
 * <p>
 * 等待框全局只有一个：请求发出前 waitDialog，请求结束后 BasicRequestDao 调用 dismissDialog。
 */
public class DialogUtils {

    /**
     * Null whenever no loading dialog is up; otherwise it holds the dialog and, through it, the
     * context it was built with.
     */
    private static LoadDialog loadDialog = null;

    public static void waitDialog(Context context) {
        // Calls while it is showing do nothing, so nested requests never stack dialogs.
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }
        loadDialog = new LoadDialog(context);
        loadDialog.show();
    }

    /**
     * LoadDialog 只显示转动的图标，不显示 msg
     */
    public static void waitDialog(Context context, String msg) {
        waitDialog(context);
    }

    public static void dismissDialog() {
        if (loadDialog == null) {
            return;
        }
        loadDialog.hide();
        // Clearing the field is what makes the next waitDialog build a new dialog instead of
        // finding this one.
        loadDialog = null;
    }

    /**
     * 提示框；isGoneCancel 为 true 时只有一个确定按钮
     */
    public static void showDialog(Context context, String msg, boolean isGoneCancel, DialogCallBack callBack) {
        new HintDialog(context, msg, isGoneCancel, callBack).show();
    }

    /**
     * 提示框：标题和内容为字符串资源，确定按钮的文字为 sureId
     */
    public static void showDialog(Context context, int titleId, int contentId, int sureId, DialogCallBack callBack) {
        // The title is bolded on its own line above the content, so titles "Notice" and "Saved"
        // become "<b>Notice</b><br>Saved".
        String content = "<b>" + context.getString(titleId) + "</b><br>" + context.getString(contentId);
        new HintDialog(context, content, context.getString(android.R.string.cancel), context.getString(sureId), callBack).show();
    }

    /**
     * 输入框，content 为输入框中原有的文字；确定后把输入的文字交给 listener
     */
    public static void showAddTitleDialog(Context context, String title, String content, final UIListener listener) {
        // Only getInputContent passes anything on; onSure and onCancel are empty, so closing the
        // dialog by either button reports nothing to the listener.
        new HintDialog(context, title, content, 0, HintDialog.DialogStyle.EditDialog, new DialogCallBack() {
            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String input) {
                if (listener != null) {
                    listener.notifyUI(input);
                }
            }
        }).show();
    }
}
