/*
 * Binds a mobile number to the account identified by the current login token. The phone field's
 * text is kept space-free in registerPhone, and every edit to either field rechecks whether submit
 * may be enabled. tvSendCode asks the server for a binding-type code and, on success, starts a
 * countdown that blocks repeat requests until it ends. Submit checks both inputs, locks the fields
 * and sends the number, code and token through dao.synchronizeUser. Success clears the
 * open_certify_dialog preference, runs checkUserInfo and closes the screen; failure unlocks the
 * fields for another try.
 */
package com.lannorix.doctor.activity.register;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.BindingUserEntity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.CodeTimeManagaer;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.ClickBtn;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定手机号
 */

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btnRegisterAccount)
    ClickBtn btnRegisterAccount;        // 提交
    @ViewInject(R.id.tvSendCode)
    TextView tvSendCode;         // 发送验证码
    @ViewInject(R.id.tvService)
    TextView tvService;         // 服务及隐私
    @ViewInject(R.id.etRegisterPhone)
    ClearEditText etRegisterPhone;      // 手机号
    @ViewInject(R.id.etRegisterCode)
    EditText etRegisterCode;        //  验证码

    /**
     * Code text that checkLoginStatus and checkData read from etRegisterCode, and that register
     * then sends.
     */
    private String registerCode;        // 验证码

    /**
     * True while the countdown runs: each tick sets it and the countdown's end clears it. While it
     * is true, taps on tvSendCode send nothing.
     */
    private boolean getCodeing = false;         // 获取验证码中
    private CodeTimeManagaer codeTimeManagaer;
    private Context mContext;
    /**
     * Phone digits without spaces; e.g. field text "138 0013 8000" is held as "13800138000". It
     * starts empty so checkLoginStatus can read its length before any input.
     */
    private String registerPhone = "";

    @Override
    protected void installViews() {
        setmTitleBarColor("#FAFDFF");
        setContentView(R.layout.activity_bind_phone);
        x.view().inject(this);
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.NoTitle, null);
    }

    @Override
    protected void registerEvents() {
        // Opens the keyboard on the phone field as soon as the screen is set up.
        ViewUtil.showInputMethodManager(etRegisterPhone);
        // Submit starts disabled; checkLoginStatus turns it on once both fields have the expected
        // lengths.
        btnRegisterAccount.setDisabledWithCallback("提交", new ClickBtn.CallBtnClick() {

            @Override
            public void onClick() {
                checkData();
            }
        });

        tvSendCode.setOnClickListener(this);
        tvService.setOnClickListener(this);

        // Both fields drop emoji input, and each change reruns checkLoginStatus so the submit
        // state follows the text.
        EmojiFilter.addEmojiStripper(this, etRegisterCode, new EmojiFilter.CallBackText() {
            @Override
            public void back(String str) {
                checkLoginStatus();
            }
        });
        EmojiFilter.addEmojiRemover(this, etRegisterPhone, new EmojiFilter.CallBackText() {
            @Override
            public void back(String str) {
                checkLoginStatus();
            }
        });

        etRegisterPhone.addTextChangedListener(new PhoneTextWatcher(etRegisterPhone, new PhoneTextWatcher.callBackText() {
            @Override
            public void backObj(String str) {
                // Re-reads the whole field text rather than using str, then strips spaces so the
                // length and format checks see only digits.
                registerPhone = etRegisterPhone.getText().toString();
                if (ValueUtil.isStrNotEmpty(registerPhone) && registerPhone.contains(" ")) {
                    registerPhone = registerPhone.replace(" ", "");
                }
            }
        }));
        AppUtils.setEditTextSelection(etRegisterCode);
        AppUtils.setEditTextSelection(etRegisterPhone);
        // Sets the initial submit state from whatever the fields already hold.
        checkLoginStatus();
    }

    @Override
    protected void initData() {
        // Applies the same space stripping as the text watcher, for text already in the field
        // before any edit.
        registerPhone = etRegisterPhone.getText().toString();
        if (ValueUtil.isStrNotEmpty(registerPhone) && registerPhone.contains(" ")) {
            registerPhone = registerPhone.replace(" ", "");
        }
    }

    @Override
    protected void resumeData() {

    }

    /* *
     * 点击事件
      */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendCode: {//获取验证码
                // Ignored during the countdown, so a code cannot be requested again until the
                // countdown finishes.
                if (!getCodeing) {
                    doGetVerficationCode();
                    DataAnalysisManager.recordEvent("Doctor_ThirdLogin_Register_BtnSendCode");
                }
            }
            break;
            case R.id.tvService:{//服务及隐私
                Bundle bun = new Bundle();
                bun.putString("web_title", "用户协议及隐私政策");
                bun.putString("web_url", BaseConstant.getStatementUrl(mContext));
                startCOActivity(WebViewActivity.class, bun);
            }
            break;
        }
    }

    /**
     * 获取验证码
     */
    private void doGetVerficationCode() {
        // An empty number, or one that fails PhoneUtils.isMobileNumber, stops here with a toast
        // and no request.
        if (ValueUtil.isStrEmpty(registerPhone)) {
            ToastHelper.showToast(R.string.count_not_empty);
            return;
        }
        if (!PhoneUtils.isMobileNumber(registerPhone)) {
            ToastHelper.showToast(R.string.phone_format_error);
            return;
        }
        VerficationEntity entity = new VerficationEntity();
        entity.setLoginName(registerPhone);
        entity.setUserType("2");
        entity.setCodeType(BundleKey.CodeType.BINDING_PHONE.getValue());
        dao.sendVerificationCode(OperateCode.GET_VERFICATION, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("获取验证码成功!");
                // The countdown starts only after the server confirms sending. A failed request
                // leaves tvSendCode ready for another tap.
                showTime();
            }

            @Override
            public void onFailed(ErrorResponse errObj) {
                ToastHelper.showToast(errObj.getResDesc());
            }

            @Override
            public void loginAgain() {
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * 显示验证码倒计时
     */
    private void showTime() {
        // A new CodeTimeManagaer is created for each successful request, and the field keeps only
        // the latest one.
        codeTimeManagaer = new CodeTimeManagaer(this, new CodeTimeManagaer.CallBack() {

            @Override
            public void backTime(int time) {
                // Shows the remaining seconds on the button, e.g. 59 becomes 59''.
                tvSendCode.setText(time + "''");
                getCodeing = true;
            }

            @Override
            public void finish() {
                getCodeing = false;
                tvSendCode.setText(R.string.again_get_code);
            }
        });
    }

    /**
     * 验证注册参数
     */
    private void checkData() {
        registerCode = etRegisterCode.getText().toString();
        // Only emptiness is checked here; the lengths are enforced earlier by keeping submit
        // disabled.
        if (ValueUtil.isStrEmpty(registerPhone)) {
            ToastHelper.showToast(R.string.phone_not_empty);
            return;
        }
        if (ValueUtil.isStrEmpty(registerCode)) {
            ToastHelper.showToast(R.string.code_not_empty);
            return;
        }
        // The fields are made unfocusable while the request is out so the submitted values cannot
        // change; onFailed restores them.
        btnRegisterAccount.showLoading("提交中");
        InputUtils.setEditTextFocusable(etRegisterPhone, false);
        InputUtils.setEditTextFocusable(etRegisterCode, false);
        register();
    }

    /**
     * 注册
     */
    private void register() {
        BindingUserEntity user = new BindingUserEntity();
        user.setMobile(registerPhone);
        user.setUserType(2);
        user.setCheckCode(registerCode);
        // The binding targets the account of the stored login token.
        user.setToken(UserData.instance().getToken());
        dao.synchronizeUser(193, user, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                DataAnalysisManager.recordEvent("Doctor_Binding_Mobile_Register");
                // Stores an empty open_certify_dialog value. checkUserInfo then runs before the
                // screen finishes.
                ReferenceUtils.setString("open_certify_dialog", "");
                checkUserInfo();
                finish();
            }

            @Override
            public void onFailed(ErrorResponse errObj) {
                // Restores the button label and the field focus that checkData took away, so the
                // user can correct the input and resubmit.
                btnRegisterAccount.setDefulText("提交");
                InputUtils.setEditTextFocusable(etRegisterPhone, true);
                InputUtils.setEditTextFocusable(etRegisterCode, true);
                ToastHelper.showToast(errObj.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 提交按钮状态
     */
    private void checkLoginStatus() {
        registerCode = etRegisterCode.getText().toString();
        // Submit is enabled only for exactly 11 phone digits and exactly 4 code characters. For
        // example, a 10-digit number or a 5-character code keeps it disabled.
        if (registerPhone.length() == 11 && registerCode.length() == 4) {
            btnRegisterAccount.setClick(true);
        } else {
            btnRegisterAccount.setClick(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, including one on an input field, first hides the keyboard and is then
        // dispatched normally.
        ViewUtil.hideInputMethodManager(mBaseLayout);
        return super.dispatchTouchEvent(ev);
    }
}
