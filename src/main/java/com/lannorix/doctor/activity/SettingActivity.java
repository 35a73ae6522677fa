/*
 * Settings screen with three on/off switches (news, form, template) and links to feedback, a
 * customer-service call, a WebViewActivity page and logout, plus the app version. initData reads
 * three string fields of the current user into booleans and draws the switch icons; each tap flips
 * a boolean and redraws its icon. Leaving through the title-bar back button or the system back key
 * copies the booleans back onto the user and sends them with dao.editDoctorInfo. Logout opens the
 * login screen and, if a token exists, sends a logout request.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * The sense is inverted: "1" in a user field means the switch is off, and "0" means it is on.
     */
    private static final String CLICK_CLOSED = "1";//已点击关闭
    private static final String CLICK_OPEN = "0";//未点击关闭

    @ViewInject(R.id.tvFeedback)
    private TextView tvFeedback;
    @ViewInject(R.id.tvLoginout)
    private TextView tvLoginout;
    @ViewInject(R.id.rlTel)
    private RelativeLayout rlTel;
    @ViewInject(R.id.ivNews)
    private ImageView ivNews;
    @ViewInject(R.id.ivForm)
    private ImageView ivForm;
    @ViewInject(R.id.ivTemplate)
    private ImageView ivTemplate;
    @ViewInject(R.id.tvFree)
    private TextView tvFree;
    @ViewInject(R.id.tvVersion)
    private TextView tvVersion;

    /**
     * These defaults stay in place when a user field is neither "0" nor "1", for example null, so
     * such a switch shows as on.
     */
    private boolean newsOpen = true;
    private boolean formOpen = true;
    private boolean tempOpen = true;

    /**
     * Both are read once in initData and reused when saving settings or logging out.
     */
    private String token;
    private UserInfo user;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_setting);
        activityList.add(this);
    }

    @Override
    protected void registerEvents() {
        tvFeedback.setOnClickListener(listener);
        tvLoginout.setOnClickListener(listener);
        ivNews.setOnClickListener(listener);
        ivForm.setOnClickListener(listener);
        ivTemplate.setOnClickListener(listener);
        rlTel.setOnClickListener(listener);
        tvFree.setOnClickListener(listener);

        // The title-bar back button saves the settings before finishing. System back does the same
        // through onBackPressed.
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEditUserSetting();
                finish();
            }
        });
        String version = AppUtils.getAppVersionName();
        // Inserts the app version name into the txt_version format string.
        tvVersion.setText(String.format(getString(R.string.txt_version), version));
    }

    @Override
    protected void initData() {
        token = UserData.instance().getToken();
        user = UserData.instance().getUser();
        // With no user, the switch icons are never set by code and keep whatever images the layout
        // gives them.
        if(!ValueUtil.isEmpty(user)){
            String cust = user.getNewCustRe();
            if(CLICK_CLOSED.equals(cust)){
                newsOpen = false;
            }else if(CLICK_OPEN.equals(cust)){
                newsOpen = true;
            }
            setNewsStatus();

            String form = user.getSurvyOkRe();
            if(CLICK_CLOSED.equals(form)){
                formOpen = false;
            }else if(CLICK_OPEN.equals(form)){
                formOpen = true;
            }
            setFormStatus();

            String temp = user.getNewTempRe();
            if(CLICK_CLOSED.equals(temp)){
                tempOpen = false;
            }else if(CLICK_OPEN.equals(temp)){
                tempOpen = true;
            }
            setTemplateStatus();
        }
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id){
                case R.id.ivNews:
                    newsOpen = !newsOpen;
                    setNewsStatus();
                    break;
                case R.id.ivForm:
                    formOpen = !formOpen;
                    setFormStatus();
                    break;
                case R.id.ivTemplate:
                    tempOpen = !tempOpen;
                    setTemplateStatus();
                    break;
                case R.id.tvFeedback:
                    startCOActivity(FeedbackActivity.class);
                    break;
                case R.id.rlTel:
                    showMakePhoneDialog();
                    break;
                case R.id.tvLoginout:
                    showExitAppDialog();
                    break;
                case R.id.tvFree:
                    startCOActivity(WebViewActivity.class);
                    break;
            }
        }
    };

    /**
     * Opens the login screen first, then fires the logout request without waiting for it. All of
     * its callbacks are empty, so the result is ignored. No request is sent when the token is
     * empty.
     */
    protected void doLoginout(){
        openLoginAct();
        if(!ValueUtil.isStrEmpty(token)){
            dao.loginOut(131, token, new ResponseResultListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(String errorDesc) {

                }

                @Override
                public void loginAgain() {

                }
            });
        }
    }

    /**
     * Runs on every exit, even when no switch has changed, and sends the whole user object after
     * copying the switch states into it. A loginAgain response sends the user to the login screen.
     */
    protected void doEditUserSetting(){
        if(!ValueUtil.isEmpty(user)){
            setEditUserInfo();
            dao.editDoctorInfo(124, user, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    System.out.println("用户信息修改成功...");
                }

                @Override
                public void onFailed(String errorDesc) {
                    System.out.println("用户信息修改失败..." + errorDesc);
                }

                @Override
                public void loginAgain() {
                    openLoginAct();
                }
            });
        }
    }

    /**
     * 配置编辑用户信息
     */
    private void setEditUserInfo(){
        // Mirrors the mapping in initData: an open switch is written as "0" and a closed one as
        // "1". For example, newsOpen false stores newCustRe "1".
        if(!ValueUtil.isEmpty(user)){
            if(newsOpen){
                user.setNewCustRe(CLICK_OPEN);
            }else{
                user.setNewCustRe(CLICK_CLOSED);
            }

            if(formOpen){
                user.setSurvyOkRe(CLICK_OPEN);
            }else{
                user.setSurvyOkRe(CLICK_CLOSED);
            }

            if(tempOpen){
                user.setNewTempRe(CLICK_OPEN);
            }else{
                user.setNewTempRe(CLICK_CLOSED);
            }
        }
    }

    private void setNewsStatus(){
        if(newsOpen){
            ivNews.setImageResource(R.drawable.open);
        }else{
            ivNews.setImageResource(R.drawable.close);
        }
    }

    private void setFormStatus(){
        if(formOpen){
            ivForm.setImageResource(R.drawable.open);
        }else{
            ivForm.setImageResource(R.drawable.close);
        }
    }

    private void setTemplateStatus(){
        if(tempOpen){
            ivTemplate.setImageResource(R.drawable.open);
        }else{
            ivTemplate.setImageResource(R.drawable.close);
        }
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onBackPressed() {
        doEditUserSetting();
        // Saves before super.onBackPressed so the request is issued before the activity finishes.
        super.onBackPressed();
    }

    protected void showMakePhoneDialog() {
        DialogUtils.showDialog(this, getString(R.string.txt_call_phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doMakePhone();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 打电话给客服
     */
    protected void doMakePhone() {
        PhoneUtils.makePhone(this, getString(R.string.txt_phone_number));
    }

    protected void showExitAppDialog() {
        DialogUtils.showDialog(this, getString(R.string.txt_exit_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doLoginout();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

}
