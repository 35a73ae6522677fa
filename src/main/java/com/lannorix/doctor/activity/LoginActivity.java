/*
 * Logs a doctor in with an 11-character account name and a password of at least six characters,
 * then connects chat and opens the main screen. The chat connection is dropped when the views are
 * installed and is reconnected with the user's rc token only after dao.login succeeds. Text
 * watchers re-evaluate both fields on every edit to enable or disable the login button. checkData
 * repeats the empty and length checks before hashing the password with MD5 and sending it.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.rongyun.ChatHandle;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.UserInfo;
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
 * 登陆
 */
public class LoginActivity extends BaseActivity {
	
	@ViewInject(R.id.etAccountName)
	private EditText etAccountName;
	
	@ViewInject(R.id.etAccountPwd)
	private EditText etAccountPwd;
	
	@ViewInject(R.id.tvLogin)
	private TextView tvLogin;
	
	@ViewInject(R.id.tvRegister)
	private TextView tvRegister;
	
	@ViewInject(R.id.tvShowPwd)
	private TextView tvShowPwd;
	
	@ViewInject(R.id.llForgetPwd)
	private RelativeLayout llForgetPwd;
	
	/**
	 * Whether the password field shows plain text. It is toggled by tvShowPwd and applied by
	 * updatePwdShowStatus, which registerEvents also calls once to set the starting hidden state.
	 */
	private boolean showPwd = false;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.NoBtn, R.string.txt_login);
		activityList.add(this);
		ChatHandle.disConnect();
	}

	@Override
	protected void registerEvents() {
		tvShowPwd.setOnClickListener(listener);
		tvLogin.setOnClickListener(listener);
		tvRegister.setOnClickListener(listener);
		llForgetPwd.setOnClickListener(listener);
		updatePwdShowStatus();
		
		etAccountName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit sets the field to color c3 and rechecks whether login is allowed; the
				// password watcher below does the same.
				etAccountName.setTextColor(getResources().getColor(R.color.c3));
				checkLoginStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		etAccountPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etAccountPwd.setTextColor(getResources().getColor(R.color.c3));
				checkLoginStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void resumeData() {
		UserInfo user = UserData.instance().getUser();
		// Prefills the account name with the stored user's mobile and sets the same c3 color;
		// nothing is filled when there is no user or no mobile.
		if(!ValueUtil.isEmpty(user)) {
			String mobile = user.getMobile();
			if(!ValueUtil.isStrEmpty(mobile)) {
				etAccountName.setText(mobile);
				etAccountName.setTextColor(getResources().getColor(R.color.c3));
			}
		}
	}
	
	/**
	 * Login is enabled only when the name has exactly 11 characters and the password at least 6.
	 * For example, a 10-character name with any password, or an 11-character name with a
	 * 5-character password, keeps the button disabled and unclickable.
	 */
	private void checkLoginStatus() {
		String name = etAccountName.getText().toString();
		String pwd = etAccountPwd.getText().toString();
		if(name.length() == 11 && pwd.length() > 5) {
			tvLogin.setBackgroundResource(R.drawable.btn_login_selector);
			tvLogin.setClickable(true);
		} else {
			tvLogin.setBackgroundResource(R.drawable.btn_unclick_bg);
			tvLogin.setClickable(false);
		}
	}

	/**
	 * The four clickable views share this listener, which dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
			case R.id.tvShowPwd:
				showPwd = !showPwd;
				updatePwdShowStatus();
				break;
			case R.id.tvLogin:
				checkData();
				break;
			case R.id.tvRegister:
				startCOActivity(RegisterActivity.class);
				break;
			case R.id.llForgetPwd:
				showForgetPasswordDialog();
				break;
			}
		}
	};

	/**
	 * 更新显示密码开关状态
	 */
	private void updatePwdShowStatus() {
		if(showPwd) {
			tvShowPwd.setText(R.string.txt_hide_pwd);
			etAccountPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else{
			tvShowPwd.setText(R.string.txt_show_pwd);
			etAccountPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	/***
	 * 登陆账号
	 */
	protected void checkData() {
		// The checks run in order and only the first failure is shown: empty name, then empty
		// password, then a password under 6 characters. The name length is not checked again here.
		String name = etAccountName.getText().toString();
		String pwd = etAccountPwd.getText().toString();
		
		if(ValueUtil.isStrEmpty(name)) {
			ToastHelper.showToast(R.string.txt_name_is_null);
			
		}  else if(ValueUtil.isStrEmpty(pwd)) {
			ToastHelper.showToast(R.string.txt_pwd_is_null);
			
		} else if(pwd.length() < 6) {
			ToastHelper.showToast(R.string.txt_pwd_length_error);
			
		}  else {
			// Only the MD5 hash of the password is sent, under request code 100.
			pwd = MD5Utils.md5(pwd);
			dao.login(100, name, pwd, new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					// Connects chat with the rc token of the user stored after login, and finish
					// then removes this screen from the back stack.
					ChatHandle.connect(UserData.instance().getUser().getRcToken());
					DialogUtils.dismissDialog();
					ToastHelper.showToast(R.string.txt_login_success);
					startCOActivity(MainActivity.class);
					finish();
				}
				
				@Override
				public void onFailed(String error) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(error);
				}
				
				@Override
				public void loginAgain() {
				}
			});
			// Shown after the request is started; onSuccess and onFailed both dismiss it.
			DialogUtils.waitDialog(this);
		}
	}
	
	protected void showForgetPasswordDialog() {
		String msg = "暂不听提供找回密码,如需找回,请拨打客服电话。\n" + "400-000-0000";
		// The confirm button closes the dialog and dials the service number through PhoneUtils;
		// cancel only closes it.
		DialogUtils.showDialog(this, msg,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PhoneUtils.makePhone(LoginActivity.this, "4000000000");
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
