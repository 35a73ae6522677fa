/*
 * Change-password screen with three fields: old, new and repeated password. Each field has a
 * toggle that switches between masked and plain text. Text watchers copy the three fields into
 * fields of this class and enable the confirm button only when all three have at least six
 * characters. On confirm, the copied values are checked, both passwords are MD5-hashed and sent
 * with the session token. Success sends the user back to the login screen.
 */
package com.lannorix.doctor.activity.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.entity.ChangePwdEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(a = R.id.ll_show_old_pwd)
	private LinearLayout llShowOldPwd;
	@ViewInject(a = R.id.iv_show_old_pwd)
	private ImageView ivShowOldPwd;
	@ViewInject(a = R.id.et_old_pwd)
	EditText etOldPwd;

	@ViewInject(a = R.id.ll_show_new_pwd)
	private LinearLayout llShowNewPwd;
	@ViewInject(a = R.id.iv_show_new_pwd)
	private ImageView ivShowNewPwd;
	@ViewInject(a = R.id.et_new_pwd)
	private EditText etNewPwd;

	@ViewInject(a = R.id.ll_show_repeat_pwd)
	private LinearLayout llShowRepeatPwd;
	@ViewInject(a = R.id.iv_show_repeat_pwd)
	private ImageView ivShowRepeatPwd;
	@ViewInject(a = R.id.et_repeat_pwd)
	private EditText etRepeatPwd;

	@ViewInject(a = R.id.tv_confirm)
	private TextView tvConfirm;

	/**
	 * Visibility flags, one per field. onClick flips them and updatePwdShowStatus applies them to
	 * the icons and the transformation methods.
	 */
	private boolean showOldPwd = false;
	private boolean showNewPwd = false;
	private boolean showRepeatPwd = false;

	/**
	 * Filled only by checkChangePwdButtonStatus, so checkPassword sees whatever was typed as of
	 * the last text change.
	 */
	private String oldPwd = "";
	private String newPwd = "";
	private String repeatPwd = "";

	@Override
	protected void installViews() {
		setContentView(R.layout.change_password);
		ViewUtils.inject(this);

		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "修改密码");
	}

	@Override
	protected void registerEvents() {
		llShowOldPwd.setOnClickListener(this);
		llShowNewPwd.setOnClickListener(this);
		llShowRepeatPwd.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);

		// Each watcher resets the field's text colour and recomputes the button state on every
		// keystroke, so the copied passwords never lag behind the input.
		etOldPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etOldPwd.setTextColor(getResources().getColor(
						R.color.color_333333));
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
						R.color.color_333333));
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
						R.color.color_333333));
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

		// Applies the initial, all-masked state so the fields start hidden before any toggle is
		// pressed.
		updatePwdShowStatus();
	}

	@Override
	protected void initData() {
		// With a logged-in user, the cursor is moved to the end of any old-password text already
		// present.
		if (!ValueUtil.isEmpty(UserData.instance().getUser())) {
			etOldPwd.setSelection(etOldPwd.length());
		}
	}

	private void updatePwdShowStatus() {
		// HideReturnsTransformationMethod shows the text in plain form, and
		// PasswordTransformationMethod masks it. The icon follows the same flag.
		if (showOldPwd) {
			ivShowOldPwd.setImageResource(R.drawable.ic_green_uncheck);
			etOldPwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			ivShowOldPwd.setImageResource(R.drawable.ic_gray_uncheck);
			etOldPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}

		if (showNewPwd) {
			ivShowNewPwd.setImageResource(R.drawable.ic_green_uncheck);
			etNewPwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			ivShowNewPwd.setImageResource(R.drawable.ic_gray_uncheck);
			etNewPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}

		if (showRepeatPwd) {
			ivShowRepeatPwd.setImageResource(R.drawable.ic_green_uncheck);
			etRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			ivShowRepeatPwd.setImageResource(R.drawable.ic_gray_uncheck);
			etRepeatPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	protected void checkChangePwdButtonStatus() {

		oldPwd = etOldPwd.getText().toString();
		newPwd = etNewPwd.getText().toString();
		repeatPwd = etRepeatPwd.getText().toString();

		// length > 5 means at least six characters in every field. Below that, the button is both
		// greyed and made unclickable.
		if (oldPwd.length() > 5 && newPwd.length() > 5 && repeatPwd.length() > 5) {
			tvConfirm.setBackgroundResource(R.drawable.shape_login_button);
			tvConfirm.setClickable(true);
		} else {
			tvConfirm.setBackgroundResource(R.drawable.shape_login_button_unavailable);
			tvConfirm.setClickable(false);
		}
	}

	/**
	 * Checks run in this order, and the first failure shows a toast and stops: any field empty,
	 * any field shorter than six, new equal to old, repeat different from new. Only values that
	 * pass all four are hashed and submitted.
	 */
	private void checkPassword() {

		if (ValueUtil.isStrEmpty(oldPwd) || ValueUtil.isStrEmpty(newPwd)
				|| ValueUtil.isStrEmpty(repeatPwd)) {
			ToastHelper.showToast(R.string.enter_wrong);
			return;
		}

		if (oldPwd.length() < 6 || newPwd.length() < 6
				|| repeatPwd.length() < 6) {
			ToastHelper.showToast(R.string.password_len_error);
			return;
		}

		if (oldPwd.equals(newPwd)) {
			ToastHelper.showToast(R.string.pwd_same);
			return;
		}

		if (!newPwd.equals(repeatPwd)) {
			ToastHelper.showToast("两次输入的密码不同！");
			return;
		}

		doChangePassword(MD5Utils.md5(oldPwd), MD5Utils.md5(newPwd));
	}

	private void doChangePassword(String oldPassword, String newPassword) {

		String token = UserData.instance().getToken();

		// Without a token, nothing is sent and no wait dialog appears. The wait dialog is shown
		// after the request is started, and both callbacks dismiss it.
		if (!ValueUtil.isStrEmpty(token)) {
			ChangePwdEntity entity = new ChangePwdEntity();
			entity.setNewPassword(newPassword);
			entity.setOldPassword(oldPassword);
			entity.setToken(token);

			dao.modifyPassword(149, entity,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							// On success the session is sent back to the login screen, and this
							// screen is finished so it cannot be returned to.
							DialogUtils.dismissDialog();
							openLoginAct();
							finish();
						}

						@Override
						public void onFailed(String msg) {
							DialogUtils.dismissDialog();
							ToastHelper.showToast(msg);
						}

						@Override
						public void loginAgain() {
						}
					});
			DialogUtils.waitDialog(this);
		}

	}

	@Override
	protected void resumeData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show_old_pwd:
			showOldPwd = showOldPwd ? false : true;
			updatePwdShowStatus();
			break;
		case R.id.ll_show_new_pwd:
			showNewPwd = showNewPwd ? false : true;
			updatePwdShowStatus();
			break;
		case R.id.ll_show_repeat_pwd:
			showRepeatPwd = showRepeatPwd ? false : true;
			updatePwdShowStatus();
			break;
		case R.id.tv_confirm:
			DataAnalysisManager.recordEvent("Doctor_Setting_ChangePwd");
			checkPassword();
			break;
		}
	}
}
