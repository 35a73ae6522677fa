/*
 * Lets a signed-in user change their password using old, new and repeated fields. Each edit resets
 * that field's text colour and calls checkChangePwdButtonStatus. That method copies all three
 * texts into the oldPwd, newPwd and repeatPwd fields and enables confirm only when each has at
 * least six characters. A confirm tap runs checkPassword on those copies, and only when every rule
 * passes does doChangePassword send MD5 hashes of the old and new passwords. On success the login
 * screen opens and this one closes; the three eye toggles flip their own flag and redraw every
 * field through updatePwdShowStatus.
 */
package com.lannorix.doctor.activity.my.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ChangePwdEntity;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is the click listener for all three eye toggles and the confirm button, and onClick
 * switches on the view id.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /** 密码点击查询 */
    @ViewInject(R.id.iv_show_old_pwd)
    private ImageView ivShowOldPwd;
    @ViewInject(R.id.iv_show_new_pwd)
    private ImageView ivShowNewPwd;
    @ViewInject(R.id.iv_show_repeat_pwd)
    private ImageView ivShowRepeatPwd;
    @ViewInject(R.id.ll_show_old_pwd)
    private LinearLayout llShowOldPwd;
    @ViewInject(R.id.ll_show_new_pwd)
    private LinearLayout llShowNewPwd;
    @ViewInject(R.id.ll_show_repeat_pwd)
    private LinearLayout llShowRepeatPwd;
    /** 确认修改 */
    @ViewInject(R.id.tv_confirm)
    private TextView tvConfirm;

    /** 旧密码 */
    @ViewInject(R.id.et_old_pwd)
    private EditText etOldPwd;
    /** 新密码 */
    @ViewInject(R.id.et_new_pwd)
    private EditText etNewPwd;
    /** 重复新密码 */
    @ViewInject(R.id.et_repeat_pwd)
    private EditText etRepeatPwd;

    /**
     * When a flag is true its field shows plain text; all three start false, so the passwords
     * begin masked.
     */
    private boolean showOldPwd = false;
    private boolean showNewPwd = false;
    private boolean showRepeatPwd = false;

    /**
     * Snapshots written by checkChangePwdButtonStatus on every edit; checkPassword reads these,
     * not the EditTexts. Because they start empty, a confirm tap before any typing reaches the
     * empty-password toast.
     */
    private String oldPwd = "";
    private String newPwd = "";
    private String repeatPwd = "";

    @Override
    protected void installViews() {
        setContentView(R.layout.act_change_pwd);
        x.view().inject(this);

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "修改密码");
    }

    @Override
    protected void registerEvents() {
        llShowOldPwd.setOnClickListener(this);
        llShowNewPwd.setOnClickListener(this);
        llShowRepeatPwd.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Opens the keyboard on the old-password field.
        ViewUtil.showInputMethodManager(etOldPwd);
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Any edit returns the field's text to the normal app colour before the button
                // state is rechecked.
                etOldPwd.setTextColor(getResources().getColor(
                        R.color.app_text_color));
                checkChangePwdButtonStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etNewPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                etNewPwd.setTextColor(getResources().getColor(
                        R.color.app_text_color));
                checkChangePwdButtonStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etRepeatPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                etRepeatPwd.setTextColor(getResources().getColor(
                        R.color.app_text_color));
                checkChangePwdButtonStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called once here so the fields start masked and show the hide icon, matching the false
        // flags.
        updatePwdShowStatus();
    }

    @Override
    protected void initData() {
        UserInfo user = UserData.instance().getUser();
        // With no user, the cursor is left where it is.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        /** 设置光标到文本末尾 */
        etOldPwd.setSelection(etOldPwd.length());
    }

    private void updatePwdShowStatus() {
        if (showOldPwd) {
            ivShowOldPwd.setImageResource(R.drawable.ic_pwd_show);
            // HideReturnsTransformationMethod shows the characters as typed, and
            // PasswordTransformationMethod masks them; only the display changes, not the text.
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            ivShowOldPwd.setImageResource(R.drawable.ic_pwd_hide);
            etOldPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        if (showNewPwd) {
            ivShowNewPwd.setImageResource(R.drawable.ic_pwd_show);
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            ivShowNewPwd.setImageResource(R.drawable.ic_pwd_hide);
            etNewPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        if (showRepeatPwd) {
            ivShowRepeatPwd.setImageResource(R.drawable.ic_pwd_show);
            etRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            ivShowRepeatPwd.setImageResource(R.drawable.ic_pwd_hide);
            etRepeatPwd
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }

    protected void checkChangePwdButtonStatus() {
        oldPwd = etOldPwd.getText().toString();
        newPwd = etNewPwd.getText().toString();
        repeatPwd = etRepeatPwd.getText().toString();
        // The check "> 5" means at least six characters. For example, lengths 5, 6 and 6 leave the
        // greyed background, and setClickable(false) keeps taps on the button from reaching
        // onClick.
        if (oldPwd.length() > 5 && newPwd.length() > 5
                && repeatPwd.length() > 5) {
            tvConfirm.setBackgroundResource(R.drawable.app_btn_bg);
            tvConfirm.setClickable(true);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.app_btn_not_clickable);
            tvConfirm.setClickable(false);
        }
    }

    private void checkPassword() {
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast.
        if (ValueUtil.isStrEmpty(oldPwd) || ValueUtil.isStrEmpty(newPwd)
                || ValueUtil.isStrEmpty(repeatPwd)) {
            ToastHelper.showToast(R.string.toast_input_empty_password);
            return;
        }
        // The same six-character minimum as the button check applies here, because the button is
        // clickable before the first edit has run that check.
        if (oldPwd.length() < 6 || newPwd.length() < 6
                || repeatPwd.length() < 6) {
            ToastHelper.showToast(R.string.toast_input_not_six_password);
            return;
        }

        // An exact, case-sensitive comparison of the raw text.
        if (oldPwd.equals(newPwd)) {
            ToastHelper.showToast(R.string.toast_input_old_new_new_same_password);
            return;
        }

        if (!newPwd.equals(repeatPwd)) {
            ToastHelper.showToast("两次输入的密码不同！");
            return;
        }
        // Only the MD5 hashes are passed on; the raw text stays in the snapshot fields.
        doChangePassword(MD5Utils.md5(oldPwd), MD5Utils.md5(newPwd));
    }

    private void doChangePassword(String oldPwd, String newPwd) {
        // With no token, no request is sent and no wait dialog appears.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        ChangePwdEntity entity = new ChangePwdEntity();
        entity.setNewPassword(newPwd);
        entity.setOldPassword(oldPwd);
        entity.setToken(token);

        dao.modifyPassword(149, entity,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        ToastHelper.showToast("修改成功，请重新登录");
                        // The toast asks the user to sign in again, so the login screen is opened
                        // and this screen is finished.
                        openLoginAct();
                        finish();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        ToastHelper.showToast(error.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                    }
                });
        // The wait dialog is shown after the request has been handed to dao.
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_show_old_pwd:
                // Each toggle redraws all three fields, and then the cursor of the toggled field
                // is moved to the end of its text.
                showOldPwd = !showOldPwd;
                updatePwdShowStatus();
                setSelection(etOldPwd);
                break;
            case R.id.ll_show_new_pwd:
                showNewPwd = !showNewPwd;
                updatePwdShowStatus();
                setSelection(etNewPwd);
                break;
            case R.id.ll_show_repeat_pwd:
                showRepeatPwd = !showRepeatPwd;
                updatePwdShowStatus();
                setSelection(etRepeatPwd);
                break;
            case R.id.tv_confirm:
                DataAnalysisManager
                        .recordEvent("Doctor_Setting_ChangePwd");
                checkPassword();
                break;
            default:
                break;
        }

    }

    private void setSelection(EditText et) {
        // The trimmed length is used, so with trailing spaces the cursor lands before them: for
        // "abc  " it goes to 3. Empty or all-space text leaves the cursor alone.
        if (ValueUtil.isStrNotEmpty(et.getText().toString().trim())) {
            et.setSelection(et.getText().toString().trim().length());
        }

    }
}
