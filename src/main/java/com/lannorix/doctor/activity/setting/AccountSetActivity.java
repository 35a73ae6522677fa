/*
 * Offers two account actions: opening the change-password screen, or logging out after a
 * confirmation dialog. Logging out sends the stored token to the server when one exists. Every
 * outcome ends on the login screen, but only a successful reply marks the application as logged
 * out. Each click records an analytics event before acting.
 */
package com.lannorix.doctor.activity.setting;

import com.renbenix.toolslib.http.ErrorResponse;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.setting.ChangePasswordActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AccountSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These views are filled by `ViewUtils.inject` in `installViews`, so they are null before
	 * then.
	 */
	@ViewInject(R.id.tvChangePwd)
	private TextView tvChangePwd;
	@ViewInject(R.id.tvLoginout)
	private TextView tvLoginout;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_accountset);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "账户设置");
	}

	@Override
	protected void registerEvents() {
		tvChangePwd.setOnClickListener(this);
		tvLoginout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {

	}

	/**
	 * 显示退出程序对话框
	 */
	private void showExitAppDialog() {
		DialogUtils.showDialog(AccountSetActivity.this, getString(R.string.dialog_exitapp), false, new DialogCallBack() {
			@Override
			public void onSure() {
				doLoginout();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void getInputContent(String content) {

			}
		});
	}

	protected void doLoginout() {
		String token = UserData.instance().getToken();
		// With no token there is no server session to end, so the login screen opens straight
		// away.
		if (ValueUtil.isStrEmpty(token)) {
			openLoginAct();
		} else {
			// All three callbacks open the login screen, so the user leaves this screen even if
			// the server call fails.
			dao.logout(OperateCode.LOGIN_OUT, token, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					((BaseApp) getApplication()).setHasLogin(false);
					openLoginAct();
				}

				@Override
				public void onFailed(ErrorResponse errMsg) {
					openLoginAct();
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			// The wait dialog is shown only when a request was actually sent.
			DialogUtils.waitDialog(AccountSetActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id. Ids other than the two buttons are ignored.
		switch (v.getId()) {
			case R.id.tvChangePwd:
				DataAnalysisManager.recordEvent("Doctor_Setting_ChangePwd");
				startCOActivity(ChangePasswordActivity.class);
				break;
			case R.id.tvLoginout:
				DataAnalysisManager.recordEvent("Doctor_Setting_Logout");
				showExitAppDialog();
				break;
		}
	}
}
