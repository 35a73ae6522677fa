/*
 * A tinted bar holding one text hint whose click action depends on the hint type: a caller
 * callback retries failed requests, and any other type opens the system wireless settings. init,
 * initView and showNoNetwork all set the no-network state, and showing or hiding the bar is left
 * to the caller.
 */
package com.renbenix.toolslib.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的网络提示条：无网络时点击打开网络设置，请求失败时点击重试。
 * 显示/隐藏由调用方控制。
 */
public class NetWorkView extends LinearLayout {

    public enum HintType {
        NO_NETWORK, // 没有网络
        REQ_FAILED  // 请求失败
    }

    public interface CallBack {
        void clickRetry();
    }

    private final TextView hintView;

    public NetWorkView(Context context) {
        this(context, null);
    }

    public NetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        // 10 dp in pixels, so 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        hintView.setPadding(padding, padding, padding, padding);
        hintView.setTextColor(0xFFE0454B);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xFFFFF1F0);
    }

    public void init(Context context) {
        showNoNetwork(context);
    }

    public void initView(Context context) {
        showNoNetwork(context);
    }

    /** 无网络提示，点击打开系统网络设置 */
    public void showNoNetwork(Context context) {
        showErrorHint(context, "当前网络不可用，点击设置网络", HintType.NO_NETWORK, null);
    }

    public void showErrorHint(final Context context, String hint, final HintType type, final CallBack callBack) {
        hintView.setText(hint);
        // Each call replaces the bar's click listener, so only the latest hint's action applies.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == HintType.REQ_FAILED) {
                    if (callBack != null) callBack.clickRetry();
                    return;
                }
                // NEW_TASK lets this start from a Context that is not an Activity.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // On devices without this settings screen, the click does nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
