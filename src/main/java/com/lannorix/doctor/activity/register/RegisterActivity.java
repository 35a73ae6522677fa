/*
 * Collects a phone number and asks the server to send a verification code for registration. The 注册
 * button can only be pressed when the number is 11 characters and passes PhoneUtils.isPhoneNumber.
 * The phone field's watcher strips spaces into registerPhone and re-runs checkLoginStatus; both
 * the button state and the request read that field. On success, or on result code A132, it opens
 * RegisterCodeActivity with the number and an issend flag; on result code 400 it opens
 * LoginActivity with the typed text instead. The link under the form switches to LoginActivity and
 * closes this screen.
 */
package com.lannorix.doctor.activity.register;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ClearEditText;
import com.renbenix.toolslib.utils.InputUtils;
import com.renbenix.toolslib.utils.PhoneTextWatcher;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.login.LoginActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.UpdateApkManager;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.ClickBtn;
import com.lannorix.doctor.wxapi.WXloginView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.et_register_phone)
    private ClearEditText etRegisterPhone;

    @ViewInject(R.id.tv_login)
    private TextView tvLogin;

    @ViewInject(R.id.btn_register)
    private ClickBtn btnRegister;

    /**
     * logo动画的图标
     */
    @ViewInject(R.id.iv_logo)
    private ImageView ivLogo;

    /**
     * 注册手机 账号起始
     */
    @ViewInject(R.id.ll_center)
    private LinearLayout llCenter;

    /**
     * 微信登录
     */
    @ViewInject(R.id.wx_login_view)
    private WXloginView wxLoginView;

    /**
     * Phone number with spaces removed. The text watcher and registerEvents write it;
     * checkLoginStatus, doGetVerficationCode and openRegisterCodeActivity read it.
     */
    private String registerPhone;

    @Override
    protected void installViews() {
        setmTitleBarColor("#FAFDFF");
        AppManager.showPromotionIfNeeded(this);
        setContentView(R.layout.action_register);
        x.view().inject(this);
    }

    @Override
    protected void registerEvents() {
        btnRegister.setDisabledWithCallback("注册",
                new ClickBtn.CallBtnClick() {

                    @Override
                    public void onClick() {
                        doGetVerficationCode();
                        DataAnalysisManager.recordEvent("Doctor_Register_Click");
                    }
                });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataAnalysisManager.recordEvent("Doctor_Register_HasAccount_Login");
                // Switches to the login screen with a slide transition and then finishes this
                // activity, so this screen is not left behind it.
                startCOActivity(LoginActivity.class);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                finish();
            }
        });

        etRegisterPhone.addTextChangedListener(new PhoneTextWatcher(etRegisterPhone, new PhoneTextWatcher.callBackText() {
            @Override
            public void backObj(String str) {
                // Each edit resets the text colour to black and rebuilds registerPhone without the
                // spaces the formatting watcher inserts. For example, "138 0000 0000" becomes
                // "13800000000", which is 11 characters.
                etRegisterPhone.setTextColor(getResources().getColor(R.color.black));
                registerPhone = etRegisterPhone.getText().toString();

                if (ValueUtil.isStrNotEmpty(registerPhone) && registerPhone.contains(" "))
                    registerPhone = registerPhone.replace(" ", "");

                checkLoginStatus();
            }
        }));

        // Runs the same evaluation once at setup on text the field already holds, so the button
        // state is right before the first edit.
        registerPhone = etRegisterPhone.getText().toString();
        if (ValueUtil.isStrNotEmpty(registerPhone) && registerPhone.contains(" "))
            registerPhone = registerPhone.replace(" ", "");

        checkLoginStatus();

        //隐入，中间动画
        ivLogo.setAnimation(AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.anim_scal_in));
        llCenter.setAnimation(AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.anim_login));
        wxLoginView.setAnimation(AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.anim_layout));

    }

    @Override
    protected void initData() {
        // Stores "1" under the isFirstGuide key in the isFirstGuide preference group each time
        // this screen's data is initialised.
        SpfUtil.saveSpfValue(this, SpfUtil.SpfEnum.isFirstGuide.getType(), "isFirstGuide", "1");
    }

    @Override
    protected void resumeData() {
    }


    /**
     * 检查登录状态
     */
    private void checkLoginStatus() {
        // Both conditions must hold. A 10-character value such as "1380000000" leaves the button
        // unpressable whatever its format.
        if (registerPhone.length() == 11 && PhoneUtils.isPhoneNumber(registerPhone))
            btnRegister.setClick(true);
        else
            btnRegister.setClick(false);

    }


    /**
     * 获取验证码(注册)
     */
    private void doGetVerficationCode() {
        // The same number is checked again here, so empty or invalid input shows a toast instead
        // of sending a request.
        if (ValueUtil.isStrEmpty(registerPhone)) {
            ToastHelper.showToast(R.string.toast_input_phone);
            return;
        }

        if (!PhoneUtils.isPhoneNumber(registerPhone)) {
            ToastHelper.showToast(R.string.toast_input_phone_is_error);
            return;
        }
        // Shows loading and locks the phone field while the request runs; both callbacks below
        // unlock the field and restore the button label.
        btnRegister.showLoading("提交中");
        InputUtils.setEditTextFocusable(etRegisterPhone, false);

        VerficationEntity verficationEntity = new VerficationEntity();
        verficationEntity.setLoginName(registerPhone);
        // Fixed request values; codeType is sent as an empty string.
        verficationEntity.setUserType("2");
        verficationEntity.setCodeType("");

        dao.sendVerificationCode(OperateCode.GET_VERFICATION,
                verficationEntity, new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        InputUtils.setEditTextFocusable(etRegisterPhone, true);
                        btnRegister.setDefulText("注册");
                        openRegisterCodeActivity(true);
                    }

                    @Override
                    public void onFailed(ErrorResponse errorResponse) {
                        InputUtils.setEditTextFocusable(etRegisterPhone, true);
                        btnRegister.setDefulText("注册");

                        // With no error object there is nothing to show, so it returns once the UI
                        // is restored.
                        if (ValueUtil.isEmpty(errorResponse))
                            return;

                        String resCode = errorResponse.getResCode();
                        if (ValueUtil.isStrNotEmpty(resCode)) {
                            // Opens LoginActivity with the raw field text, spaces included, under
                            // "userInfo", but does not finish this screen.
                            if (resCode.equals("400")) {  //用户存在
                                Bundle mBundle = new Bundle();
                                mBundle.putString("userInfo", etRegisterPhone.getText().toString());
                                startCOActivity(LoginActivity.class, mBundle);
                                ToastHelper.showToast("用户名已存在");
                            } else {
                                // Result code A132 still opens the code screen, but with issend
                                // false so no countdown starts there; the server description is
                                // toasted either way.
                                if ("A132".equals(resCode)) {
                                    openRegisterCodeActivity(false);
                                }
                                ToastHelper.showToast(errorResponse.getResDesc());
                            }

                        } else {
                            ToastHelper.showToast(errorResponse.getResDesc());
                        }
                    }

                    @Override
                    public void loginAgain() {

                    }
                });


    }

    /**
     * The number is passed under the key "Token", and RegisterCodeActivity reads it back under
     * that key. issend tells that screen whether to start the resend countdown at once.
     */
    private void openRegisterCodeActivity(boolean issend) {
        Bundle mBundle = new Bundle();
        mBundle.putString("Token", registerPhone);
        mBundle.putBoolean("issend", issend);
        startCOActivity(RegisterCodeActivity.class, mBundle);
    }

    @Override
    public void finish() {
        super.finish();
        // Dismisses the UpdateApkManager dialog after the normal finish, on every path that closes
        // this screen.
        UpdateApkManager.getInstance().dismissDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on each touch before normal dispatch, so tapping anywhere closes
        // it.
        ViewUtil.hideInputMethodManager(mBaseLayout);
        return super.dispatchTouchEvent(ev);
    }
}
