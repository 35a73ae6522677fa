/*
 * Shows the result of an identity certification. It reads the cached certify record, asks the
 * server for a fresh status, and redraws the screen once that request succeeds. installViews
 * injects the layout and creates the image loader. registerEvents wires the two clickable rows,
 * and initData starts the request behind a wait dialog that each callback closes.
 * checkCertifyStatus chooses the panels, text, image and title for the status, and the clicks lead
 * to the info entry screen or a dialog that offers to dial the support number.
 */
package com.lannorix.doctor.activity.cerfity;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CerfityResultActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.ll_cerfity_success)
	private LinearLayout llCerfitySuccess;
	@ViewInject(R.id.ll_cerfity_fail)
	private LinearLayout llCerfityFail;
	@ViewInject(R.id.iv_certify_photo)
	private ImageView ivPhoto;
	@ViewInject(R.id.btn_cerfity_again)
	private LinearLayout llCerfityAgain;
	@ViewInject(R.id.iv_certify_result)
	private ImageView ivCertifyResult;
	@ViewInject(R.id.tv_certify_result)
	private TextView tvCertifyResult;
	@ViewInject(R.id.ll_cerfity_phone)
	private LinearLayout llCerfityPhone;

	/**
	 * Last known certify status, compared only against the CertifyStatus values; it stays 0 when
	 * there is no cached record.
	 */
	int status;
	CertifyInfo info;
	/**
	 * Holds the "userInfo" extra when the intent has extras; a non-empty value changes how the
	 * success state is drawn.
	 */
	String from ="";
	@Override
	protected void installViews() {	
		setContentView(R.layout.activity_cerfity_result);		
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证");
		// Created here so checkCertifyStatus can load images when the request callback runs later.
		utils = new BitmapUtils(this);
	}

	@Override
	protected void registerEvents() {
		llCerfityAgain.setOnClickListener(this);
		llCerfityPhone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cached record only seeds status; nothing is drawn until onSuccess calls
		// checkCertifyStatus.
		info = CertifyInfoData.getCertifyInfo();
		if (ValueUtil.isNotEmpty(info)) {
			status = info.getStatus();
		}
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("userInfo");
		}
		dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// onSuccess receives no data, so the refreshed record is read back from
				// CertifyInfoData; if it is null the screen is left as inflated.
				info = CertifyInfoData.getCertifyInfo();
				DialogUtils.dismissDialog();
				if (info != null) {
					status = info.getStatus();
					checkCertifyStatus(from);
				}
			}

			@Override
			public void onFailed(ErrorResponse msg) {
				// A failed request only closes the dialog, so the layout keeps its inflated state.
				DialogUtils.dismissDialog();
			}

			@Override
			public void loginAgain() {
				openLoginAct();
				DialogUtils.dismissDialog();	
			}
		});
		// Shown after the request is started; each callback path dismisses it.
		DialogUtils.waitDialog(this);
	}

	/**检查认证状态*/
	final void checkCertifyStatus(String from) {
		// The image URL is used by the success and in-progress branches only.
		String imgUrl = info.getImage();
		if(BundleKey.CertifyStatus.CertifySuccess.getValue()==status){//认证成功
			// When opened from personal info, success reuses the fail panel with success text and
			// hides the image and retry button.
			if (ValueUtil.isStrNotEmpty(from)) {//来自个人信息的认证审核
				llCerfitySuccess.setVisibility(View.GONE);
				llCerfityFail.setVisibility(View.VISIBLE);
				tvCertifyResult.setText(R.string.cerfity_success_text);
				ivCertifyResult.setVisibility(View.GONE);
				llCerfityAgain.setVisibility(View.GONE);
			} else {
				llCerfitySuccess.setVisibility(View.VISIBLE);
				llCerfityFail.setVisibility(View.GONE);
				if (ValueUtil.isStrNotEmpty(imgUrl)) {
					ivPhoto.setVisibility(View.VISIBLE);
					try {
						utils.display(ivPhoto, imgUrl);
					} catch (Exception e) {
						e.printStackTrace();
						ivPhoto.setVisibility(View.GONE);
					}
				} else {
					ivPhoto.setVisibility(View.GONE);
				}
			}
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证成功");
		}else if(BundleKey.CertifyStatus.CertifyFail.getValue()==status){//认证失败
			llCerfitySuccess.setVisibility(View.GONE);
			llCerfityFail.setVisibility(View.VISIBLE);
			llCerfityAgain.setVisibility(View.VISIBLE);
			llCerfityPhone.setVisibility(View.VISIBLE);
			String message = info.getMessage();
			if (ValueUtil.isStrEmpty(message)) {
				tvCertifyResult.setText(R.string.certify_fail_text_default);
			} else {
				tvCertifyResult.setText(message);
			}
			ivCertifyResult.setVisibility(View.GONE);
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证失败");
			
		}else if(BundleKey.CertifyStatus.Certifying.getValue()==status || BundleKey.CertifyStatus.CertifyWait.getValue()==status){//认证中
			llCerfitySuccess.setVisibility(View.GONE);
			llCerfityFail.setVisibility(View.VISIBLE);
			llCerfityAgain.setVisibility(View.GONE);
			llCerfityPhone.setVisibility(View.VISIBLE);
			tvCertifyResult.setText(R.string.certifying_test);
			ivCertifyResult.setVisibility(View.VISIBLE);
			if (ValueUtil.isStrNotEmpty(imgUrl)) {
				ivCertifyResult.setVisibility(View.VISIBLE);
				try {
					utils.display(ivCertifyResult, imgUrl);
				} catch (Exception e) {
					e.printStackTrace();
					ivCertifyResult.setVisibility(View.GONE);
				}
			} else {
				ivCertifyResult.setVisibility(View.GONE);
			}
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证中");
		}else if(BundleKey.CertifyStatus.CertifyNotAudit.getValue()==status){//未认证
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "未认证");
			llCerfitySuccess.setVisibility(View.GONE);
			llCerfityFail.setVisibility(View.VISIBLE);
			llCerfityAgain.setVisibility(View.VISIBLE);
			llCerfityPhone.setVisibility(View.VISIBLE);
			String message = info.getMessage();
			if (ValueUtil.isStrEmpty(message)) {
				tvCertifyResult.setText(R.string.certify_fail_text_default);
			} else {
				tvCertifyResult.setText(message);
			}
			ivCertifyResult.setVisibility(View.GONE);
		}
	}

	@Override
	protected void resumeData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry opens the certify info entry screen.
		case R.id.btn_cerfity_again:
			startCOActivity(CerfityInfoActivity.class);
			break;
		case R.id.ll_cerfity_phone:
			showCallPhoneDialog();
			break;
		default:
			break;
		}
	}
	private void showCallPhoneDialog() {
		// Only onSure acts; cancel and input callbacks do nothing.
		DialogUtils.showDialog(this, getString(R.string.make_phone), false,
				new DialogCallBack() {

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
	
	protected void doMakePhone() {
		// The number dialed comes from a string resource.
		PhoneUtils.callPhone(this, getString(R.string.cerfity_phone));
	}
	
	/**
	 * Declared last but assigned in installViews and used by checkCertifyStatus.
	 */
	private BitmapUtils utils;
}
