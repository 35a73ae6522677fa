/*
 * Provides a three-tab selector for all teams, created teams and joined teams. A shared click
 * listener saves the current tab in upType, sets the new tab in type, runs beginAnimation to slide
 * the indicator views and, if a UIListener is set, reports the new type. updateUI sets the final
 * indicator visibility and label colors from type. setTextViewColor greys out the created and
 * joined tabs when setCreateTeamAndJoinTeamStatus has made them non-clickable. The type and upType
 * fields are shared between the listener, beginAnimation and updateUI, so upType must be saved
 * before type changes.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

/**
 * 团队tab
 */

public class TeamTabView extends LinearLayout {


    private LayoutInflater mInflater;
    private Context mContext;

    private TextView tvAllTeam, tvCreateTeam, tvJoinTeam;
    private View allTeamView, createTeamView, joinTeamView;

    //动画
    private Animation enterFromRight, enterFromLeft, exitFromLeft, exitFromRight;

    private Resources res;

    /**
     * Starts at ALL_TEAM, so the first updateUI call shows the all-team indicator.
     */
    private BundleKey.TeamLevel type = BundleKey.TeamLevel.ALL_TEAM;//选中的Tab
    /**
     * Starts equal to type; the listener overwrites it on every click.
     */
    private BundleKey.TeamLevel upType = type;//上一次点击的tab

    /**
     * May stay null; the listener checks this before notifying.
     */
    private UIListener callback;

