/*
 * Shows the signed-in doctor's card: avatar, name, hospital and visiting-schedule rows, plus a QR
 * code drawn from the user's weixinUrl once certification has succeeded. initData and resumeData
 * request user info from the server, and updateUI redraws the screen from the cached UserData
 * user, so every refresh path ends in updateUI. An EventBus SimpleEvent with position -1 triggers
 * the same redraw. updateUI also records cStatus, which chooseAction reads later, when the certify
 * button is tapped, to pick the next screen. The title-bar share button and the apply-for-card row
 * send share and paper-card requests, and the EventBus registration made in registerEvents is
 * undone in onDestroy.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig.ApkType;
import com.renbenix.sharelib.shareutil.ShareConfig.ShareModelType;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ifucommond.CommondKey.ScheduleStyle;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.cerfity.CertifyCameraActivity;
import com.lannorix.doctor.activity.my.cerfity.CertifyResultActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ReqQrCard;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.BitmapUtil;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的二维码
 *
 */
public class MyQrActivity extends BaseActivity {
	@ViewInject(R.id.iv_head)
	MLImageView ivHead;
	@ViewInject(R.id.tv_name)
	TextView tvName;
	@ViewInject(R.id.tv_hospital)
	TextView tvHospital;

	/**
	 * While the doctor is not certified this holds the prompt text; after certification succeeds
	 * it is hidden and ivQRCode is shown in its place.
	 */
	@ViewInject(R.id.rl_qrcode)
	RelativeLayout rlQRCode;// 二维码包装容器，判断认证状态
	@ViewInject(R.id.tv_certify_prompt)
	TextView tvCertifyPrompt;// 认证提示内容

	@ViewInject(R.id.ll_ask_card)
	LinearLayout llAskCard;// 申请名片

	@ViewInject(R.id.ll_status)
	LinearLayout llStatus;// 去认证
	@ViewInject(R.id.tv_status)
	TextView tvStatus;// 去认证文字切换

	@ViewInject(R.id.ll_department)
	LinearLayout llDepartment;// 科室
	@ViewInject(R.id.tv_department)
	TextView tvDepartment;// 所属科室
	@ViewInject(R.id.ll_operation)
	LinearLayout llOperation;// 手术
	@ViewInject(R.id.tv_operation)
	TextView tvOperation;// 出诊地点
	@ViewInject(R.id.tv_schedule)
	TextView tvSchedule;// 请填写出诊信息

