/*
 * Shows custom toasts built from the toast_view layout, with an icon and a message, placed at the
 * vertical middle of the screen. Each method inflates a fresh view and sets the icon. It creates
 * and shows the toast only when StringUtil.isNotBlank accepts the message, so a blank message
 * shows nothing. The methods differ only in the icon source and, for showSizedToast, the text
 * size.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.toolslib.R;

public class MToast {

    /**
     * Create a toast with icon and message
     *
     * @param context
     * @param message
     */
    public static void showIconToast(Context context, String message, int id) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.toast_text);
        ImageView iconIV = (ImageView) toastRoot.findViewById(R.id.toast_icon);
        // id must be a drawable resource; it is set as the icon's background, so the drawable
        // fills the ImageView's bounds.
        iconIV.setBackgroundResource(id);
        if (StringUtil.isNotBlank(message)) {
            textView.setText(message);
            Toast toast = new Toast(context);
            // CENTER_VERTICAL with zero offsets places the toast at the vertical middle of the
            // screen.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(300);
            toast.setView(toastRoot);
            toast.show();
        }
    }



    public static void showPlainToast(Context context, String message) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.toast_text);
        ImageView iconIV = (ImageView) toastRoot.findViewById(R.id.toast_icon);
        // Uses the normal icon and otherwise behaves like showIconToast.
        iconIV.setBackgroundResource(R.drawable.toast_icon_normal);
        if (StringUtil.isNotBlank(message)) {
            textView.setText(message);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(300);
            toast.setView(toastRoot);
            toast.show();
        }
    }

    public static void showWarnToast(Context context, String message) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.toast_text);
        ImageView iconIV = (ImageView) toastRoot.findViewById(R.id.toast_icon);
        // Same as showPlainToast, but with the warning icon.
        iconIV.setBackgroundResource(R.drawable.toast_icon_warn);
        if (StringUtil.isNotBlank(message)) {
            textView.setText(message);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(300);
            toast.setView(toastRoot);
            toast.show();
        }
    }

    public static void showSizedToast(Context context, String message,int size) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.toast_text);
        ImageView iconIV = (ImageView) toastRoot.findViewById(R.id.toast_icon);
        // Also uses the warning icon, like showWarnToast.
        iconIV.setBackgroundResource(R.drawable.toast_icon_warn);
        if (StringUtil.isNotBlank(message)) {
            textView.setText(message);
            // TextView.setTextSize(float) reads the value as scaled pixels, so size 16 renders as
            // 16sp and follows the user's font scale.
            textView.setTextSize(size);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(300);
            toast.setView(toastRoot);
            toast.show();
        }
    }




}
