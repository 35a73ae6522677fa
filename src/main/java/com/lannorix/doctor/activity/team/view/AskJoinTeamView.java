/*
 * Shows one request to join a team as a summary row with a collapsible panel of the applying
 * doctor's details. The click listener on rlMessageInfo and fillDoctorInfo share the isShow flag.
 * The listener flips the panel and the arrow icon together. Each fill resets both to the collapsed
 * state, so a reused view never opens already expanded. fillDoctorInfo reads the TeamMessage, then
 * its doctor UserInfo, and passes the specialty data to the nested DoctorSpecialView.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TeamMessage;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AskJoinTeamView extends RelativeLayout{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * True while llDoctorInfo is expanded. It must stay in step with the arrow drawable, which is
	 * why both the click listener and fillDoctorInfo set the two together.
	 */
	private boolean isShow = false;
	
	@ViewInject(R.id.rl_message_info)
	RelativeLayout rlMessageInfo;
	@ViewInject(R.id.tv_ask_content)
	TextView tvAskContent;
	@ViewInject(R.id.ll_doctor_info)
	LinearLayout llDoctorInfo;
	@ViewInject(R.id.iv_doctor_head)
	MLImageView ivDoctorHead;
	@ViewInject(R.id.tv_certify_status)
	TextView tvCertifyStatus; 
	@ViewInject(R.id.tv_ask_time)
	TextView tvAskTime;  
	@ViewInject(R.id.tv_hospital)
	TextView tvHospital;
	@ViewInject(R.id.tv_desc)
	TextView tvDesc;  
	@ViewInject(R.id.tv_mobile)
	TextView tvMobile;  
	@ViewInject(R.id.ask_doctor_special)
	DoctorSpecialView askDoctorSpecial;

	public AskJoinTeamView(Context context) {
		super(context);
		initView(context);
	}
	
	public AskJoinTeamView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		View root = mInflater.inflate(R.layout.v_ask_join_team_info, this);
		// Fills the @ViewInject fields from the inflated layout. The listener below dereferences
		// rlMessageInfo, so injection has to happen first.
		x.view().inject(root);
		
		rlMessageInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//展开
				if(!isShow){
					llDoctorInfo.setVisibility(View.VISIBLE);
					tvAskContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_box_top, 0);
				}
				//隐藏
				else{
					llDoctorInfo.setVisibility(View.GONE);
					tvAskContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_box_down, 0);
				}
				// Flipped after the branch, so the branch reads the state from before the click:
				// collapsed becomes expanded with the up arrow, and expanded becomes collapsed
				// with the down arrow.
				isShow = !isShow;
			}
		});
		// Starts collapsed, matching the initial isShow = false.
		llDoctorInfo.setVisibility(View.GONE);
	}
	
	/**
	 * 填充申请医生信息条目数据
	 * @param item
	 */
	public void fillDoctorInfo(TeamMessage item){
		if(ValueUtil.isEmpty(item)){
			return;
		}
		//填充提交申请信息
		tvAskContent.setText(item.getContent());
		// Every fill collapses the details and puts the arrow back to the down icon.
		tvAskContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_box_down, 0);
		llDoctorInfo.setVisibility(View.GONE);
		isShow = false;
		//医生信息
		UserInfo doctorInfo = item.getDoctorBasic();
		// The content text and collapse state are already set at this point. A message without
		// doctor data therefore still shows its text, while the doctor fields keep whatever an
		// earlier fill put there.
		if(ValueUtil.isEmpty(doctorInfo)){
			return;
		}
		Resources mRes = mContext.getResources();
		//头像
		IfuUtils.loadImage(mContext, ivDoctorHead, doctorInfo.getFace(), R.drawable.icon_doctor_head);
		//医生认证状态
		int status = doctorInfo.getStatus();
		// Success and in-progress each get their own text and icon; every other status value,
		// including unknown ones, falls to the not-certified branch.
		if(BundleKey.CertifyStatus.CertifySuccess.getValue() == status){
			tvCertifyStatus.setText("已认证");
			tvCertifyStatus.setTextColor(mRes.getColor(R.color.color_certify_success));
			tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_certify_success, 0, 0, 0);
		} else if(BundleKey.CertifyStatus.Certifying.getValue() == status){
			tvCertifyStatus.setText("认证中"); 
			tvCertifyStatus.setTextColor(mRes.getColor(R.color.color_certifying));
			tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_certifying, 0, 0, 0);
		} else {
			tvCertifyStatus.setText("未认证");
			tvCertifyStatus.setTextColor(mRes.getColor(R.color.color_certifying));
			tvCertifyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_certify_failure, 0, 0, 0);
		}
		//申请时间
		String askTime = DateUtils.formatTime(item.getCreateTime(), 1);
		tvAskTime.setText(askTime);
		//医院部门职称
		String hospitalInfo = doctorInfo.getHospital() +"  |  " + doctorInfo.getDepartment() + "  |  " + doctorInfo.getPosition(); 
		tvHospital.setText(hospitalInfo);
		//联系电话
		tvMobile.setText(doctorInfo.getMobile());
		//医生简介
		String docDesc = doctorInfo.getDoctorDesc();
		if(StringUtil.isNotEmpty(docDesc)){
			tvDesc.setText(docDesc);
			tvDesc.setVisibility(View.VISIBLE);
		} else {
			tvDesc.setVisibility(View.GONE);
		}
		//填充主要特色数据
		askDoctorSpecial.fillDoctorSpecial(doctorInfo.getSpecialtyName(), doctorInfo.getTemplateGroupList(), true, false);
	}
}
