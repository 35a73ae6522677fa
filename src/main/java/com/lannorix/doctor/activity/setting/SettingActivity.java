/*
 * Settings screen that sends each tappable row to its action: opening the reminder, feedback or
 * account screens, showing a disclaimer page, confirming and placing a phone call, or clearing
 * cached data. The injected view fields stay null until installViews calls ViewUtils.inject, so
 * registerEvents and initData only work after it has run. One shared click listener dispatches by
 * view id. Clearing the cache goes through three steps: a confirmation dialog, then clearData,
 * then finishClear, which runs after a delay.
 */
package com.lannorix.doctor.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.WebViewActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.DataCleanManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.FileUtils;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.dialog.SelectSexDialog;
import com.lannorix.doctor.view.dialog.SelectSexDialog.ViewType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能描述：我的界面中的 设置界面
 */
public class SettingActivity extends BaseActivity {
	/**
	 * All seven view fields are filled by ViewUtils.inject from the ids in their annotations; only
	 * tvVersion gets no click listener.
	 */
	@ViewInject(value = R.id.tv_remind_set)
	private TextView tvRemindSet;
	@ViewInject(value = R.id.tv_version)
	private TextView tvVersion;
	@ViewInject(value = R.id.tv_feedback)
	private TextView tvFeedback;
	@ViewInject(value = R.id.rl_tel)
	private RelativeLayout rlTel;
	@ViewInject(value = R.id.tv_free)
	private TextView tvFree;
	@ViewInject(value = R.id.tv_clear_data)
	private TextView tvClearData;
	@ViewInject(value = R.id.tv_account_set)
	private TextView tvAccountSet;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_setting);
		// Injection has to come after setContentView, because the annotated ids are looked up in
		// the layout that call inflates.
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, R.string.title_setting);
	}

	@Override
	protected void registerEvents() {
		// All six clickable views share the one listener, which tells them apart by view id.
		tvFeedback.setOnClickListener(listener);
		tvRemindSet.setOnClickListener(listener);
		rlTel.setOnClickListener(listener);
		tvFree.setOnClickListener(listener);
		tvClearData.setOnClickListener(listener);
		tvAccountSet.setOnClickListener(listener);
	}

	@Override
	protected void resumeData() {

	}

	@Override
	protected void initData() {
		// String.format puts the version name into the format specifier of the setting_version
		// text.
		String appVersionName = AppUtils.getAppVersionName();
		tvVersion.setText(String.format(getString(R.string.setting_version),
				appVersionName));
	}

	/**
	 * This field is set when the activity is constructed, so it is already non-null when
	 * registerEvents attaches it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the reminder row records an analytics event before navigating, and any id not
			// listed here is ignored.
			switch (v.getId()) {
			case R.id.tv_remind_set:
				DataAnalysisManager.onEvent("Doctor_Setting_Remind");
				startCOActivity(PromptSettingActivity.class);
				break;
			case R.id.tv_feedback:
				startCOActivity(FeedbackActivity.class);
				break;
			case R.id.rl_tel:
				showMakePhoneDialog();
				break;
			case R.id.tv_free:// 点击免责声明
				// WebViewActivity reads its page title and address from the "web_title" and
				// "web_url" bundle keys.
				Bundle bundle = new Bundle();
				bundle.putString("web_title", "免责声明");
				bundle.putString("web_url", "http://apitest.example/api/common/disclaimer");
				startCOActivity(WebViewActivity.class, bundle);
				break;
			case R.id.tv_clear_data:// 清理缓存
				showClearDataDialog();
				break;
			case R.id.tv_account_set:
				startCOActivity(AccountSetActivity.class);
				break;
			}
		}
	};

	/**
	 * 功能描述：显示清理缓存的确认框
	 */
	protected void showClearDataDialog() {
		// The dialog in clear mode acts as the confirmation step, and the listener is attached
		// after show().
		SelectSexDialog dialog = new SelectSexDialog(this, ViewType.clear);
		dialog.show();

		dialog.setListener(new UIListener() {
			@Override
			public void notifyUI(Object... objs) {
				// Only the first callback argument is read. Clearing starts only when it equals
				// the clear_sure text, so an empty or different choice does nothing.
				String type = (String) objs[0];
				if (!ValueUtil.isStrEmpty(type) && ValueUtil.getString(R.string.clear_sure).equals(type)) {
					clearData();
				}

			}
		});
	}

	/**
	 * 功能描述：清理缓存
	 */
	protected void clearData() {
		// The wait dialog is shown before cleanup begins and is dismissed later by finishClear.
		DialogUtils.waitDialog(this);
		DataCleanManager.cleanApplicationData(this,
				FileUtils.SDPATH);
		// The Handler binds to the calling thread's looper. finishClear therefore runs on that
		// thread 2000 ms later, so the wait dialog stays up about two seconds however quickly
		// cleanApplicationData returns.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				finishClear();
			}
		};
		handler.postDelayed(runnable, 2000);
	}

	/**
	 * Closes the wait dialog opened in clearData and confirms with a toast.
	 */
	protected void finishClear() {
		DialogUtils.dismissDialog();
		ToastHelper.showToast("缓存已清理");
	}
	
	/**
	 * 功能描述：显示拨打电话的对话框
	 */
	protected void showMakePhoneDialog() {
		// Only onSure acts, by dialing. Cancelling or the input callback does nothing.
		DialogUtils.showDialog(this, getString(R.string.make_phone_text), false, new DialogCallBack() {
			@Override
			public void onSure() {
				doMakePhone();
			}

			@Override
			public void onCancel() {
				
			}

			@Override
			public void getInputContent(String content) {
				
			}
		});
	}
	
	/**
	 * 功能描述：直接拨打电话
	 */
	protected void doMakePhone() {
		// The number to dial comes from the make_phone_number string resource.
		PhoneUtils.makePhone(this, getString(R.string.make_phone_number));
	}
}
