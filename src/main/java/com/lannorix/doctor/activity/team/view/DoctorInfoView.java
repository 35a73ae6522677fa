/*
 * Shows a doctor's avatar, name and certification status in one row. fillDoctorInfo is the single
 * entry point and does nothing when given an empty UserInfo. Views are bound by xUtils injection
 * during construction, so the fields are ready before any fill.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*************************************************************
 * 医生信息
 */
public class DoctorInfoView extends LinearLayout{
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	@ViewInject(R.id.iv_customer_head)
	MLImageView ivCustomerHead;
	@ViewInject(R.id.tv_member_name)
	TextView tvMemberName;
	@ViewInject(R.id.tv_certify_status)
	TextView tvCertifyStatus;
	
	public DoctorInfoView(Context context) {
		super(context);
		initView(context);
	}

	public DoctorInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		View root = mInflater.inflate(R.layout.v_doctor_info_view, this);
		// Binds the @ViewInject fields; fillDoctorInfo relies on them being set.
		x.view().inject(root);
	}
	
	/**
	 * 医生数据填充
	 * @param doctor
	 */
	public void fillDoctorInfo(UserInfo doctor){
		//如果数据源为空,则直接返回
		if(ValueUtil.isEmpty(doctor)){
			// Returning early leaves whatever a previous fill displayed.
			return;
		}
		//加载头像
		IfuUtils.loadImage(mContext, ivCustomerHead, doctor.getFace(), R.drawable.icon_doctor_head);
		//填充姓名
		tvMemberName.setText(doctor.getDoctorName());
		//设置医生认证状态
		int desStatus = doctor.getStatus();
		//1.已认证
		if(BundleKey.CertifyStatus.CertifySuccess.getValue() == desStatus){
			tvCertifyStatus.setText("已认证");
			// Colours are resolved through the view's own getResources(), which comes from the
			// same context passed to the constructor and stored in mContext.
			tvCertifyStatus.setTextColor(getResources().getColor(R.color.color_certify_success));
			tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_certify_success, 0, 0, 0);
		}
		//2.认证中
		else if(BundleKey.CertifyStatus.Certifying.getValue() == desStatus){
			tvCertifyStatus.setText("认证中"); 
			tvCertifyStatus.setTextColor(getResources().getColor(R.color.color_certifying));
			tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_certifying, 0, 0, 0);
		}
		//3.未认证
		else{
			// Any status other than the two matched above lands here, including values outside the
			// enum.
			tvCertifyStatus.setText("未认证");
			tvCertifyStatus.setTextColor(getResources().getColor(R.color.color_certifying));
			tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_certify_failure, 0, 0, 0);
		}
	}
}
