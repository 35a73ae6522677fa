/*
 * Base of every page. onCreate records the page and wraps all content in a layout made of a title
 * bar and a content frame. It sets a default back action and then calls installViews,
 * registerEvents and initData in that order; onResume calls resumeData. A subclass's
 * setContentView call lands in the content frame instead of replacing the title bar. The class
 * also holds shared navigation: opening pages with extras, closing the recorded flow, sending the
 * user to login when the session ends, and routing after login by how complete the profile is.
 */
package com.lannorix.doctor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.AllTemplateActivity;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.register.BindingPhoneActivity;
import com.lannorix.doctor.activity.register.EditSpecialtyInfoActivity;
import com.lannorix.doctor.activity.register.RegisterProfessionalInforActivity;
import com.lannorix.doctor.activity.register.RegisterUserBaseInfoActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ThirdLoginEntity;
import com.lannorix.doctor.bean.vo.ShareSuccess;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;

/**
 * Description: 所有页面的基类
 * <p>
 * 页面布局 = 顶部标题栏 mTitleBar（调用 initTitleSyle 后才显示）+ setContentView 给出的内容。
 * onCreate 依次调用 installViews、registerEvents、initData；onResume 调用 resumeData。
 * 前台页面记在 BaseApp.AppContext 里（widget.DoctorRemarkView 从那里取页面打开编辑页）；
 * 打开中的页面都记在 BaseApp.activityList 里，流程结束时从中找出要关闭的页面。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * One request helper per page. Subclasses call it with an operation code and a
     * ResponseResultListener.
     */
    protected BasicRequestDao dao = new BasicRequestDao();

    /**
     * 页面根布局（标题栏 + 内容），触摸时用来收起软键盘
     */
    protected LinearLayout mBaseLayout;
    protected Titlebar mTitleBar;
    private FrameLayout mContentLayout;

    /**
     * 页面创建时的登录凭证
     */
    protected String token;

    /**
     * 创建界面、加载布局
     */
    protected abstract void installViews();

    /**
     * 注册事件
     */
    protected abstract void registerEvents();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 页面回到前台时刷新数据
     */
    protected abstract void resumeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.AppContext = this;
        BaseApp.activityList.add(this);
        // Read once, when the page is created; a later change of login does not update this field.
        token = UserData.instance().getToken();
        mBaseLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        mTitleBar = (Titlebar) mBaseLayout.findViewById(R.id.base_title_bar);
        mContentLayout = (FrameLayout) mBaseLayout.findViewById(R.id.base_content);
        // Must run before installViews. The overridden setContentView below writes into
        // mContentLayout, which exists only once this layout is inflated.
        super.setContentView(mBaseLayout);
        // 标题栏左键默认关闭页面，页面可用 setLeftBtnOnclick 换掉
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog();
                finish();
            }
        });
        // The default back action is set before these calls, so a subclass can replace it.
        // Subclasses rely on this order; for example, views injected in installViews are already
        // in place when registerEvents runs.
        installViews();
        registerEvents();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApp.AppContext = this;
        resumeData();
    }

    @Override
    protected void onDestroy() {
        // Removes every copy of this page in case it was added more than once; each remove call
        // drops only one.
        while (BaseApp.activityList.remove(this)) { }
        // Resets the foreground reference only when it still points here, so a page that has
        // already taken over keeps it. The application context then stands in for the destroyed
        // activity.
        if (BaseApp.AppContext == this) {
            BaseApp.AppContext = getApplicationContext();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears the frame first, so a second call replaces the content instead of stacking it.
        // The title bar is untouched.
        mContentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
    }

    /**
     * 显示标题栏并设置样式和标题
     */
    public void initTitleSyle(Titlebar.TitleSyle syle, String title) {
        // The title bar stays hidden until one of these methods runs.
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.applyTitleStyle(syle, title);
    }

    /**
     * 患者、模板详情式的标题：主标题 title 和副标题 subTitle
     */
    public void initTitleSyle(Titlebar.TitleSyle syle, String title, String subTitle) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.applyContentStyle(syle, title, subTitle);
    }

    /**
     * titleId 为字符串资源 id
     */
    public void initTitleSyle(Titlebar.TitleSyle syle, int titleId) {
        initTitleSyle(syle, ValueUtil.getString(titleId));
    }

    /**
     * 状态栏颜色，如 "#FAFDFF"
     */
    public void setmTitleBarColor(String color) {
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else. setStatusBarColor needs API 21.
        getWindow().setStatusBarColor(Color.parseColor(color));
    }

    /**
     * 标题栏用图片背景时，状态栏透明，跟标题栏连成一片
     */
    public void setmTitleBarBg() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void startCOActivity(Class<?> cls) {
        startCOActivity(cls, null);
    }

    public void startCOActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the page without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startCOActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 关闭流程中登记的页面和本页面
     */
    public void closeActivity() {
        // Walks a copy of the list, so the list is not changed while it is being walked. The list
        // is then cleared and this page finishes too.
        for (Activity each : new ArrayList<>(BaseApp.activityList)) {
            each.finish();
        }
        BaseApp.activityList.clear();
        finish();
    }

    /**
     * 登录失效：清除登录凭证，关闭所有页面，打开登录页
     */
    public void openLoginAct() {
        DialogUtils.dismissDialog();
        // Clears the stored token and the app-level login flag before leaving the page.
        UserData.instance().setToken("");
        ((BaseApp) getApplication()).setHasLogin(false);
        BaseApp.activityList.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task and leaves the
        // login page as the only one, which is why the list is simply cleared above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 登录后按资料完整程度进入：基本信息、注册第二步（专业信息）、补填专业，或首页
     */
    public void checkUserInfo() {
        UserData userData = UserData.instance();
        UserInfo user = userData.getUser();
        // The checks run in this order and only the first match opens a page. A user who needs
        // base info goes there even if professional info is also missing; a complete profile goes
        // to MainActivity. This page is not finished here.
        if (userData.isNeedEditBaseUserInfo()) {
            startCOActivity(RegisterUserBaseInfoActivity.class);
        } else if (userData.isNeedEditUserInfo()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("modelkey", user);
            startCOActivity(RegisterProfessionalInforActivity.class, bundle);
        } else if (userData.isNeedEditProfessionUserInfo()) {
            startCOActivity(EditSpecialtyInfoActivity.class);
        } else {
            startCOActivity(MainActivity.class);
        }
    }

    /**
     * 第三方平台登录（loginType: BundleKey.LoginType）；没有手机号的账号先去绑定手机
     */
    public void getThirdLogin(Context context, int loginType, ThirdLoginEntity entity) {
        DialogUtils.waitDialog(context);
        dao.thirdLogin(189, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                DialogUtils.dismissDialog();
                ((BaseApp) getApplication()).setHasLogin(true);
                UserInfo user = UserData.instance().getUser();
                // A logged-in user without a mobile number must bind one before the profile
                // checks; otherwise checkUserInfo picks the next page. This page finishes in
                // either case.
                if (user != null && ValueUtil.isStrEmpty(user.getMobile())) {
                    startCOActivity(BindingPhoneActivity.class);
                } else {
                    checkUserInfo();
                }
                finish();
            }

            @Override
            public void onFailed(ErrorResponse response) {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(response.getResDesc());
                // On failure the user is sent back to the login page and this page closes.
                startCOActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 分享成功后通知后台（分享次数加 1）
     */
    public void getShareSuccessback(ShareSuccess shareSuccess) {
        // No listener is passed, so the result is neither shown nor retried.
        dao.shareSuccess(162, shareSuccess, null);
    }

    /**
     * 还没有启用的模板：提示先去添加模板
     */
    public void showAddTemplateDialog() {
        DialogUtils.showDialog(this, getString(R.string.no_active_templet_msg), false, new DialogCallBack() {
            @Override
            public void onSure() {
                // Only confirming acts; cancelling does nothing here.
                startCOActivity(AllTemplateActivity.class);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        });
    }
}
