/*
 * Shows one team's profile, in one of two modes chosen by the "fromteamlist" extra. Opened from a
 * team list, it shows the team ID, and only the team's creator gets the head and description rows
 * as tappable editors. Otherwise it shows the invite count, a hint and a submit button that closes
 * the screen. getTeamInfo requests the detail, and on success upDateUI fills the views from the
 * team in TeamData. A team-info refresh event repeats the request while the activity stays
 * registered.
 */
package com.lannorix.doctor.activity.team.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SpecialView;
import com.lannorix.doctor.widget.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队信息
 *
 */
public class TeamInfoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_team_head)
	MLImageView ivTeamHead;
	@ViewInject(R.id.tv_team_id)
	TextView tvTeamID;
	@ViewInject(R.id.tv_team_kind)
	TextView tvTeamKind;
	@ViewInject(R.id.tvTeamHosptail)
	TextView tvTeamHosptail;
	@ViewInject(R.id.tv_team_hosptail_depart)
	TextView tvTeamHosptialDepart;
	@ViewInject(R.id.tv_team_create_author)
	TextView tvTeamCreateAuthor;
	@ViewInject(R.id.tv_team_create_time)
	TextView tvTeamCreateTime;
	@ViewInject(R.id.tv_team_desc)
	TextView tvTeamDesc;
	@ViewInject(R.id.ll_team_id)
	LinearLayout llTeamID;
	@ViewInject(R.id.ll_desc)
	LinearLayout llDesc;

	@ViewInject(R.id.rl_head)
	RelativeLayout rlHead;

	@ViewInject(R.id.btn_submit_team_info)
	Button btnSubmitTeamInfo;
	@ViewInject(R.id.tv_team_wait_hint)
	TextView tvTeamWaitHint;
	/**
	 * Stays false when the intent has no extras, which selects the non-list mode.
	 */
	private boolean fromList = false;

	@ViewInject(R.id.iv_right_team_head)
	ImageView ivRightHead;

	@ViewInject(R.id.iv_right_team_desc)
	ImageView ivRightTeamDesc;

	@ViewInject(R.id.tv_team_invite_num)
	TextView tvTeamInviteNum;
	@ViewInject(R.id.tv_team_name)
	TextView tvTeamName;
	@ViewInject(R.id.tv_offices)
	TextView tvoffices;
	@ViewInject(R.id.special_view)
	SpecialView specialView;
	@ViewInject(R.id.ll_invite_num)
	LinearLayout llInviteNum;
	/**
	 * Copied from the team's request-mobile count on each successful load.
	 */
	private int inviteNum;
	@ViewInject(R.id.doc_ll_offices)
	LinearLayout llOffice;
	@ViewInject(R.id.txt_team_name)
	TextView txtTeamName;
	private Team team;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_team_info);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,"团队信息");
		x.view().inject(this);
		// The team and mode are read here, so initData can pick the title and request the detail
		// at once.
		Bundle bundle=getIntent().getExtras();
		if (ValueUtil.isEmpty(bundle))return;
		fromList = bundle.getBoolean("fromteamlist");
		team=(Team)bundle.getSerializable("teamTo");
	}

	protected void registerEvents() {
		EventBus.getDefault().register(this);
		rlHead.setOnClickListener(this);
		llDesc.setOnClickListener(this);
		btnSubmitTeamInfo.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Resets the title by mode: "团队信息" when opened from a list, "团队创建信息" otherwise.
		if (fromList) {
			initTitleSyle(Titlebar.TitleSyle.LeftBtn,"团队信息");
		}else{
			initTitleSyle(Titlebar.TitleSyle.LeftBtn,"团队创建信息");
		}
		getTeamInfo();
	}

	@Override
	protected void resumeData() {}

	private void getTeamInfo(){
		// Without a team id no request is sent, and the views keep their layout defaults.
		if (ValueUtil.isEmpty(team) || StringUtil.isEmpty(team.getId())){
			return;
		}
		// Success calls upDateUI, failure toasts the server's message, and loginAgain opens the
		// login screen.
		dao.teamDetail(216, team.getId(), new ResponseResultListener() {
			@Override
			public void onSuccess() {
			   upDateUI();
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
		// The wait dialog opens right after the request is issued.
		DialogUtils.waitDialog(this);
	}

	/**
	 * 通知刷新团队信息
     */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUseThread(SimpleEvent v) {
		if (v.isRefreshTeamInfo()) {
			getTeamInfo();
		}
	}

	private void upDateUI(){
		// Mode visibility is set before the team check below, so the layout matches the mode even
		// if TeamData holds no team.
		if (fromList){
			llTeamID.setVisibility(View.VISIBLE);
			// Compares the creator with the current doctor using the team read from the intent,
			// since TeamData is only read further down.
			if (team.getCreatorId()==UserData.instance().getDocotrId()) {
				//只有创建的人
				ivRightHead.setVisibility(View.VISIBLE);
				ivRightTeamDesc.setVisibility(View.VISIBLE);
				rlHead.setClickable(true);
				// setOnClickListener already made these views clickable, so this branch sets
				// clickability on each load to match the creator check.
				llDesc.setClickable(true);
			}else{
				rlHead.setClickable(false);
				llDesc.setClickable(false);
				ivRightHead.setVisibility(View.GONE);
				ivRightTeamDesc.setVisibility(View.GONE);
			}
			llInviteNum.setVisibility(View.GONE);
			btnSubmitTeamInfo.setVisibility(View.GONE);
			tvTeamWaitHint.setVisibility(View.GONE);
		}else{
			llTeamID.setVisibility(View.GONE);
			ivRightHead.setVisibility(View.GONE);
			ivRightTeamDesc.setVisibility(View.GONE);
			rlHead.setClickable(false);
			llDesc.setClickable(false);
			llInviteNum.setVisibility(View.VISIBLE);
			btnSubmitTeamInfo.setVisibility(View.VISIBLE);
			tvTeamWaitHint.setVisibility(View.VISIBLE);
		}
		// From here on, the fields come from the team the detail request stored in TeamData.
		team= TeamData.getTeam();
		if (ValueUtil.isEmpty(team)) return;
		if( ValueUtil.isStrNotEmpty(team.getName())){
			tvTeamName.setText(team.getName());
		}
		inviteNum=team.getRequestMobileCount();
		// For example, 4 invited numbers shows "4人".
		tvTeamInviteNum.setText(String.valueOf(inviteNum)+"人");
		IfuUtils.loadImage(this,ivTeamHead, team.getFace(), R.drawable.icon_defualt_team);
		if (ValueUtil.isStrNotEmpty(team.getId())){
			tvTeamID.setText(team.getId());
		}
		// Maps the numeric type to its description; a type that matches none of the three leaves
		// the text unchanged.
		if (team.getType() == BundleKey.TeamType.DEPART.getValue()) {
			tvTeamKind.setText(BundleKey.TeamType.DEPART.getDesc());
		} else if (team.getType() == BundleKey.TeamType.FREE.getValue()) {
			tvTeamKind.setText(BundleKey.TeamType.FREE.getDesc());
		} else if (team.getType() == BundleKey.TeamType.HOSPTAIL.getValue()) {
			tvTeamKind.setText(BundleKey.TeamType.HOSPTAIL.getDesc());
		}
		// The hospital/department line is written only when both names are non-empty.
		if (ValueUtil.isStrNotEmpty(team.getHospitalName())
				&& ValueUtil.isStrNotEmpty(team.getDepartmentName())) {
			tvTeamHosptialDepart.setText(team.getHospitalName() + "/" + team.getDepartmentName());
		}
		if (ValueUtil.isStrNotEmpty(team.getCreator())) {
			tvTeamCreateAuthor.setText(team.getCreator());
		}
		tvTeamCreateTime.setText(DateUtils.formatTime(team.getCreateTime(),4));
		if (ValueUtil.isStrNotEmpty(team.getDetail())) {
			tvTeamDesc.setText(team.getDetail());
		}
		if(ValueUtil.isStrNotEmpty(team.getSpecialtyName())){
			tvoffices.setText(team.getSpecialtyName());
			tvoffices.setVisibility(View.VISIBLE);
		}else {
			tvoffices.setVisibility(View.GONE);
		}
		specialView.setFooterGone(true);
		// The specialty list is set only when it has entries, so an empty list keeps the view's
		// current content.
		if (team.getSpecialtyList().size()>0) {
			specialView.setTeamSpecialties(team.getSpecialtyList());
		}
	}


	/**
	 * 点击事件
     */
	@Override
	public void onClick(View v) {
		// The head and description cases only fire while those views are clickable, which upDateUI
		// limits to the creator in list mode.
		switch (v.getId()) {
			case R.id.btn_submit_team_info:
				finish();
				break;
			case R.id.rl_head:
				Bundle bd=new Bundle();
				bd.putSerializable("teamTo",team);
				// The edit screens get the current team under "teamTo"; their changes come back
				// through the refresh event.
				startCOActivity(EditTeamHeadActivity.class, bd);
				break;
			case R.id.ll_desc:
				Bundle bundle=new Bundle();
				bundle.putSerializable("teamTo",team);
				startCOActivity(EditTeamDescActivity.class, bundle);
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in registerEvents so the destroyed activity gets no more
		// events.
		EventBus.getDefault().unregister(this);
	}
}
