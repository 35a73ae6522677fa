/*
 * Shows the signed-in doctor's achievement page in a web view by appending the session token to a
 * base URL taken from BaseConstant. When there is no token, the page is not loaded and the web
 * view stays empty.
 */
package com.lannorix.doctor.activity.home;

import android.content.Context;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的成就界面
 */
public class MyAchievementActivity extends BaseActivity {
    private Context mContext;
    @ViewInject(R.id.wv_achievement)
    private XWebView wvAchievement;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_my_achievement);
        x.view().inject(this);
        // Kept so initData can pass a Context when it builds the URL.
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "我的成就");
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void initData() {
        String token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token)) {
            return;
        }
        String url = BaseConstant.getAchievementUrl(mContext);
        // The token is appended with no separator, so the base URL string must already end where
        // the token value goes.
        wvAchievement.loadPage(this, url + token);
    }

    @Override
    protected void resumeData() {

    }
}
