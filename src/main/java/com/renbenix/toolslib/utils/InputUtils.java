/*
 * Opens the soft keyboard for a view, and switches whether an EditText can take focus by both
 * touch and keys.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘
 */
public class InputUtils {

    public static void showKeyboard(View view) {

        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; the input method
        // normally responds only when this view currently has focus.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 设置 editText 获取焦点和失去焦点
     *
     * @param eText
     * @param enabled
     */
    public static void setEditTextFocusable(EditText eText, boolean enabled) {

        if (enabled) {
            // 获取焦点获得
            eText.setFocusable(true);
            //设置触摸模式下可获取焦点
            eText.setFocusableInTouchMode(true);

        } else {
            //取消焦点获取
            eText.setFocusable(false);
            //设置触摸模式下取消焦点获取
            eText.setFocusableInTouchMode(false);

        }
    }
}
