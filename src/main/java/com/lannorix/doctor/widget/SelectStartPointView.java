/*
 * Inflates a layout of labels and two tappable rows into this view, and hands taps on the name row
 * and the date row to a listener. bindTemplate stores that listener and fills the current point
 * name and date labels from info derived from the template. The host later shows the chosen start
 * point name and date through the two setters and reads the date back as the text on screen. Taps
 * that come before bindTemplate are ignored because the listener is still null.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.to.CurrentPointInfo;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.listener.SelectStartPointListener;
import com.lannorix.doctor.util.ValueUtil;

/**
 * <h1>选择开始节点</h1>
 */
public class SelectStartPointView extends LinearLayout {
    private Context context;
    private LayoutInflater layoutInflater;
    private TextView currentPointNameView;
    private TextView currentPointDateView;
    private TextView startPointNameView;
    private TextView startPointDateView;
    private TextView promptView;

    private RelativeLayout pointNameLayout;
    private RelativeLayout pointDateLayout;

    /**
     * Set only by bindTemplate; both row click handlers read it at click time, not when they are
     * created.
     */
    private SelectStartPointListener listener;

    public SelectStartPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        this.layoutInflater = LayoutInflater.from(this.context);
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search this view's own tree.
        this.layoutInflater.inflate(R.layout.widget_select_start_point, this);

        currentPointNameView = (TextView) this.findViewById(R.id.current_point_name);
        currentPointDateView = (TextView) this.findViewById(R.id.current_point_date);
        startPointNameView = (TextView) this.findViewById(R.id.start_point_name_tv);
        startPointDateView = (TextView) this.findViewById(R.id.start_point_date_tv);
        promptView = (TextView) this.findViewById(R.id.prompt_view);

        pointNameLayout = (RelativeLayout) this.findViewById(R.id.point_name_layout);
        pointDateLayout = (RelativeLayout) this.findViewById(R.id.point_date_layout);

        // The prompt joins two string resources with one space between them.
        String prompt = ValueUtil.getString(R.string.select_sport_tip1) + " "
                + ValueUtil.getString(R.string.select_sport_tip2);
        promptView.setText(prompt);

        pointNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == listener){
                    return;
                }
                listener.selectStartPoint();
            }
        });

        pointDateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == listener){
                    return;
                }
                listener.selectStartPointDate();
            }
        });
    }

    public void bindTemplate(Template t, SelectStartPointListener l) {
        // The listener is stored before the emptiness check, so taps on the rows still reach it
        // even when the template yields no point info.
        this.listener = l;

        CurrentPointInfo info = ValueUtil.getCurrentPointInfoByTemplate(t);

        // On empty info both current-point labels keep whatever they showed before.
        if (ValueUtil.isEmpty(info)) {
            return;
        }

        // Each label is the resource prefix followed directly by the value, with no separator
        // added here.
        currentPointNameView.setText(ValueUtil.getString(R.string.current_point) + info.getCurrentPointName());
        currentPointDateView.setText(ValueUtil.getString(R.string.current_point_date) + info.getCurrentPointDate());
    }

    public void setSelectStartPointName(String name) {
        // A blank name leaves the previously shown name.
        if (StringUtil.isBlank(name)) {
            return;
        }
        startPointNameView.setText(name);
    }

    public void setSelectStartPointDate(String date) {
        // Same rule as the name: a blank date leaves the previously shown date.
        if (StringUtil.isBlank(date)) {
            return;
        }
        startPointDateView.setText(date);
    }

    /**
     * Returns the displayed text, so before any non-blank date is set it is the text the layout
     * first gives this view.
     */
    public String getStartPointDate() {
        return startPointDateView.getText().toString();
    }
}
