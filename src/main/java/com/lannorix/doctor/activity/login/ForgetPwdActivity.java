/*
 * Lets a user reset a forgotten password by phone number: it requests an SMS verification code,
 * runs a resend countdown, then submits the new password together with the code. Text watchers
 * call checkLoginStatus so the confirm button is clickable only once the phone, code and both
 * passwords reach the required lengths. On submit, checkData validates the same fields again,
 * hashes the password with MD5 and sends it. A Handler that uses this activity as its callback
 * drives the countdown, and the getCodeing flag blocks repeat code requests while it runs.
 */
package com.lannorix.doctor.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ClearEditText;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.to.ForgetPwdEntity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, Handler.Callback  {
    /**
     * Prefilled from the "modelkey" extra, then overwritten with the account field's text by every
     * check and send.
     */
    private String phone;
    
    @ViewInject(R.id.tv_send_code)
    private TextView tvCode;

    @ViewInject(R.id.et_login_phone)
    private ClearEditText etAccount;//账号

    @ViewInject(R.id.et_login_code)
    private ClearEditText etCode;//验证码
    
    @ViewInject(R.id.et_login_password)
    private ClearEditText etNewPwd;//密码

    @ViewInject(R.id.ll_show_new_password)
    private LinearLayout llShowNewPwd;

    @ViewInject(R.id.iv_show_new_password)
    private ImageView ivShowNewPwd;

    private boolean showNewPwd = false;


    @ViewInject(R.id.tv_again_login_code)
    private TextView tvConfirm;//确认修改

    @ViewInject(R.id.ll_show_new_password_again)
    private LinearLayout llShowNewPwdAgain;

    @ViewInject(R.id.iv_show_new_password_again)
    private ImageView ivShowNewPwdAgain;

    private boolean showNewPwdAgain = false;

    @ViewInject(R.id.et_again_login_password)
    private ClearEditText etNewPwdAgain;

    //标题左边返回按钮
    @ViewInject(R.id.titlebar_text_return)
    private LinearLayout LeftLayout;
    //等待时间
    private static final int DOWN_TIME = 1000;
    //控制按钮点击
    private boolean getCodeing = false;
    /**
     * Seconds left in the resend countdown; reset to 60 after each successful send and decremented
     * before each display.
     */
    private int time = 60;
    /**
     * Created in initData with this activity as callback; onDestroy removes all its pending
     * messages so no tick runs after the activity is gone.
     */
    private Handler handler;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_forget_pwd);
        // The xUtils injection must follow setContentView, because the annotated view ids are
        // looked up in the inflated layout; otherwise the fields stay null.
        x.view().inject(this);
       initTitleSyle(Titlebar.TitleSyle.LeftBtn, "忘记密码");

    }

    @Override
    protected void registerEvents() {

        llShowNewPwd.setOnClickListener(this);
        llShowNewPwdAgain.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        LeftLayout.setOnClickListener(this);

        // Opens the soft keyboard for the phone field.
        ViewUtil.showInputMethodManager(etAccount);
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recolours the text and re-evaluates whether the confirm button can be
                // pressed.
                etNewPwd.setTextColor(getResources().getColor(R.color.red));
                checkLoginStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etNewPwdAgain.setTextColor(getResources().getColor(R.color.red));
                checkLoginStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Emoji characters are stripped from the code field, and the callback re-evaluates the
        // confirm button after each change.
        EmojiFilter.addEmojiRemover(this, etCode, new EmojiFilter.CallBackText() {
            @Override
            public void back(String text) {
                checkLoginStatus();
            }
        });


        // Initial evaluation, so the confirm button starts disabled while the fields are empty.
        checkLoginStatus();
    }

    @Override
    protected void initData() {
        // Extras may be absent, in which case phone stays null and the account field is left
        // blank.
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            phone = bundle.getString("modelkey");
        }
        if(ValueUtil.isStrNotEmpty(phone)){
            etAccount.setText(phone);
            // Puts the cursor after the prefilled number so typing continues from the end.
            etAccount.setSelection(phone.length());
        }
        handler = new Handler(this);
        // Applies the initial masked state (both flags false) to both password fields.
        updatePwdShowStatus();
    }

    /**
     * 更新密码框样式
     */
    private void updatePwdShowStatus() {
        // HideReturnsTransformationMethod shows the password as plain text and
        // PasswordTransformationMethod masks it; after each swap the cursor is moved back to the
        // end of the text.
        if (showNewPwd) {
            ivShowNewPwd.setImageResource(R.drawable.account_ic_password_on);
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            StringUtil.moveCursorToEnd(etNewPwd);
        } else {
            ivShowNewPwd.setImageResource(R.drawable.account_ic_password_off);
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            StringUtil.moveCursorToEnd(etNewPwd);
        }

        if (showNewPwdAgain) {
            ivShowNewPwdAgain.setImageResource(R.drawable.account_ic_password_on);
            etNewPwdAgain.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            StringUtil.moveCursorToEnd(etNewPwdAgain);
        } else {
            ivShowNewPwdAgain.setImageResource(R.drawable.account_ic_password_off);
            etNewPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
            StringUtil.moveCursorToEnd(etNewPwdAgain);
        }
    }

    /**
     * 更改按钮的点击状态，不能点击的禁止点击
     */
    private void checkLoginStatus() {

        phone = etAccount.getText().toString();
        String verCode = etCode.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String newPwd2 = etNewPwdAgain.getText().toString();
        // The button is enabled only when the phone has exactly 11 characters, the code exactly 4,
        // and each password at least 6; for example, a 5-character password keeps it disabled.
        // setClickable(false) stops taps from reaching onClick.
        if (phone.length() != 11 || newPwd.length() <= 5 || newPwd2.length() <= 5 ||verCode.length() != 4) {
            tvConfirm.setTextColor(getResources().getColor(R.color.doctor_blue_light_bj));
            tvConfirm.setClickable(false);
        } else {
            tvConfirm.setTextColor(getResources().getColor(R.color.white));
            tvConfirm.setClickable(true);
        }
    }




    /**
     *验证数据
     */
    private void checkData()
    {

        // Runs the checks in order and stops at the first failure with a toast, so the user sees
        // one message at a time.
        phone = etAccount.getText().toString();
        String verCode = etCode.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String newPwd2 = etNewPwdAgain.getText().toString();

        if(ValueUtil.isStrEmpty(phone))
        {
            ToastHelper.showToast("请输入注册时的手机号码");
            return;
        }

        if(!PhoneUtils.isPhoneNumber(phone))
        {
            ToastHelper.showToast(R.string.message_input_error_phone);
            return;
        }
        if(ValueUtil.isStrEmpty(verCode))
        {
            ToastHelper.showToast(R.string.message_register_code);
            return ;
        }

        if(ValueUtil.isStrEmpty(newPwd)||ValueUtil.isStrEmpty(newPwd2))
        {
            ToastHelper.showToast(R.string.message_input_error_pwds);
            return;
        }
        // Same six-character minimum as checkLoginStatus, so a request is sent only when both
        // rules agree.
        if(newPwd.length()<6||newPwd2.length()<6)
        {
            ToastHelper.showToast(R.string.cell_customer_pwd_tips);
            return;
        }

        // 登陆密码
        if (!newPwd.equals(newPwd2)) {
            ToastHelper.showToast("两次输入的密码不同！");
            return;
        }
        // Only the MD5 digest of the new password is sent, with the phone as login name and the
        // typed code as check code.
        String md5NewPwd = MD5Utils.md5(newPwd);
        final ForgetPwdEntity forgetentity = new ForgetPwdEntity();
        forgetentity.setLoginName(phone);
        forgetentity.setPassword(md5NewPwd);
        forgetentity.setCheckCode(verCode);
        dao.retrievePassword(150, forgetentity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // On success, opens LoginActivity and finishes this screen so back does not return
                // to the reset form.
                ToastHelper.showFinish("修改成功，请重新登录");
                //跳转到登录页面
                startCOActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onFailed(ErrorResponse errorInfo) {
                ToastHelper.showToast(errorInfo.getResDesc());
            }

            @Override
            public void loginAgain() {

            }
        });
        // The wait dialog is shown right after the request is started.
        DialogUtils.waitDialog(this);
    }








    /**
     * 开始倒计时
     */
    private void beginCountDowmTime()
    {
        // Pads single digits with a zero: time 7 displays as 倒计时07''.
        if(time<10)
        {
            tvCode.setText("倒计时"+"0"+time+"''");
        }
        else
        {
            tvCode.setText("倒计时"+time+"''");
        }
    }

    /**
     * 停止计时
     */
    private void stopCountDowmTime(){
        // Restores the original get-code label once the countdown ends.
        tvCode.setText(R.string.register_get_code);
    }

    /**
     * 获取验证码
     */
    private void doGetVerficationCode() {

        // Repeats the phone checks from checkData; no code or password is needed to request a
        // code.
        phone = etAccount.getText().toString();
        //判断手机号是否为空
        if(ValueUtil.isStrEmpty(phone))
        {
            ToastHelper.showToast(R.string.message_input_phone);
            return;
        }
        //判断手机号是否正确
        if(!PhoneUtils.isPhoneNumber(phone))
        {
            ToastHelper.showToast(R.string.message_input_error_phone);
            return;
        }

        VerficationEntity entity = new VerficationEntity();
        entity.setLoginName(phone);
        entity.setUserType("2");
        entity.setCodeType("1");

        dao.sendVerificationCode(OperateCode.GET_VERFICATION, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("获取验证码成功!");
                // Any pending tick is removed first so only one countdown chain runs, even after a
                // repeated send.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);

                // getCodeing makes onClick ignore further send taps, and time restarts at 60; the
                // first tick decrements before displaying, so the label starts at 59.
                getCodeing = true;
                time = 60;
            }
            @Override
            public void onFailed(ErrorResponse errorInfo) {
                ToastHelper.showToast(errorInfo.getResDesc());
            }
            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_text_return:
                startCOActivity(LoginActivity.class);
                finish();
                break;
            // Focus moves to the password field whose visibility was toggled, away from the phone
            // field.
            case R.id.ll_show_new_password_again:
                etNewPwdAgain.requestFocus();
                etAccount.clearFocus();
                showNewPwdAgain = !showNewPwdAgain;
                updatePwdShowStatus();
                break;
            case R.id.ll_show_new_password:
                showNewPwd = !showNewPwd;
                updatePwdShowStatus();
                etNewPwd.requestFocus();
                etAccount.clearFocus();
                break;
            case R.id.tv_again_login_code:
                checkData();
                break;
            case R.id.tv_send_code:
                //点击获取验证码
                if (!getCodeing) {
                    doGetVerficationCode();
                }
                break;
        }
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Each tick decrements time; while it is above zero the label is updated and the tick
            // is re-sent after DOWN_TIME milliseconds, e.g. 60 becomes 59, then 58 one second
            // later. When it reaches 0, message 2 restores the label.
            case 1://如果为1的话，则是定时器
                time--;
                if (time > 0) {
                    beginCountDowmTime();
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, DOWN_TIME);
                } else {
                    // Cleared here and again when message 2 is handled, so taps on the send button
                    // work once the label is reset.
                    getCodeing = false;
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                }
                break;
            case 2: {
                getCodeing = false;
                stopCountDowmTime();
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on any touch, then passes the event on so views still receive it.
        ViewUtil.hideInputMethodManager(mBaseLayout);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The back key is consumed on both press and release, but navigation happens only on
        // ACTION_UP, so one press opens LoginActivity once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                startCOActivity(LoginActivity.class);
                finish();//返回键，后退操作
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
