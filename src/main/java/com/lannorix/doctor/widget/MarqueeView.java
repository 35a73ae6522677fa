/*
 * Holds one marquee line, a text over a background layout, and is built only from XML through the
 * AttributeSet constructor; callers change the text and the background color after inflation.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class MarqueeView extends LinearLayout{

    private Context context;

    private LayoutInflater inflater;

    private TextView marqueeText;

    private LinearLayout marqueeBackground;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.marquee_view_layout, this);
        // These lookups run after inflate has attached the layout to this view; before that they
        // would find nothing.
        marqueeText = (TextView)findViewById(R.id.marquee_text);
        marqueeBackground = (LinearLayout)findViewById(R.id.marquee_background);
    }


    /**
     * 设置背景颜色
     * @param color
     */
    public void setMarqueBg(int color) {
        // color is a color resource id resolved through the context's resources, not a raw ARGB
        // value.
        marqueeBackground.setBackgroundColor(context.getResources().getColor(color));
    }


    /**
     * 设置跑马灯内容
     * @param txt
     */
    public void setMarqueeContent(String txt) {
        marqueeText.setText(txt);
    }
}