	@ViewInject(R.id.iv_qr_code)
	ImageView ivQRCode;// 二维码
	private Context mContext;
	/**
	 * Only updateUI sets this, so it stays null until a cached user has been drawn; while it is
	 * null, chooseAction does nothing.
	 */
	private CertifyStatus cStatus;// 认证状态

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_my_qr);
		x.view().inject(this);

		mContext = this;
		initTitleSyle(TitleSyle.ShareBtn, R.string.my_qr);
	}

	@Override
	protected void resumeData() {
		// A non-empty "cerfitying" preference works as a one-shot flag: user info is reloaded once
		// and the flag is cleared, so later resumes skip the request.
		String cerfigying = SpfUtil.getSpfValue(this, "cerfitying");
		if (ValueUtil.isStrNotEmpty(cerfigying)) {
			getUserInfo();
			SpfUtil.saveSpfValue(this, "cerfitying", null);
		}
	}

	@Override
	protected void registerEvents() {
		// One shared listener serves all three views and picks the action by view id.
		llAskCard.setOnClickListener(listener);
		tvSchedule.setOnClickListener(listener);
		llStatus.setOnClickListener(listener);
		mTitleBar.setRightBtnOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareQRCode();
			}
		});
		// Registering here pairs with the unregister in onDestroy; without it, onUseThread would
		// never receive SimpleEvent posts.
		EventBus.getDefault().register(this);

	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_status:// 去认证
				chooseAction();
				break;
			case R.id.tv_schedule:// 添加出诊时间
				startCOActivity(ScheduleSettingActivity.class);
				break;
			case R.id.ll_ask_card:// 申请名片
				DataAnalysisManager.recordEvent("Doctor_MyCode_ApplyCardBtn");
				requestCard();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initData() {
		// The inherited token field set here is what getUserInfo sends later; with no token,
		// nothing is requested or drawn.
		token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}

		// The request is asynchronous, so updateUI right after it draws whatever user is already
		// cached, and onSuccess redraws once the fresh data arrives.
		getUserInfo();
		updateUI();
	}

	private void getUserInfo() {
		// The failure and re-login callbacks do nothing, so the screen stays as it was last drawn.
		dao.userInfo(OperateCode.GET_USER_INFO, token, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse error) {

			}

			@Override
			public void loginAgain() {
			}
		});
	}

	/**
	 * 分享二维码
	 */
	private void shareQRCode() {
		// Every share field is read from UserData at tap time: the doctor name becomes the title,
		// along with the doctor id and token, plus fixed type and apk-type values from
		// ShareConfig.
		ShareBean shareBean = new ShareBean();
		shareBean.setLoadFinish(true);
		shareBean.setToken(UserData.instance().getToken());
		shareBean.setType(ShareModelType.doctorMyqr.getType());
		shareBean.setApkType(ApkType.isDocotorApk.getValue());
		shareBean.setTitle(UserData.instance().getUser().getDoctorName());
		shareBean.setId(UserData.instance().getDocotrId());
		ShareUtil.showShareDialog(this, shareBean, new ShareCallBack.ReturnCallback<String>() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void back(String t) {

			}

			public void error(Throwable ex) {

			}
		});
		// This event is recorded right after the dialog is requested, whatever the callbacks later
		// report.
		DataAnalysisManager.recordEvent("Doctor_QRCode_Share");
	}

	/**
	 * 申请纸质名片
	 */
	protected void requestCard() {
		// Without a token, no request is sent and the tap has no visible effect.
		if (ValueUtil.isStrEmpty(UserData.instance().getToken())) {
			return;
		}

		ReqQrCard reqQrCard = new ReqQrCard();
		reqQrCard.setToken(UserData.instance().getToken());
		dao.applyQrCard(OperateCode.GET_PAPER_CARD, reqQrCard, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// On success a thank-you dialog opens; on failure the server's description is
				// shown as a toast.
				showDialog();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showToast(error.getResDesc());
			}

			@Override
			public void loginAgain() {

			}
		});

	}

	/**
	 * 申请名片成功
	 */
	protected void showDialog() {
		String msg = "感谢您：<br>申请纸质名片,稍后康途将会联系您获取快递地址。";
		DialogUtils.showDialog(this, msg, true, new DialogCallBack() {

			@Override
			public void onSure() {}

			@Override
			public void onCancel() {}

			@Override
			public void getInputContent(String content) {

			}
		});
	}

	/**
	 * 加载doctor基本信息
	 *
	 *
	 */
	private void updateUI() {
		// If the cached user is null or empty, every view keeps its previous content.
		UserInfo user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			return;
		}

		// 设置头像
		IfuUtils.showHead(mContext, ivHead, user.getPositionType(), user.getSex(), user.getFace());

		// 设置名字
		String name = user.getDoctorName();
		if (ValueUtil.isStrNotEmpty(name)) {
			tvName.setText(name);
		}

		// 设置医院
		String hospital = user.getHospital();
		if (ValueUtil.isStrNotEmpty(hospital)) {
			tvHospital.setText(hospital);
		}

		// 结果页面和认证页面显示隐藏
		llStatus.setVisibility(View.VISIBLE);
		llAskCard.setVisibility(View.GONE);
		// The user's status is matched against CertifyStatus values. Success shows the QR code.
		// Certifying and CertifyWait both show the in-progress button and store Certifying. Every
		// other value is stored as CertifyNotAudit.
		int status = user.getStatus();
		if (CertifyStatus.CertifySuccess.getValue() == status) {// 通过认证后
			cStatus = CertifyStatus.CertifySuccess;

			// 展示二维码
			String code = user.getWeixinUrl();
			if (ValueUtil.isStrNotEmpty(code)) {
				// The code is drawn into ivQRCode at 220 by 220; an empty url leaves the image as
				// it was.
				BitmapUtil.createQRCode(code, ivQRCode, 220, 220, false);
			}

			// 根据认证信息调整二维码包装容器，去认证等是
			rlQRCode.setVisibility(View.GONE);
			ivQRCode.setVisibility(View.VISIBLE);

			// 隐藏信息
			llStatus.setVisibility(View.GONE);
			llAskCard.setVisibility(View.VISIBLE);

		} else if (CertifyStatus.Certifying.getValue() == status || CertifyStatus.CertifyWait.getValue() == status) {// 认证中
			cStatus = CertifyStatus.Certifying;

			rlQRCode.setVisibility(View.VISIBLE);
			ivQRCode.setVisibility(View.GONE);
			llStatus.setBackgroundResource(R.drawable.selector_rs_n3018);
			tvStatus.setText("认证中");

		} else {// 未认证
			cStatus = CertifyStatus.CertifyNotAudit;

			rlQRCode.setVisibility(View.VISIBLE);
			ivQRCode.setVisibility(View.GONE);
			llStatus.setBackgroundResource(R.drawable.selector_op_hp_reg);
			tvStatus.setText("认证");
		}

		// 设置出诊信息
		String department = "", operation = "";
		// parseSchedule gives display strings: the first fills the department row and the second
		// the operation row. Example: a one-element list ["X"] shows department X, hides the
		// operation row, and hides the fill-in prompt.
		List<String> date = CommondUtils.parseSchedule(ScheduleStyle.QRCode, user.getSchedule());
		if (ValueUtil.isListNotEmpty(date)) {
			department = date.get(0);
			if (date.size() > 1) {
				operation = date.get(1);
			}
		}

		if (ValueUtil.isStrNotEmpty(department)) {
			llDepartment.setVisibility(View.VISIBLE);
			tvDepartment.setText(department);
		} else {
			llDepartment.setVisibility(View.GONE);
		}

		if (ValueUtil.isStrNotEmpty(operation)) {
			llOperation.setVisibility(View.VISIBLE);
			tvOperation.setText(operation);
		} else {
			llOperation.setVisibility(View.GONE);
		}

		// The prompt to add visiting times appears only when both rows are empty; tapping it opens
		// ScheduleSettingActivity.
		if (ValueUtil.isStrEmpty(department) && ValueUtil.isStrEmpty(operation)) {
			tvSchedule.setVisibility(View.VISIBLE);
		} else {
			tvSchedule.setVisibility(View.GONE);
		}

		// 设置认证提示内容
		String txt = "通过认证后\n获取随访二维码";
		tvCertifyPrompt.setText(txt);
	}

	/**
	 * 选择认证状态
	 */
	protected void chooseAction() {
		// cStatus is null until updateUI has run with a user, and then the tap is ignored.
		if (ValueUtil.isEmpty(cStatus)) {
			return;
		}

		// Success, Certifying and CertifyWait open the result page; CertifyFail and
		// CertifyNotAudit open the camera page to start certification.
		if (CertifyStatus.CertifySuccess == cStatus) {// 已经认证
			startCOActivity(CertifyResultActivity.class);
		} else if (CertifyStatus.CertifyFail == cStatus) {// 认证失败
			startCOActivity(CertifyCameraActivity.class);
		} else if (CertifyStatus.Certifying == cStatus) {// 认证中
			startCOActivity(CertifyResultActivity.class);
		} else if (CertifyStatus.CertifyWait == cStatus) {// 待认证
			startCOActivity(CertifyResultActivity.class);
		} else if (CertifyStatus.CertifyNotAudit == cStatus) {// 未认证
			startCOActivity(CertifyCameraActivity.class);
		}
	}

	/**
	 * 订阅事件响应
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUseThread(SimpleEvent event) {
		// Only position -1 triggers a redraw, and ScheduleSettingActivity posts exactly that after
		// a schedule is saved. MAIN thread mode keeps the view updates on the UI thread.
		if (event.getmPosition() == -1) {
			updateUI();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
