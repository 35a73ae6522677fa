/*
 * Completes registration using the phone number and send flag passed from the first screen. The
 * user enters a four-character code and a password, and they are submitted to create the account.
 * A CodeTimeManagaer countdown drives the resend link, and getCodeing blocks resends while it
 * ticks. Both edit fields re-run checkLoginStatus on every change to enable the submit button.
 * Pressing it runs checkData, which validates, locks the inputs and calls register. register sends
 * the password's MD5 hash; on success it caches that hash and closes open RegisterActivity
 * instances and this screen, and on failure it unlocks the inputs.
 */
package com.lannorix.doctor.activity.register;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ClearEditText;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.InputUtils;
import com.renbenix.toolslib.utils.PhoneTextWatcher;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.WebViewActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.to.RegisterEntity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.manager.CodeTimeManagaer;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.ClickBtn;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 验证码提交
 */
public class RegisterCodeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_register_phone)
    private TextView tvRegisterPhone;

    @ViewInject(R.id.tv_send_code)
    private TextView tvSendCode;

    @ViewInject(R.id.et_register_code)
    private ClearEditText etRegisterCode;

    @ViewInject(R.id.et_register_pwd)
    private ClearEditText etRegisterPwd;

    @ViewInject(R.id.llShowPwd)
    private LinearLayout llShowPwd;

    @ViewInject(R.id.ivShowPwd)
    private ImageView ivShowPwd;

    @ViewInject(R.id.btn_register)
    private ClickBtn btnRegister;

    /**
     * 用户协议
     */
    @ViewInject(R.id.tv_service)
    private TextView tvService;



    /**
     * Whether the password is shown as plain text; the llShowPwd tap flips it and
     * updatePwdShowStatus applies it.
     */
    private boolean showPwd = false;

    private Context mContext;

    private CodeTimeManagaer codeTimeManagaer;

    /**
     * True from the first countdown tick until the countdown finishes; while it is true, taps on
     * the resend link are ignored.
     */
    private boolean getCodeing = false; //正在获取短信中

    private Handler handler;

    /**
     * Phone number from RegisterActivity, read from the "Token" extra in initData.
     */
    private String registerPhone = "";

    private String registerCode;

    private String registerPwd;

    private boolean isSend = false;

    @Override
    protected void installViews() {
        setmTitleBarColor("#FAFDFF");
        setContentView(R.layout.action_register_code);
        x.view().inject(this);
        mContext = this;

        initTitleSyle(Titlebar.TitleSyle.NoTitle, null);
    }

    @Override
    protected void registerEvents() {
        // Opens the keyboard on the code field as the screen is set up.
        ViewUtil.showInputMethodManager(etRegisterCode);

        tvSendCode.setOnClickListener(this);
        llShowPwd.setOnClickListener(this);
        tvService.setOnClickListener(this);

        // The code field goes through EmojiFilter; its callback resets the colour and re-evaluates
        // the button, as the password watcher below does.
        EmojiFilter.addEmojiRemover(this, etRegisterCode, new EmojiFilter.CallBackText() {
            @Override
            public void back(String str) {
                etRegisterCode.setTextColor(getResources().getColor(R.color.black));
                checkLoginStatus();
            }
        });


        etRegisterPwd.addTextChangedListener(new TextWatcher() {
            @Override //文本改变前
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override   //文本改变
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etRegisterPwd.setTextColor(getResources().getColor(R.color.black));
                checkLoginStatus();
            }

            @Override  //文本改变后
            public void afterTextChanged(Editable s) {
            }

        });

        // Initial evaluation, so the button matches whatever text the fields hold before any edit.
        checkLoginStatus();


    }

    @Override
    protected void initData() {
        btnRegister.setDisabledWithCallback("提交",
                new ClickBtn.CallBtnClick() {

                    @Override
                    public void onClick() {
                        checkData();
                        DataAnalysisManager.recordEvent("Doctor_Register_Code_Commit");
                    }
                });

        // If the extras are missing, the number is null and isSend is false; the formatted number
        // is only shown when it is non-empty.
        registerPhone = getIntent().getStringExtra("Token");
        isSend = getIntent().getBooleanExtra("issend", false);

        String phoneStr = PhoneTextWatcher.formatPhone(registerPhone);
        if (ValueUtil.isStrNotEmpty(phoneStr))
            tvRegisterPhone.setText(phoneStr);
        // When RegisterActivity already sent a code (issend true), the countdown starts at once
        // instead of waiting for a resend tap.
        if (isSend)
            showTime();

        // Applies the initial masked state, since showPwd starts false.
        updatePwdShowStatus();

    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:  //重新获取
                // Resend is ignored while the countdown is running.
                if (!getCodeing)
                    doGetVerficationCode();
                break;

            case R.id.llShowPwd:  //显示密码
                showPwd = !showPwd;
                updatePwdShowStatus();
                break;

            case R.id.tv_service:  //用户协议
                Bundle mBundle = new Bundle();
                mBundle.putString("web_title", "用户协议及隐私政策");
                // Opens the statement URL from BaseConstant in WebViewActivity, passing the title
                // and URL under web_title and web_url.
                mBundle.putString("web_url", BaseConstant.getStatementUrl(mContext));
                startCOActivity(WebViewActivity.class, mBundle);
                break;

            default:
                break;
        }
    }


    /**
     * 获取验证码(注册)
     */
    private void doGetVerficationCode() {
        // The same checks as on the first screen, here applied to the number that came from the
        // intent.
        if (ValueUtil.isStrEmpty(registerPhone)) {
            ToastHelper.showToast(R.string.toast_input_phone);
            return;
        }

        if (!PhoneUtils.isPhoneNumber(registerPhone)) {
            ToastHelper.showToast(R.string.toast_input_phone_is_error);
            return;
        }

        VerficationEntity verficationEntity = new VerficationEntity();
        verficationEntity.setLoginName(registerPhone);
        verficationEntity.setUserType("2");
        verficationEntity.setCodeType("");

        dao.sendVerificationCode(OperateCode.GET_VERFICATION,
                verficationEntity, new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        ToastHelper.showFinish("获取验证码成功!");
                        // Only a successful send restarts the countdown; a failure only shows the
                        // server's description.
                        showTime();
                    }

                    @Override
                    public void onFailed(ErrorResponse errorResponse) {
                        ToastHelper.showToast(errorResponse.getResDesc());
                    }

                    @Override
                    public void loginAgain() {

                    }
                });
        DialogUtils.waitDialog(this);

    }

    private void showTime() {
        // Each call creates a new CodeTimeManagaer. Each tick writes the remaining value followed
        // by two quote marks, so 45 shows as 45''. Its finish restores the default label and
        // allows resending.
        codeTimeManagaer = new CodeTimeManagaer(this, new CodeTimeManagaer.CallBack() {
            @Override
            public void backTime(int time) {
                tvSendCode.setText(time + "''");
                getCodeing = true;
            }

            @Override
            public void finish() {
                getCodeing = false;
                tvSendCode.setText(R.string.action_bind_get_verfication_code);
            }
        });
    }

    private void updatePwdShowStatus() {
        if (showPwd) {
            ivShowPwd.setImageResource(R.mipmap.ic_pwd_show);
            // HideReturnsTransformationMethod shows the characters; PasswordTransformationMethod
            // masks them.
            etRegisterPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            ivShowPwd.setImageResource(R.mipmap.ic_pwd_hide);
            etRegisterPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    /**
     * Reads both fields fresh and checks in order: code present, password present, then password
     * at least 6 characters. It toasts the first failure; the code's length is not checked here.
     */
    private void checkData() {
        registerCode = etRegisterCode.getText().toString();
        registerPwd = etRegisterPwd.getText().toString();

        if (ValueUtil.isStrEmpty(registerCode)) {
            ToastHelper.showToast(R.string.toast_input_verfication_code);
            return;
        }

        if (ValueUtil.isStrEmpty(registerPwd)) {
            ToastHelper.showToast(R.string.toast_password);
            return;
        }

        if (registerPwd.length() < 6) {
            ToastHelper.showToast(R.string.toast_pwd_lenght);
            return;
        }

        // Locks both fields, the show-password toggle and the title bar during the request;
        // register's failure callback unlocks all of them.
        btnRegister.showLoading("提交中");
        InputUtils.setEditTextFocusable(etRegisterCode, false);
        InputUtils.setEditTextFocusable(etRegisterPwd, false);

        llShowPwd.setClickable(false);
        mTitleBar.setClickable(false);

        register();
    }

    private void register() {
        // The password is sent as its MD5 hash, and on success the same hash is stored in
        // CacheDataManager.
        final String newPwd = MD5Utils.md5(registerPwd);

        RegisterEntity entity = new RegisterEntity();
        entity.setLoginName(registerPhone);
        entity.setUserName("");
        entity.setPassword(newPwd);
        entity.setCheckCode(registerCode);

        dao.register(OperateCode.REGISTER, entity,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        CacheDataManager.getInstance().setPassword(newPwd);
                        // Before this screen finishes, closes every RegisterActivity still listed
                        // in BaseApp.activityList, so neither registration step stays open.
                        for (Activity activity : BaseApp.activityList) {
                            if (activity instanceof RegisterActivity) {
                                (activity).finish();
                            }
                        }
                        checkUserInfo();
                        mTitleBar.setClickable(true);
                        finish();

                        ReferenceUtils.setString("open_certify_dialog", "");

                    }

                    @Override
                    public void onFailed(ErrorResponse errorResponse) {
                        btnRegister.setDefulText("提交");
                        InputUtils.setEditTextFocusable(etRegisterCode, true);
                        InputUtils.setEditTextFocusable(etRegisterPwd, true);
                        mTitleBar.setClickable(true);
                        llShowPwd.setClickable(true);

                        // The inputs are already unlocked at this point, so the form stays usable
                        // even with no error object.
                        if (ValueUtil.isEmpty(errorResponse))
                            return;
                        ToastHelper.showToast(errorResponse.getResDesc());
                    }

                    @Override
                    public void loginAgain() {

                    }
                });
    }

    private void checkLoginStatus() {
        registerCode = etRegisterCode.getText().toString();
        registerPwd = etRegisterPwd.getText().toString();

        // Enables submit only for a password of 6 or more characters and a code of exactly 4. For
        // example, code "1234" with password "abc12" stays disabled until a sixth character is
        // typed.
        if (registerPwd.length() > 5 && registerCode.length() == 4) {
            btnRegister.setClick(true);
        } else {
            btnRegister.setClick(false);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on every touch before normal dispatch.
        ViewUtil.hideInputMethodManager(mBaseLayout);
        return super.dispatchTouchEvent(ev);
    }
}
