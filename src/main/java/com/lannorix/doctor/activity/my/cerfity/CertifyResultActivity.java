/*
 * Shows the user's certification status and lets them retry or call support. initData takes the
 * status from the cached CertifyInfoData, then requests a fresh one with dao.auditStatus and shows
 * a wait dialog. When that request succeeds it re-reads CertifyInfoData, and checkCertifyStatus
 * sets the two layouts, the text, the photo and the title to match. The status field is shared
 * with onClick, which sends the retry row either to EditUserInfoActivity or back to
 * CertifyCameraActivity.
 */
package com.lannorix.doctor.activity.my.cerfity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类说明：认证结果页面
 */

public class CertifyResultActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.llCerfityFail)
	private LinearLayout llCerfityFail;  //认证失败布局
	
	@ViewInject(R.id.llCerfitySuccess)
	private LinearLayout llCerfitySuccess; // 认证成功布局
	
	@ViewInject(R.id.ivPhoto)
	private ImageView ivPhoto; // 图片展示
	
	@ViewInject(R.id.llCerfityAgain)
	private LinearLayout llCerfityAgain;  // 重新认证
	
	@ViewInject(R.id.tvCertifyResult)
	private TextView tvCertifyResult; // 认证结果
	
	@ViewInject(R.id.ivCertifyResult)
	private ImageView ivCertifyResult; // 认证结果图片
	
	@ViewInject(R.id.llCerfityPhone)
	private LinearLayout llCerfityPhone; // 电话
	
	/**
	 * Starts from the cached status and is replaced when the server reply arrives; onClick uses
	 * whichever value is current.
	 */
	private int status;
	
	/**
	 * Set from the userInfo extra; when non-empty, success is shown as text in the fail layout
	 * instead of the success layout.
	 */
	private String from = "";
	
	private CertifyInfo info;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_certify_result);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证");
	}

	@Override
	protected void registerEvents() {
		llCerfityAgain.setOnClickListener(this);
		llCerfityPhone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		info = CertifyInfoData.getCertifyInfo();
		if (ValueUtil.isNotEmpty(info)) {
			status = info.getStatus();
		}
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("userInfo");
		}
		
		dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
			
			@Override
			public void onSuccess() {
				info = CertifyInfoData.getCertifyInfo();
				
				// Without info the layout keeps its inflated state and the title stays 认证.
				if(info == null){
					return;
				}
				
				status = info.getStatus();
				checkCertifyStatus(from);
			}
			
			// A failed request changes nothing on screen, and only the cached status remains.
			@Override
			public void onFailed(ErrorResponse error) {
			}
			
			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
		
		DialogUtils.waitDialog(this);
	}
	
	/**
	 * Relies on info being non-null, which the only caller checks first.
	 */
	private void checkCertifyStatus(String from) {
		
		String imageUrl = info.getImage();
		
		// A status matching none of the four checks leaves the views and the title unchanged.
		if(CertifyStatus.CertifySuccess.getValue() == status){ // 认证成功
			if(ValueUtil.isStrNotEmpty(from)){
				llCerfitySuccess.setVisibility(View.GONE);
				llCerfityFail.setVisibility(View.VISIBLE);
				tvCertifyResult.setText(R.string.certify_success_text);
				ivCertifyResult.setVisibility(View.GONE);	
				llCerfityAgain.setVisibility(View.GONE);
			}else{
				llCerfitySuccess.setVisibility(View.VISIBLE);
				llCerfityFail.setVisibility(View.GONE);
				
				if(ValueUtil.isStrNotEmpty(imageUrl)){
					ivPhoto.setVisibility(View.VISIBLE);
					
					// The stored image key becomes a Qiniu URL in the img3 style, and Glide shows
					// loading_defalut until it loads.
					String url = QiNiuUtil.getQiniuImg(imageUrl, QiNiuUtil.Qiniu.img3.getType());
					ImageLoad.loadGlideImage(this, url, ivPhoto, R.drawable.loading_defalut);
				}else{
					ivPhoto.setVisibility(View.GONE);
				}
			}
			
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证成功");
			
		}else if(CertifyStatus.CertifyFail.getValue() == status){ // 认证失败
			llCerfitySuccess.setVisibility(View.GONE);
			llCerfityFail.setVisibility(View.VISIBLE);
			// Failure shows both the retry and phone rows; the server message is used when
			// present, otherwise certify_fail_default.
			llCerfityAgain.setVisibility(View.VISIBLE);
			llCerfityPhone.setVisibility(View.VISIBLE);
			
			String msg = info.getMessage();
			if(ValueUtil.isStrEmpty(msg)){
				tvCertifyResult.setText(R.string.certify_fail_default);
			}else{
				tvCertifyResult.setText(msg);
			}
			
			ivCertifyResult.setVisibility(View.GONE);
			
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证失败");
		} else if(CertifyStatus.Certifying.getValue() == status || CertifyStatus.CertifyWait.getValue() == status){ // 认证中
			
			// Certifying and waiting share one view: retry is hidden and the submitted photo is
			// shown in ivCertifyResult, or that view is hidden when there is no image URL.
			llCerfitySuccess.setVisibility(View.GONE);
			llCerfityFail.setVisibility(View.VISIBLE);
			llCerfityAgain.setVisibility(View.GONE);
			llCerfityPhone.setVisibility(View.VISIBLE);
			
			tvCertifyResult.setText(R.string.certifying_text);
			ivCertifyResult.setVisibility(View.VISIBLE);
			
			if(ValueUtil.isStrNotEmpty(imageUrl)){
				String url = QiNiuUtil.getQiniuImg(imageUrl, QiNiuUtil.Qiniu.img3.getType());
				ImageLoad.loadGlideImage(this, url, ivCertifyResult, R.drawable.loading_defalut);
			}else{
				ivCertifyResult.setVisibility(View.GONE);
			}
			
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证中");

		}else if(CertifyStatus.CertifyNotAudit.getValue() == status){ //未认证
			// Not audited uses the same views and message rule as failure; only the title differs.
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "未认证");
			
			llCerfitySuccess.setVisibility(View.GONE);
			llCerfityFail.setVisibility(View.VISIBLE);
			llCerfityAgain.setVisibility(View.VISIBLE);
			llCerfityPhone.setVisibility(View.VISIBLE);
			
			String msg = info.getMessage();
			if(ValueUtil.isStrEmpty(msg)){
				tvCertifyResult.setText(R.string.certify_fail_default);
			}else{
				tvCertifyResult.setText(msg);
			}
			ivCertifyResult.setVisibility(View.GONE);
		}
	}

	@Override
	protected void resumeData() {
		
	}
	
	private void showCallPhoneDialog() {

		CallMobileDialog dialog = new CallMobileDialog(this, new CallMobileDialog.CallBtn() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onSure() {
				doMakePhone();

			}
		});
		dialog.show();
	}
	
	protected void doMakePhone() {

		// Dials the same service_phone number that CertifyCameraActivity dials.
		PhoneUtils.callPhone(this,
				getString(R.string.service_phone));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.llCerfityAgain:
			// Not audited or failed leads to EditUserInfoActivity with from_activity set to
			// cerfitying; any other status goes straight to the camera screen.
			if(CertifyStatus.CertifyNotAudit.getValue() == status || CertifyStatus.CertifyFail.getValue() == status){
				Bundle bundle = new Bundle();
				bundle.putString("from_activity", "cerfitying");
				startCOActivity(EditUserInfoActivity.class, bundle);
			}else{
				startCOActivity(CertifyCameraActivity.class);
			}
			break;
		case R.id.llCerfityPhone:
			showCallPhoneDialog();
			break;

		default:
			break;
		}
	}
}
