/*
 * Shows a team found by search and lets the doctor ask to join it. initData takes the Team passed
 * under "modelkey" and asks the server for its latest data through dao.myTeam. On success,
 * updateUI reads the refreshed team from TeamData, fills the info and intro views, and decides
 * whether the join button is enabled. A tap on the enabled button runs applyJoinTeam, which sends
 * the join request for whichever team updateUI last stored.
 */
package com.lannorix.doctor.activity.team.join;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.view.TeamBasicInfoView;
import com.lannorix.doctor.activity.team.view.TeamIntroView;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请加入搜索到的团队
 * 
 */
public class ApplyJoinForSearchTeamActivity extends BaseActivity {
	/** 团队基本信息 */
	@ViewInject(R.id.viewSearchTeamBasicInfo)
	TeamBasicInfoView viewTeamInfo;
	/** 团队简介 */
	@ViewInject(R.id.viewSearchTeamIntroduce)
	TeamIntroView viewTeamIntro;
	/** 申请加入 */
	@ViewInject(R.id.tvSearchTeamApplyJoin)
	TextView tvApplyJoinTeam;
	/** 关闭按钮 */
	@ViewInject(R.id.tvReturn)
	TextView tvReturn;

	/** 团队信息 */
	private Team team;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_apply_join_for_search_team);
		// Injection runs after setContentView so the annotated fields can be found in the inflated
		// layout.
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "团队信息");
	}

	@Override
	protected void registerEvents() {
		tvApplyJoinTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyJoinTeam();
			}
		});
		tvReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isEmpty(bundle)) {
			return;
		}
		// Without extras, or without a Team under this key, no request is sent and the views keep
		// their inflated state.
		team = (Team) bundle.getSerializable("modelkey");
		if (ValueUtil.isEmpty(team)) {
			return;
		}
		getMyTeamInfo();
		DialogUtils.waitDialog(this);
	}

	/** 更新UI */
	private void updateUI() {
		// The team from the intent is replaced by the refreshed copy. If TeamData holds none,
		// nothing is filled and a later apply tap returns early.
		team = TeamData.getTeam();
		if (ValueUtil.isEmpty(team)) {
			return;
		}
		viewTeamInfo.fillTeamInfo(team);
		String detail = team.getDetail();
		if (StringUtil.isNotEmpty(detail)) {
			viewTeamIntro.fillTeamIntroduce(detail);
			viewTeamIntro.setVisibility(View.VISIBLE);
		} else {
			viewTeamIntro.setVisibility(View.GONE);
		}
		// 先设为不可以按
		tvApplyJoinTeam.setClickable(false);
		tvApplyJoinTeam.setBackgroundResource(R.drawable.shap_round_f5f5f5);
		// 1. 判断团队是否可能被加入
		int applyType = team.getApplyType();
		if (BundleKey.TeamApplyType.NoApply.getValue() == applyType) {
			// 不可加入
			tvApplyJoinTeam.setText("非开放团队，不可申请加入");
			return;
		}
		// 2. 判断团队是不是自己可以申请加入的
		// 判断是否是部门团队
		int teamType = team.getType();
		// Only department teams are checked against the doctor's hospital and department; every
		// other team type goes straight to the enabled button.
		if (BundleKey.TeamType.DEPART.getValue() == teamType) {
			// 只有自己是部门的人才可以申请加入
			long teamHospitalId = team.getHospitalId();
			long doctorHospitalId = UserData.instance().getUser().getHospitalId();
			// 判断是否是本医院的团队
			if (teamHospitalId != doctorHospitalId) {
				tvApplyJoinTeam.setText("非您所在医院团队，您无法加入");
				return;
			}
			// 判断是否是本科室的团队
			tvApplyJoinTeam.setText("非您所在科室团队，您无法加入");
			// 判断是否是自己科室的人
			long teamDepartmentId = team.getDepartmentId();
			long departmentId = UserData.instance().getUser().getDepartmentId();
			if (teamDepartmentId == departmentId) {
				tvApplyJoinTeam.setClickable(true);
				tvApplyJoinTeam.setBackgroundResource(R.drawable.shap_button_on_click);
				tvApplyJoinTeam.setText("申请加入");
			}
		} else {
			tvApplyJoinTeam.setClickable(true);
			tvApplyJoinTeam.setBackgroundResource(R.drawable.shap_button_on_click);
			tvApplyJoinTeam.setText("申请加入");
		}
	}

	/**
	 * 获得我的团队信息<br/>
	 * 此接口的作用是获得团队最新的信息
	 */
	private void getMyTeamInfo() {
		// onSuccess carries no data; updateUI takes the result from TeamData. On failure only the
		// server's description is shown.
		dao.myTeam(217, team.getId(), new ResponseResultListener() {
			@Override
			public void onSuccess() {
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showError(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}

	/** 申请加入开放团队 */
	private void applyJoinTeam() {
		if (ValueUtil.isEmpty(team)) {
			return;
		}
		// On success the button is made unclickable with the waiting text, so further taps on this
		// screen send nothing.
		dao.teamDoctorApply(244, team.getId(), new ResponseResultListener() {
			@Override
			public void onSuccess() {
				tvApplyJoinTeam.setClickable(false);
				tvApplyJoinTeam.setText("已发送申请，等待验证");
				tvApplyJoinTeam.setBackgroundResource(R.drawable.shap_round_f5f5f5);
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showError(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
		DialogUtils.waitDialog(this);
	}

	@Override
	protected void resumeData() {

	}
}