    public TeamTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeamTabView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        this.mContext = context;
        res = getResources();

        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.view_team_tab, this);

        tvAllTeam = (TextView) findViewById(R.id.tv_all_team);
        tvCreateTeam = (TextView) findViewById(R.id.tv_create_team);
        tvJoinTeam = (TextView) findViewById(R.id.tv_join_team);
        allTeamView = findViewById(R.id.v_all_team);
        createTeamView = findViewById(R.id.v_create_team);
        joinTeamView = findViewById(R.id.v_join_team);

        //初始化动画
        enterFromLeft = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_left);
        enterFromRight = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_right);
        exitFromLeft = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_left);
        exitFromRight = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_right);

        // A single listener handles all three labels and tells them apart by view id.
        tvAllTeam.setOnClickListener(listener);
        tvCreateTeam.setOnClickListener(listener);
        tvJoinTeam.setOnClickListener(listener);

        updateUI();
    }

    /**
     * 页面更新
     */
    private void updateUI() {
        // The created and joined labels are first set to black or grey according to whether they
        // are clickable; the branch below then turns only the selected label blue, while tvAllTeam
        // is set in every branch.
        setTextViewColor();
        if (BundleKey.TeamLevel.ALL_TEAM == type) {
            allTeamView.setVisibility(VISIBLE);
            createTeamView.setVisibility(INVISIBLE);
            joinTeamView.setVisibility(INVISIBLE);
            tvAllTeam.setTextColor(res.getColor(R.color.light_blue_text));
        } else if (BundleKey.TeamLevel.CREATE_TEAM == type) {
            allTeamView.setVisibility(INVISIBLE);
            createTeamView.setVisibility(VISIBLE);
            joinTeamView.setVisibility(INVISIBLE);
            tvAllTeam.setTextColor(res.getColor(R.color.black_text));
            tvCreateTeam.setTextColor(res.getColor(R.color.light_blue_text));
        } else if (BundleKey.TeamLevel.JOIN_TEAM == type) {
            allTeamView.setVisibility(INVISIBLE);
            createTeamView.setVisibility(INVISIBLE);
            joinTeamView.setVisibility(VISIBLE);
            tvAllTeam.setTextColor(res.getColor(R.color.black_text));
            tvJoinTeam.setTextColor(res.getColor(R.color.light_blue_text));
        }

        // Detaches any animation left on the indicators, so that the visibility set above is what
        // gets drawn afterwards.
        allTeamView.clearAnimation();
        createTeamView.clearAnimation();
        joinTeamView.clearAnimation();
    }

    public void setUIListener(UIListener callback) {
        this.callback = callback;
    }

    /**
     * 更改创建团队、加入团队button状态
     */
    public void setCreateTeamAndJoinTeamStatus(List<Team> createTeamList, List<Team> joinTeamList) {
        // A non-clickable label does not fire its click listener, so a tab with an empty list
        // cannot be selected.
        if (ValueUtil.isListEmpty(createTeamList)) tvCreateTeam.setClickable(false);
        else tvCreateTeam.setClickable(true);

        if (ValueUtil.isListEmpty(joinTeamList)) tvJoinTeam.setClickable(false);
        else tvJoinTeam.setClickable(true);
        // Labels are recolored right away, so that a disabled tab turns grey without waiting for a
        // click.
        setTextViewColor();
    }

    /**
     * 更改TextView颜色
     */
    private void setTextViewColor() {
        // Clickable labels are shown in black_text and non-clickable ones in login_btn_text.
        if (tvCreateTeam.isClickable()) {
            tvCreateTeam.setTextColor(res.getColor(R.color.black_text));
        } else {
            tvCreateTeam.setTextColor(res.getColor(R.color.login_btn_text));
        }

        if (tvJoinTeam.isClickable()) {
            tvJoinTeam.setTextColor(res.getColor(R.color.black_text));
        } else {
            tvJoinTeam.setTextColor(res.getColor(R.color.login_btn_text));
        }
    }

    /**
     * 开始切换动画
     */
    private void beginAnimation() {
        // The animation is chosen from the pair (type, upType). Clicking the current tab again
        // gives type == upType; for ALL or JOIN no branch matches and nothing runs, while for
        // CREATE the updateUI call further down still runs.
        if (BundleKey.TeamLevel.ALL_TEAM == type) {
            if (BundleKey.TeamLevel.CREATE_TEAM == upType) {//创建团队->所有团队

                createTeamView.startAnimation(exitFromRight);
                allTeamView.startAnimation(enterFromRight);

                updateUI();
            } else if (BundleKey.TeamLevel.JOIN_TEAM == upType) {//加入团队->所有团队

                // For a JOIN to ALL switch, the joined indicator slides out right and is hidden.
                // The created indicator then plays a slide-in, and when it ends, the created
                // indicator slides out while the all indicator slides in, so the motion passes
                // across the middle tab.
                joinTeamView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_out_right));
                joinTeamView.setVisibility(INVISIBLE);
                // A fresh animation is loaded so that its end listener fires only for this switch
                // and never stays attached to the shared enterFromRight.
                Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_right);
                enterAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        createTeamView.startAnimation(exitFromRight);
                        allTeamView.startAnimation(enterFromRight);

                        // The final state is applied only after the second half of the animation
                        // has started.
                        updateUI();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                createTeamView.startAnimation(enterAnim);
            }
        } else if (BundleKey.TeamLevel.CREATE_TEAM == type) {
            // Neighbouring tabs animate directly, without passing through an intermediate step.
            if (BundleKey.TeamLevel.ALL_TEAM == upType) {//所有团队->创建团队

                allTeamView.startAnimation(exitFromLeft);
                createTeamView.startAnimation(enterFromLeft);
            } else if (BundleKey.TeamLevel.JOIN_TEAM == upType) {//加入团队->创建团队

                joinTeamView.startAnimation(exitFromRight);
                createTeamView.startAnimation(enterFromRight);
            }

            // This runs for both CREATE switches and for a repeated click on CREATE.
            updateUI();
        } else if (BundleKey.TeamLevel.JOIN_TEAM == type) {
            if (BundleKey.TeamLevel.CREATE_TEAM == upType) {//创建团队->加入团队

                createTeamView.startAnimation(exitFromLeft);
                joinTeamView.startAnimation(enterFromLeft);

                updateUI();
            } else if (BundleKey.TeamLevel.ALL_TEAM == upType) {//所有团队->加入团队

                // For an ALL to JOIN switch, the movement mirrors the JOIN to ALL case: it slides
                // left through the created indicator in two steps.
                allTeamView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_out_left));
                allTeamView.setVisibility(INVISIBLE);
                Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_left);
                enterAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        createTeamView.startAnimation(exitFromLeft);
                        joinTeamView.startAnimation(enterFromLeft);

                        updateUI();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                createTeamView.startAnimation(enterAnim);
            }

        }
    }

    /**
     * 点击事件监听
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The previous tab is saved before type changes, so that beginAnimation knows which
            // direction to slide.
            upType = type;
            switch (v.getId()) {
                case R.id.tv_all_team://所有团队
                    type = BundleKey.TeamLevel.ALL_TEAM;
                    break;
                case R.id.tv_create_team://创建的团队
                    type = BundleKey.TeamLevel.CREATE_TEAM;
                    break;
                case R.id.tv_join_team://加入的团队
                    type = BundleKey.TeamLevel.JOIN_TEAM;
                    break;
            }
            // Animations start before the callback, so the listener is notified once the switch
            // has begun.
            beginAnimation();
            if (null == callback) return;
            // The callback receives the newly selected TeamLevel.
            callback.notifyUI(type);
        }
    };
}
