/*
 * A centred white label with a fixed network-unavailable message. It keeps no state and does not
 * check connectivity itself, so callers decide when to show it.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏中请求出错时代替标题显示的提示。
 */
public class NetReqView extends LinearLayout {

    public NetReqView(Context context) {
        this(context, null);
    }

    public NetReqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView hint = new TextView(context);
        hint.setText("网络连接不可用");
        hint.setTextColor(0xFFFFFFFF);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
