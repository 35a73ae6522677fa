/*
 * Settings screen that opens the new-message and password screens, clears cached data and logs the
 * user out. Each row tap in onClick records an analytics event before it acts. Clearing and
 * logging out both need a confirmation dialog first. Cache clearing shows a wait dialog, runs two
 * cleanups, then closes the dialog and shows a toast after a fixed delay.
 */
package com.lannorix.doctor.activity.my.setting;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.DataCleanManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_changePwd)					TextView tvChangePwd;
	@ViewInject(R.id.tv_clearCache)					TextView tvClearCache;
	@ViewInject(R.id.tv_newMsgSetting)				TextView tvNewMsgSetting;
	@ViewInject(R.id.tv_loginout)					TextView tvLoginout;


	@Override
	protected void installViews() {
		setContentView(R.layout.act_setting);
		// Injection has to run after setContentView so the @ViewInject fields resolve against this
		// layout; until then they are null and registerEvents would fail on them.
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "设置");
	}

	@Override
	protected void registerEvents() {
		tvNewMsgSetting.setOnClickListener(this);
		tvClearCache.setOnClickListener(this);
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
	 * Only the confirm button does anything, and it hands off to doLoginout; cancel simply closes
	 * the dialog and the input callback is unused because this dialog takes no text.
	 */
	private void showExitAppDialog() {
		String msg = getString(R.string.dialog_msg_logout);
		DialogUtils.showDialog(this, msg, false, new DialogCallBack() {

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

	/**
	 * With no stored token there is no session to end on the server, so only the saved refresh
	 * time is cleared before the login screen opens. Otherwise the logout request is sent and the
	 * login screen opens at once, without waiting for a reply; all three listener callbacks are
	 * empty, so the request's result is never used.
	 */
	protected void doLoginout() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			SpfUtil.clearRefershTime(SettingActivity.this);
			openLoginAct();
			return;
		}

		ResponseResultListener listener = new ResponseResultListener() {

			@Override
			public void onSuccess() {
			}


			@Override
			public void onFailed(ErrorResponse errorCode) {
			}

			@Override
			public void loginAgain() {
			}
		};

		dao.logout(OperateCode.LOGIN_OUT, token, listener);
		openLoginAct();
	}


	/**
	 * Unknown view ids fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_newMsgSetting:
				DataAnalysisManager.recordEvent("Doctor_Setting_Prompt");
				startCOActivity(PromptSettingActivity.class);
				break;
			case R.id.tv_clearCache:
				DataAnalysisManager.recordEvent("Doctor_Setting_Clear_Cache_Click");
				showClearDataDialog();
				break;
			case R.id.tv_changePwd:
				DataAnalysisManager.recordEvent("Doctor_Setting_ChangePwd");
				startCOActivity(ChangePasswordActivity.class);
				break;
			case R.id.tv_loginout:
				DataAnalysisManager.recordEvent("Doctor_Setting_Logout");
				showExitAppDialog();
				break;
			default:
				break;
		}

	}

	/**
	 * Builds a bottom action list with a single confirm entry. The click callback compares the
	 * entry's text resource id, so only that confirm entry triggers clearData; cancelling does
	 * nothing.
	 */
	protected void showClearDataDialog() {
		BottomBean bean = new BottomBean();
		bean.setTextResId(R.string.confirm_clear);
		bean.setTitle(ValueUtil.getString(R.string.confirm_clear));
		List<BottomBean> list = new ArrayList<BottomBean>();
		list.add(bean);

		ButtonActionDialog dialog = new ButtonActionDialog(this, list,
				new ButtonClickListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onClickButton(BottomBean bean) {
						if (R.string.confirm_clear == bean.getTextResId()) {
							clearData();
						}
					}
				});
		dialog.show();
	}

    /**
     * The wait dialog appears first, then general app data and the files under the doctor root
     * directory are cleaned. finishClear runs 2000 ms later through a Handler tied to the calling
     * thread's looper, which is the UI thread because this starts from a click.
     */
    protected void clearData() {
        DialogUtils.waitDialog(this);
        AppUtils.clearAllData();

        DataCleanManager.cleanApplicationData(this, BaseConstant.DoctorFileDir.rootDir);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finishClear();
            }
        }, 2000);
    }

    /**
     * Closes the wait dialog that clearData opened and confirms the clear with a toast.
     */
    protected void finishClear() {
        DialogUtils.dismissDialog();

        ToastHelper.showFinish("缓存已清理");
    }
}
