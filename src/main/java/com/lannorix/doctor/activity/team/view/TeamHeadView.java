/*
 * Shows a team's icon, name and type badge at the top of a team page, and opens the team
 * introduction when its row is tapped. initView inflates the layout and binds the @ViewInject
 * fields through xUtils. fillData stores the team and the fromList flag, registers the click
 * listener and fills the views. onClick then passes that same stored team and flag to
 * TeamInfoActivity, so taps only open the activity after fillData has been given a non-empty team.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.info.TeamInfoActivity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队信息顶部view
 */

public class TeamHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Replaced by the context passed to fillData; onClick uses it to start the activity.
     */
    private Context mContext;

    private Team mTeam;

    @ViewInject(R.id.iv_team_icon)
    MLImageView ivTeamIcon;

    @ViewInject(R.id.iv_team_type)
    ImageView ivTeamType;

    @ViewInject(R.id.tv_team_name)
    TextView tvTeamName;

    @ViewInject(R.id.rl_team_introduce)
    RelativeLayout rlTeamIntroduce;
    /**
     * Passed on to TeamInfoActivity as the "fromteamlist" extra.
     */
    private boolean fromList;

    public TeamHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TeamHeadView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View v = inflate(context, R.layout.view_team_head, this);
        // Binds the annotated fields from the inflated view; without this step they stay null and
        // fillData would fail.
        x.view().inject(v);
    }

    /**
     * 填入数据
     *
     * @param team 团队
     */
    public void fillData(Context context, Team team, boolean fromList) {
        mContext = context;
        mTeam = team;
        this.fromList = fromList;
        // The listener is registered before the empty check, so the row is clickable even for an
        // empty team; onClick returns early in that case.
        rlTeamIntroduce.setOnClickListener(this);


        if (ValueUtil.isEmpty(team)) return;

        // The team's face is loaded into the icon, with default_head_icon passed as the default
        // resource.
        IfuUtils.loadImage(mContext, ivTeamIcon, team.getFace(), R.drawable.default_head_icon);

        // An empty name shows as blank text.
        if (StringUtil.isEmpty(team.getName())) tvTeamName.setText("");
        else tvTeamName.setText(team.getName());

        // If the type matches none of the three values, ivTeamType keeps whatever image it already
        // had, either from the layout or from an earlier fillData call.
        if (BundleKey.TeamType.FREE.getValue() == team.getType()) {//自由团队
            ivTeamType.setImageResource(R.drawable.ico_team_free);
        } else if (BundleKey.TeamType.DEPART.getValue() == team.getType()) {//科室团队
            ivTeamType.setImageResource(R.drawable.ico_department_team);
        } else if (BundleKey.TeamType.HOSPTAIL.getValue() == team.getType()) {//院内团队
            ivTeamType.setImageResource(R.drawable.ico_board);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_team_introduce://团队简介
                if (ValueUtil.isEmpty(mTeam)) return;

                Intent intent = new Intent(mContext, TeamInfoActivity.class);
                intent.putExtra("fromteamlist", fromList);
                // putExtra accepts the Team object only because Team is Serializable or
                // Parcelable; the receiving activity reads it back under the "teamTo" key.
                intent.putExtra("teamTo", mTeam);
                mContext.startActivity(intent);
                break;
        }
    }
}
