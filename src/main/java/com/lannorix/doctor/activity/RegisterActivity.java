/*
 * Registration screen that collects a phone number, a server-sent code and a password, and
 * registers the account. Each text watcher calls checkLoginStatus, which enables the register
 * button only when all three fields have the right lengths and a code request has succeeded. The
 * code button validates the phone, requests a code through dao.getVerfication and, on success,
 * starts a countdown driven by handler messages 1 (tick) and 2 (stop). The fields hasCode,
 * getCodeing and time are shared between the click handlers, the request callbacks and
 * handleMessage. A successful registration connects chat, opens the main and profile-editing
 * screens, and closes this screen and any LoginActivity in activityList.
 */
package com.lannorix.doctor.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.rongyun.ChatHandle;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.entity.RegisterEntity;
import com.lannorix.doctor.domain.entity.VerficationEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,Handler.Callback {

    /**
     * Delay in milliseconds between countdown ticks, passed to sendEmptyMessageDelayed.
     */
    private static final int DOWN_TIME = 1000;

    @ViewInject(R.id.etRegisterPhone)
    private EditText etRegisterPhone;
    @ViewInject(R.id.etVerfityCode)
    private EditText etVerfityCode;
    @ViewInject(R.id.etRegisterPwd)
    private EditText etRegisterPwd;
    @ViewInject(R.id.tvShowPwd)
    private TextView tvShowPwd;
    @ViewInject(R.id.tvRegister)
    private TextView tvRegister;
    @ViewInject(R.id.tvVerfityCode)
    private TextView tvVerfityCode;

    /**
     * Starts false, so updatePwdShowStatus masks the password when the screen opens.
     */
    private boolean showPwd = false;
    /**
     * Set true only after a code request succeeds and never reset, so it gates the register button
     * for the rest of this screen's life.
     */
    private boolean hasCode = false;
    /**
     * True while the countdown runs; onClick ignores code-button taps while it is set, so a second
     * request cannot start.
     */
    private boolean getCodeing = false;
    /**
     * Seconds left in the countdown. Each tick decrements it before displaying it, so after a
     * reset to 60 the first label shows 59.
     */
    private int time = 60;

    /**
     * Created in initData and bound to this activity's handleMessage; message 1 is a countdown
     * tick and message 2 restores the code button.
     */
    private Handler handler;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_register);
        // Must run after setContentView so the @ViewInject fields can be bound to views in the
        // inflated layout.
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_register);
        // Added to the shared activityList, the same list the registration success path walks to
        // close LoginActivity instances.
        activityList.add(this);
    }

    @Override
    protected void registerEvents() {
        tvRegister.setOnClickListener(this);
        tvShowPwd.setOnClickListener(this);
        tvVerfityCode.setOnClickListener(this);
        updatePwdShowStatus();

        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restores colour c3 and re-checks whether the register button should be
                // enabled. The other two watchers do the same for their own field.
                etRegisterPhone.setTextColor(getResources().getColor(R.color.c3));
                checkLoginStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVerfityCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etVerfityCode.setTextColor(getResources().getColor(R.color.c3));
                checkLoginStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRegisterPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etRegisterPwd.setTextColor(getResources().getColor(R.color.c3));
                checkLoginStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial check with empty fields and hasCode false, so the register button starts grey
        // and unclickable.
        checkLoginStatus();
    }

    @Override
    protected void initData() {
        handler = new Handler(this);
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Drops pending ticks so the countdown does not keep touching this screen's views
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Enables the button only if the phone is exactly 11 characters, the code exactly 4, the
     * password at least 6 (length > 5), and hasCode is true. For example, a 5-character password
     * keeps it disabled even with the other fields valid.
     */
    private void checkLoginStatus(){
        String telName = etRegisterPhone.getText().toString();
        String verfityCode = etVerfityCode.getText().toString();
        String pwd = etRegisterPwd.getText().toString();
        if(telName.length()==11&&pwd.length()>5&&verfityCode.length()==4&&hasCode){
            tvRegister.setBackgroundResource(R.drawable.btn_register_selector);
            tvRegister.setClickable(true);
        }else{
            tvRegister.setBackgroundResource(R.drawable.btn_unclick_bg);
            tvRegister.setClickable(false);
        }
    }

    /**
     * 更新密码的显示状态
     */
    private void updatePwdShowStatus(){
        if(showPwd){
            tvShowPwd.setText(R.string.txt_hide_pwd);
            etRegisterPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            tvShowPwd.setText(R.string.txt_show_pwd);
            etRegisterPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. The code is checked here only for
     * being non-empty, since its length is already enforced by checkLoginStatus.
     */
    private void checkData(){
        String name = etRegisterPhone.getText().toString();
        String code = etVerfityCode.getText().toString();
        String pwd = etRegisterPwd.getText().toString();
        if(ValueUtil.isStrEmpty(name)){
            ToastHelper.showToast(R.string.txt_input_name);
        }else if(!PhoneUtils.isPhone(name)){
            ToastHelper.showToast(R.string.txt_name_error);
        }else if(ValueUtil.isStrEmpty(code)){
            ToastHelper.showToast(R.string.txt_code_is_null);
        }else if(ValueUtil.isStrEmpty(pwd)){
            ToastHelper.showToast(R.string.txt_pwd_is_null);
        }else if(pwd.length()<6){
            ToastHelper.showToast(R.string.txt_pwd_length_error);
        }else{
            // The password is replaced by its MD5 hash before it is put in the entity, so only the
            // hash is sent to the server.
            pwd = MD5Utils.md5(pwd);
            RegisterEntity entity = new RegisterEntity();
            entity.setLoginName(name);
            entity.setUserName("");
            entity.setPassword(pwd);
            entity.setCheckCode(code);
            dao.register(101, entity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    // 注册成功并且登陆成功再连接
                    ToastHelper.showToast(R.string.txt_regiter_success);
                    // Connects chat with the rcToken of the user held in UserData at the moment
                    // the success callback runs.
                    ChatHandle.connect(UserData.instance().getUser().getRcToken());

                    // EditUserInfoActivity is started after MainActivity, so it appears on top
                    // with the main screen beneath it; this screen then finishes.
                    startCOActivity(MainActivity.class);
                    startCOActivity(EditUserInfoActivity.class);
                    finish();
                    // Closes every LoginActivity still in the list, so going back from the new
                    // screens does not return to login.
                    for(Activity each : activityList){
                        if(each instanceof LoginActivity){
                            each.finish();
                        }
                    }
                }

                @Override
                public void onFailed(String errorDesc) {
                    ToastHelper.showToast(errorDesc);
                }

                @Override
                public void loginAgain() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.tvShowPwd:
                showPwd = !showPwd;
                updatePwdShowStatus();
                break;
            case R.id.tvRegister:
                checkData();
                break;
            case R.id.tvVerfityCode:
                // Taps are ignored while a countdown is running.
                if(!getCodeing){
                    doGetVerficationCode();
                }
                break;
        }
    }

    private void doGetVerficationCode(){
        String telName = etRegisterPhone.getText().toString();
        if(ValueUtil.isStrEmpty(telName)){
            ToastHelper.showToast(R.string.txt_input_name);
        }else if(!PhoneUtils.isPhone(telName)){
            ToastHelper.showToast(R.string.txt_name_error);
        }else{
            VerficationEntity entity = new VerficationEntity();
            entity.setLoginName(telName);
            entity.setUserType("2");
            dao.getVerfication(126, entity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    DialogUtils.dismissDialog();
                    ToastHelper.showToast("获取验证码成功!");
                    hasCode = true;
                    // Removing queued ticks before sending a new one prevents two tick chains from
                    // running at the same time and doubling the countdown speed.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                    getCodeing = true;
                    // Resets the counter for this countdown. The first tick then takes it from 60
                    // to 59.
                    time = 60;
                }

                @Override
                public void onFailed(String errorDesc) {
                    DialogUtils.dismissDialog();
                    ToastHelper.showToast(errorDesc);
                }

                @Override
                public void loginAgain() {

                }
            });

            // The wait dialog is shown after the request is issued, and both the success and
            // failure callbacks dismiss it.
            DialogUtils.waitDialog(this);
        }
    }

    /**
     * 开始倒计时
     */
    private void beginCountDowmTime(){
        tvVerfityCode.setBackgroundResource(R.drawable.corner_code_gray_bg);
        tvVerfityCode.setTextColor(getResources().getColor(R.color.c8));
        // Shows the remaining seconds, for example "倒计时59''".
        tvVerfityCode.setText("倒计时"+time+"''");
    }

    /**
     * 结束倒计时
     */
    private void stopCountDowmTime(){
        tvVerfityCode.setBackgroundResource(R.drawable.btn_code_selector);
        tvVerfityCode.setTextColor(getResources().getColor(R.color.c2));
        tvVerfityCode.setText(R.string.txt_get_vertify_code);
    }

    /**
     * Message 1 decrements time and, while it is still positive, redraws the label and schedules
     * the next tick after DOWN_TIME. When time reaches 0 it clears getCodeing and sends message 2
     * to restore the button. Starting from 60, the labels run from 59 down to 1, roughly 59
     * seconds in all. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what){
            case 1:
                time -- ;
                if(time>0){
                    beginCountDowmTime();
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,DOWN_TIME);
                }else{
                    getCodeing = false;
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                }
                break;
            case 2:
                getCodeing  = false;
                stopCountDowmTime();
                break;
        }
        return false;
    }
}
