/*
 * Sets up four reminder switches, each a `PromptView` given its own type and one shared listener.
 * Whenever a switch reports a change, the listener sends the supplied `UserInfo` to the server and
 * records an analytics event specific to that reminder kind. A success leaves the screen
 * unchanged. A failure only shows the server's message, and an expired login opens the login
 * screen.
 */
package com.lannorix.doctor.activity.setting;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.PromptSettingListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.PromptView;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提醒设置
 */
public class PromptSettingActivity extends BaseActivity {

	@ViewInject(R.id.newCustomer)
	private PromptView newCustomer;
	@ViewInject(R.id.finishForm)
	private PromptView finishForm;
	@ViewInject(R.id.newTemplate)
	private PromptView newTemplate;
	@ViewInject(R.id.doctorFinishForm)
	private PromptView doctorFinishForm;

	/**
	 * All four callbacks share the same save path and differ only in the event name they record.
	 */
	private PromptSettingListener listener = new PromptSettingListener() {
		@Override
		public void newCustomerSetting(UserInfo userInfo) {
			doEditUserSetting(userInfo);
			DataAnalysisManager.onEvent("Doctor_Setting_Remind_New_Customer");
		}

		@Override
		public void customerFinishFormSetting(UserInfo userInfo) {
			doEditUserSetting(userInfo);
			DataAnalysisManager.onEvent("Doctor_Setting_Remind_Customer_Finish_Form");
		}

		@Override
		public void newTemplateSetting(UserInfo userInfo) {
			doEditUserSetting(userInfo);
			DataAnalysisManager.onEvent("Doctor_Setting_Remind_Official_Recommend");
		}

		@Override
		public void doctorFinishFormSetting(UserInfo userInfo) {
			doEditUserSetting(userInfo);
			DataAnalysisManager.onEvent("Doctor_Setting_Remind_Doctor_Edit_From");
		}
	};

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_promptsetting);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "提醒设置");
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {
		// Which listener method a view calls is decided inside `PromptView`. This screen only
		// supplies the type and the listener.
		newCustomer.setup(PromptView.PromptType.newCustomer,listener);
		finishForm.setup(PromptView.PromptType.finishForm,listener);
		newTemplate.setup(PromptView.PromptType.newTemplate,listener);
		doctorFinishForm.setup(PromptView.PromptType.doctorFinishForm,listener);
	}

	protected void doEditUserSetting(UserInfo userInfo) {
		// A null or empty `UserInfo` is skipped, so no request is sent.
		if (!ValueUtil.isEmpty(userInfo)) {
			// No wait dialog is shown here, and a failure does not revert the switch, so the view
			// can differ from the saved setting.
			dao.editUserSetting(124, userInfo, new ResponseResultListener() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailed(String errMsg) {
					ToastHelper.showToast(errMsg);
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}
	}

	@Override
	protected void resumeData() {

	}
}
