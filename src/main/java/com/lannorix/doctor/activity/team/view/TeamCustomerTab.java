/*
 * Provides a two-tab header for switching between all team customers and the user's own team
 * customers. initView inflates the layout, binds both labels and their indicator views, and loads
 * four slide animations once. updateUI(boolean) then reuses those cached animations and the cached
 * Resources to swap which indicator is shown and which label is highlighted. Because of this,
 * initView must have run before any call to updateUI.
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

public class TeamCustomerTab extends LinearLayout {

    /**
     * Held only long enough to inflate the layout in initView.
     */
    private LayoutInflater mInflater;
    private Context mContext;

    private TextView tvAllTeamCustomer, tvMyTeamCustomer;
    /**
     * Indicator views under each label; exactly one of them is left VISIBLE after each updateUI
     * call.
     */
    private View allCustomerView, myTeamCustomerView;

    /**
     * Cached from getResources() so updateUI can resolve the highlight and normal text colors.
     */
    private Resources res;

    //动画
    private Animation enterFromRight, enterFromLeft;
    /**
     * Loaded once in initView and shared by every switch, instead of being loaded again on each
     * call.
     */
    private Animation exitFromRight, exitFromLeft;

    public TeamCustomerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeamCustomerTab(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below can find them.
        mInflater.inflate(R.layout.view_team_customer_tab, this);

        tvAllTeamCustomer = findViewById(R.id.tv_all_team_customer);
        tvMyTeamCustomer = findViewById(R.id.tv_my_team_customer);
        allCustomerView = findViewById(R.id.v_all_customer);
        myTeamCustomerView = findViewById(R.id.v_my_team_customer);

        tvAllTeamCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvMyTeamCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        res = getResources();

        //初始化动画资源
        enterFromLeft = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_left);
        enterFromRight = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_right);
        exitFromLeft = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_left);
        exitFromRight = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_right);

    }

    /**
     * 更新UI
     *
     * @param fromLeft true：我的团队显示；
     *                 false：全部患者显示
     */
    private void updateUI(boolean fromLeft) {
        // true moves the highlight to the my-team tab, with both indicators sliding left; false
        // moves it back to the all-customer tab, with both indicators sliding right.
        if (fromLeft) {
            tvAllTeamCustomer.setTextColor(res.getColor(R.color.black_text));
            allCustomerView.startAnimation(exitFromLeft);
            // The exit animation starts before the view is hidden, and a parent still draws a
            // child while its animation is running, so the slide-out is seen before the indicator
            // disappears.
            allCustomerView.setVisibility(INVISIBLE);

            tvMyTeamCustomer.setTextColor(res.getColor(R.color.light_blue_text));
            myTeamCustomerView.startAnimation(enterFromLeft);
            myTeamCustomerView.setVisibility(VISIBLE);
        } else {
            tvAllTeamCustomer.setTextColor(res.getColor(R.color.light_blue_text));
            allCustomerView.startAnimation(enterFromRight);
            allCustomerView.setVisibility(VISIBLE);

            tvMyTeamCustomer.setTextColor(res.getColor(R.color.black_text));
            myTeamCustomerView.startAnimation(exitFromRight);
            myTeamCustomerView.setVisibility(INVISIBLE);
        }
    }
}
