/*
 * Static view helpers: forcing focus onto a view, hiding the soft keyboard for a view's window,
 * and making a top layout fit the system windows so its content sits below the status bar.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Android辅助工具
 */
public class AndroidUtil {

    /**
     * Makes the view focusable in both key and touch mode before requesting focus, since
     * requestFocus does nothing on a view that cannot take focus; a null view is ignored.
     */
    public static void setFocus(View v) {
        if (v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
        }
    }

    /**
     * 隐藏键盘
     * @param context
     * @param view
     */
    public static void hideKeyboard(Context context, View view){
        // Any failure, such as a null context or view, is printed and swallowed, so callers never
        // get an exception.
        try{
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 顶部布局让出系统栏（状态栏）占的位置，页面画到状态栏下面时才有效果
     */
    public static void adjustTopLayout(View view) {
        view.setFitsSystemWindows(true);
    }
}
