/*
 * Hosts the invite-colleagues screen. It sets up a title bar with a back button and opens
 * DescriptionActivity from the right title button. It also adds an AskFragment into the main
 * content container, and that fragment does the loading and sharing.
 */
package com.lannorix.doctor.activity.home;

import android.view.View;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.userinfo.DescriptionActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.x;

/**
 * 邀请同事界面
 */
public class InviteFriendsActivity extends BaseActivity {

    private AskFragment fragment;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_invite_friends);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn,"邀请同事");
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCOActivity(DescriptionActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        fragment = new AskFragment();
        // Places the fragment into ll_main_content; AskFragment then loads its own data in its
        // onResume.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main_content,fragment).commit();
    }

    @Override
    protected void resumeData() {

    }

}
