/*
 * Inflates layouts and shows or hides the soft keyboard for a given view.
 */
package com.lannorix.doctor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannorix.doctor.base.BaseApp;

/**
 * Description: 界面小工具：加载布局、收起/弹出软键盘
 */
public class ViewUtil {

    /**
     * 用当前页面（BaseApp.AppContext）加载布局
     */
    public static View buildView(int layoutId) {
        // With a null root, the layout_width and layout_height of the layout's top element are not
        // applied, so whoever adds this view to a parent sets its size.
        return LayoutInflater.from(BaseApp.AppContext).inflate(layoutId, null);
    }

    public static void hideInputMethodManager(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the window that holds this view; flag 0 adds
        // no extra conditions to hiding.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethodManager(View view) {
        if (view == null) {
            return;
        }
        // Focus is asked for first because showSoftInput acts on the view that has input focus;
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
