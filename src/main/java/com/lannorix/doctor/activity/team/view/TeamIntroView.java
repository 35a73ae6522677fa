/*
 * Shows a team's introduction text in view_team_intro. The layout is inflated and bound once in
 * initView, and fillTeamIntroduce sets the text later. A click listener is registered on the
 * more-info row.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;

/**
 * 团队简介
 */

public class TeamIntroView extends LinearLayout {
    private LayoutInflater mInflater;
    private Context mContext;

    private LinearLayout llMoreInfo;
    private TextView tvTeamIntro;

    public TeamIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TeamIntroView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating into this attaches the layout's children here, so findViewById below resolves
        // them.
        mInflater.inflate(R.layout.view_team_intro, this);

        llMoreInfo = (LinearLayout) findViewById(R.id.ll_more_info);
        tvTeamIntro = (TextView) findViewById(R.id.tv_team_intro);

        // Registering a listener also marks the more-info row as clickable.
        llMoreInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 填充团队简介
     *
     * @param intrduce 简介内容
     */
    public void fillTeamIntroduce(String intrduce) {
        // The text is replaced as given; a null value shows as empty text.
        tvTeamIntro.setText(intrduce);
    }
}
