/*
 * Lists the ways to get certified: the badge-photo row opens CerfityCameraActivity, and the phone
 * row asks for a mobile number in a dialog. The number passes checkPhone and is then sent by
 * dao.sendPhone with OperateCode.SEND_PHONE. On success a confirmation dialog appears, on failure
 * the server description is toasted, and when login is needed again the login screen opens. The
 * NoDataView at the bottom only carries a hint text.
 */
package com.lannorix.doctor.activity.cerfity;

import com.renbenix.toolslib.http.ErrorResponse;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DialogUtils;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提交个人认证信息的 界面
 * 
 * 
 */
public class CerfityInfoActivity extends BaseActivity {

	@ViewInject(R.id.rl_cerfity_camera)
	private RelativeLayout rlCerfityCamera;

	@ViewInject(R.id.rl_cerfity_phone)
	private RelativeLayout rlCerfityPhone;
	@ViewInject(R.id.include_noDataView)
	private NoDataView bottomView;
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_cerfity_info);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证");
	}

	@Override
	protected void registerEvents() {
		rlCerfityCamera.setOnClickListener(listener);
		rlCerfityPhone.setOnClickListener(listener);
		bottomView.setHint(0, "暂无更多认证方式");
	}

	/**
	 * One listener serves both rows and dispatches on the clicked view's id; any other id is
	 * ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_cerfity_phone:
				showInputPhoneNumberDialog();
				break;
			case R.id.rl_cerfity_camera:
				startCOActivity(CerfityCameraActivity.class);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {
	}

	protected void showInputPhoneNumberDialog() {
		DialogUtils.showAddTitleDialog(CerfityInfoActivity.this, "请输入手机号码", "",
				new UIListener() {
					@Override
					public void notifyUI(Object... params) {
						// Takes the first value the dialog reports as the typed number; a
						// non-String in that slot would throw ClassCastException.
						String phoneNumber = (String) params[0];
						checkPhone(phoneNumber);
					}
				});
	}

	/**
	 * Checks run in order: emptiness first, then format through PhoneUtils.isMobileNumber, and
	 * only then the send. For example "" gives the input prompt toast, and "123" gives the
	 * phone_error toast if isMobileNumber rejects it.
	 */
	final void checkPhone(String phoneNumber) {
		if (ValueUtil.isStrEmpty(phoneNumber)) {
			ToastHelper.showToast("请输入手机号码");
		} else if (!PhoneUtils.isMobileNumber(phoneNumber)) {
			ToastHelper.showToast(R.string.phone_error);
		} else {
			sendPhoneNumber(phoneNumber);
		}
	}

	protected void sendPhoneNumber(String phone) {
		// Checks emptiness again, because this protected method can be reached without going
		// through checkPhone.
		if (!ValueUtil.isStrEmpty(phone)) {
			dao.sendPhone(OperateCode.SEND_PHONE, phone,
					new ResponseResultListener() {
						@Override
						public void onSuccess() {
							showDialog();
						}

						@Override
						public void onFailed(ErrorResponse message) {
							ToastHelper.showToast(message.getResDesc());
						}

						@Override
						public void loginAgain() {
							openLoginAct();
						}
					});
		}
	}

	protected void showDialog() {
		DialogUtils.showDialog(CerfityInfoActivity.this,
				"提交成功，客服会尽快联系您", true, null);
	}
}
