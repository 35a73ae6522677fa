/*
 * Shows the user's certification outcome from the CertifyInfo held by CertifyInfoData, choosing
 * between a success panel and a shared result panel. initData picks the visible views, the result
 * text and the title from the info's status and from whether a "userInfo" extra was passed. The
 * result panel's two buttons lead either to CerfityInfoActivity to submit the details again, or to
 * a confirm dialog that places a call to the number in the txt_phone_number string resource.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.CertifyInfoData;
import com.lannorix.doctor.domain.CertifyInfo;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ImageUtil;
import com.lannorix.doctor.util.PhoneUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CerfityResultActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.llCerfitySuccess)
	private LinearLayout llCerfitySuccess;
	@ViewInject(R.id.llCerfityFail)
	private LinearLayout llCerfityFail;
	//============================认证通过=====================================
	@ViewInject(R.id.ivPhoto)
	private ImageView ivPhoto;
	//============================认证不通过=====================================
	@ViewInject(R.id.llCerfityAgain)
	private LinearLayout llCerfityAgain;
	@ViewInject(R.id.llCerfityPhone)
	private LinearLayout llCerfityPhone;
	@ViewInject(R.id.tvCertifyResult)
	private TextView tvCertifyResult;
	@ViewInject(R.id.ivCertifyResult)
	private ImageView ivCertifyResult;
	private CertifyInfo info;
	private int status;
	
	/**
	 * The injected view fields stay null until ViewUtils.inject runs here, so registerEvents and
	 * initData, which use them, must run after this.
	 */
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_cerfity_result);
		ViewUtils.inject(this);
	}

	@Override
	protected void registerEvents() {
		llCerfityAgain.setOnClickListener(this);
		llCerfityPhone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// If the info is empty, nothing is set up: both panels keep their layout visibility and no
		// title is set.
		info = CertifyInfoData.getCertifyInfo();
		
		if(!ValueUtil.isEmpty(info)){
			status = info.getStatus();
			
			// A non-empty "userInfo" extra marks a launch from the user page, which turns the
			// success case into a short text-only result.
			String from = "";
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				from = bundle.getString("userInfo");
			}
			if(BundleKey.CertifyStatus.CertifySuccess.getType() == status){
				//认证成功
				if(ValueUtil.isStrEmpty(from)){
				llCerfitySuccess.setVisibility(View.VISIBLE);
				llCerfityFail.setVisibility(View.GONE);
				ImageUtil.loadImageByPath(ivPhoto, info.getImage(), R.drawable.certify_defalut_icon);
				}else{
					//用户页面跳转而来
					llCerfitySuccess.setVisibility(View.GONE);
					// The result panel is reused for success, with the retry button hidden so only
					// the phone option remains.
					llCerfityFail.setVisibility(View.VISIBLE);
					llCerfityAgain.setVisibility(View.GONE);
					llCerfityPhone.setVisibility(View.VISIBLE);
					tvCertifyResult.setText(R.string.txt_certify_success1);
					ivCertifyResult.setVisibility(View.GONE);
				}
				// The title is set for both success branches; a status matching none of the
				// branches gets no title at all.
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证成功");
			}else if(BundleKey.CertifyStatus.CertifyFail.getType() == status){
				//认证失败
				llCerfitySuccess.setVisibility(View.GONE);
				llCerfityFail.setVisibility(View.VISIBLE);
				// Only the failure case shows the retry button, which leads back to
				// CerfityInfoActivity.
				llCerfityAgain.setVisibility(View.VISIBLE);
				llCerfityPhone.setVisibility(View.VISIBLE);
				tvCertifyResult.setText(R.string.txt_certify_failed);
				ivCertifyResult.setVisibility(View.GONE);
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证失败");
			}else if(BundleKey.CertifyStatus.Certifying.getType() == status || BundleKey.CertifyStatus.CertifyWait.getType() == status){
				//认证中
				llCerfitySuccess.setVisibility(View.GONE);
				llCerfityFail.setVisibility(View.VISIBLE);
				llCerfityAgain.setVisibility(View.GONE);
				llCerfityPhone.setVisibility(View.VISIBLE);
				tvCertifyResult.setText(R.string.txt_certifying);
				ivCertifyResult.setVisibility(View.VISIBLE);
				ImageUtil.loadImageByPath(ivCertifyResult, info.getImage(), R.drawable.certify_defalut_icon);
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证中");
			}
		}
		
	}

	@Override
	protected void resumeData() {
		
	}
	
	private void showCallPhoneDialog(){
		DialogUtils.showDialog(this, getString(R.string.txt_call_phone), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before dialling, so it does not stay open when the call
				// screen takes over.
				doMakePhone();
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	protected void doMakePhone(){
		PhoneUtils.makePhone(CerfityResultActivity.this,getString(R.string.txt_phone_number));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.llCerfityAgain:
			//再次上传认证信息
			startCOActivity(CerfityInfoActivity.class);
			break;
		case R.id.llCerfityPhone:
			//拨打电话
			showCallPhoneDialog();
			break;

		default:
			break;
		}
		
	}

}
