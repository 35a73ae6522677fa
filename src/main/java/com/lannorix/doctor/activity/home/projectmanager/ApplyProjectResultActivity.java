/*
 * Shows a read-only summary of a project request: project name, applicant, hospital, department,
 * position and date, plus a status line. The data comes from a ProjectCreateDoctorInfo passed in
 * the launch extras, or, when none is passed, from the apply project held by ProjectData. The
 * "userInfo" flag picks between the new-project and join-project status text. The title bar's
 * right button offers to call the hotline.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ProjectData;
import com.lannorix.doctor.bean.vo.ApplyProject;
import com.lannorix.doctor.bean.vo.ProjectCreateDoctorInfo;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.EditInfoView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ApplyProjectResultActivity extends BaseActivity {
	@ViewInject(R.id.view_project_name)
	EditInfoView viewProjectName;
	@ViewInject(R.id.view_ask_phone)
	EditInfoView viewAskPhone;
	@ViewInject(R.id.view_ask_name)
	EditInfoView viewAskName;
	@ViewInject(R.id.view_hospital)
	EditInfoView viewHospital;
	@ViewInject(R.id.view_department)
	EditInfoView viewDepartment;
	@ViewInject(R.id.view_position)
	EditInfoView viewPosition;

	@ViewInject(R.id.tv_ask_result)
	TextView tvAskResult;
	@ViewInject(R.id.tv_ask_date)
	TextView tvAskDate;
	private ProjectCreateDoctorInfo doctorInfo;

	/**
	 * Used as true only when there are no extras at all. With extras present, a missing "userInfo"
	 * key reads as false.
	 */
	private boolean isCommitAsk = true;

	@Override
	protected void installViews() {
		setContentView(R.layout.act_apply_result);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.AskResultBtn, R.string.ask_for_project);
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMakePhoneDialog();
			}
		});
	}

	@Override
	protected void resumeData() {

	}

	@Override
	protected void initData() {
		updateUI();
	}

	/**
	 * 根据从上一页传递过来的值来判断确认更新UI
	 */
	private void updateUI() {
		// Every field view is set non-editable, so this screen only displays values.
		viewProjectName.setViewType(EditInfoView.EditViewType.ProjectName, false);
		viewAskPhone.setViewType(EditInfoView.EditViewType.AskPhone, false);
		viewAskName.setViewType(EditInfoView.EditViewType.AskName, false);
		viewHospital.setViewType(EditInfoView.EditViewType.Hospital, false);
		viewDepartment.setViewType(EditInfoView.EditViewType.Department, false);
		viewPosition.setViewType(EditInfoView.EditViewType.Position, false);

		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			doctorInfo = (ProjectCreateDoctorInfo) bundle
					.getSerializable("current_index");
			isCommitAsk = bundle.getBoolean("userInfo");
		}
		String areaName;
		String hospitalName;
		// 第一次申请多中心数据
		if (ValueUtil.isEmpty(doctorInfo)) {
			/** 申请信息或者第一次申请成功信息 */
			ApplyProject applyPorject = ProjectData.getInstance().getApplyProject();
			// Returning here also skips checkProjectStatus, so the status line keeps its layout
			// text when there is no data to show.
			if (ValueUtil.isEmpty(applyPorject)) {
				return;
			}
			viewProjectName.setInfoContent(applyPorject.getProjectName());
			viewAskPhone.setInfoContent(applyPorject.getMobile());
			viewAskName.setInfoContent(applyPorject.getDoctorName());
			viewDepartment.setInfoContent(applyPorject.getDepartmentName());
			viewPosition.setInfoContent(applyPorject.getPositionName());
			areaName = applyPorject.getAreaName();
			hospitalName =applyPorject.getHospitalName();
			tvAskDate.setText(DateUtils
					.formatDate(applyPorject.getCreateTime()));
		} else {
			viewProjectName.setInfoContent(doctorInfo.getProjectName());
			viewAskPhone.setInfoContent(doctorInfo.getMobile());
			viewAskName.setInfoContent(doctorInfo.getDoctorName());
			viewDepartment.setInfoContent(doctorInfo.getDepartmentName());
			viewPosition.setInfoContent(doctorInfo.getPositionName());
			tvAskDate.setText(DateUtils
					.formatDate(doctorInfo.getCreateTime()));
			areaName=doctorInfo.getAreaName();
			hospitalName=doctorInfo.getHospitalName();
		}
		// The area becomes a prefix only when it is non-empty, for example area "X" and hospital
		// "Y" show "X,  Y". An empty result leaves the hospital view unset.
		if( ValueUtil.isStrNotEmpty(areaName))
		hospitalName=areaName+",  "+hospitalName;
		if(ValueUtil.isStrNotEmpty(hospitalName))
		viewHospital.setInfoContent(hospitalName);
		checkProjectStatus();
	}

	/**
	 * 检查项目审核信息
	 */
	private void checkProjectStatus() {
		// True shows the text for a new project request, false the text for joining an existing
		// project.
		if (isCommitAsk) {
			tvAskResult.setText(R.string.commit_ask_tip);
		} else {
			tvAskResult.setText(R.string.join_project_tip);
		}
	}

	/***** 拨打电话 *****/
	protected void showMakePhoneDialog() {
		CallMobileDialog dialog = new CallMobileDialog(this,
				new CallMobileDialog.CallBtn() {

					@Override
					public void onSure() {
						doMakePhone();
					}

					@Override
					public void onCancel() {

					}
				});
		dialog.show();
	}

	/**
	 * Dials the number stored in the hot_phone string resource. It runs only after the user
	 * confirms in CallMobileDialog.
	 */
	protected void doMakePhone() {
		PhoneUtils.callPhone(this, getString(R.string.hot_phone));
	}

}
