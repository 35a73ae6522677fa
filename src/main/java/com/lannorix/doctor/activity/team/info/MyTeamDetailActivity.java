/*
 * Shows a team's dashboard: summary counts, three pending-survey entries, a notice list and
 * navigation to the team's sub-screens. The team passed in the intent extras fills the header
 * first, and then each pull-to-refresh or matching EventBus event calls getMyTeamDetail. On
 * success, updateUI reads the refreshed team from TeamData, replaces the team field and redraws
 * the counts, notices and title style. Every click handler reads the shared team field and passes
 * it on in a Bundle, so nothing navigates until a team is present. The EventBus registration made
 * in registerEvents is undone in onDestroy.
 */
package com.lannorix.doctor.activity.team.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.TextUtil;
import com.renbenix.toolslib.widget.PointListView;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.NeedDoctorWriteTemplateActivity;
import com.lannorix.doctor.activity.home.NotSubmitTemplateCustomerActivity;
import com.lannorix.doctor.activity.home.ReceiveTemplateActivity;
import com.lannorix.doctor.activity.team.customer.TeamCustomerListActivity;
import com.lannorix.doctor.activity.team.member.TeamMemberActivity;
import com.lannorix.doctor.activity.team.notice.TeamNoticeActivity;
import com.lannorix.doctor.activity.team.notice.TeamNoticeDiscussActivity;
import com.lannorix.doctor.activity.team.notice.TeamNoticeEditActivity;
import com.lannorix.doctor.activity.team.setting.TeamSettingActivity;
import com.lannorix.doctor.activity.team.template.TeamTemplateActivity;
import com.lannorix.doctor.activity.team.view.TeamHeadView;
import com.lannorix.doctor.activity.team.view.TeamInfoItemView;
import com.lannorix.doctor.adapter.team.TeamNoticeAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队详情
 *
 */
public class MyTeamDetailActivity extends BaseActivity {

	@ViewInject(R.id.team_top_view)
	TeamHeadView teamTopView;
	@ViewInject(R.id.tv_team_template_num)
	TextView tvTeamTemplateNum;
	@ViewInject(R.id.tv_template_num)
	TextView tvTemplateNum;
	@ViewInject(R.id.tv_team_member_num)
	TextView tvTeamMemberNum;
	@ViewInject(R.id.tv_team_customer_count)
	TextView tvTeamCustomerCount;
	@ViewInject(R.id.tv_team_new_customer_num)
	TextView tvTeamNewCustomerNum;
	@ViewInject(R.id.tv_more_notice)
	TextView tvMoreNotice;//查看团队公告
	@ViewInject(R.id.lv_notice)
	PointListView lvNotice;//团队公告
	@ViewInject(R.id.refresh_team_detail_new)
	XRefreshView refreshViewNew;
	@ViewInject(R.id.ll_team_template)
	LinearLayout llTeamTemplate; // 团队模版
	@ViewInject(R.id.ll_team_project)
	LinearLayout llTeamProject; // 团队项目
	@ViewInject(R.id.ll_team_member)
	LinearLayout llTeanMember; // 团队成员
	@ViewInject(R.id.ll_team_customer)
	LinearLayout llTeamCustomer;//团队预约
	@ViewInject(R.id.ll_team_form)
	LinearLayout llTeanForm;//团队表单
	@ViewInject(R.id.rl_team_introduce)
	RelativeLayout rlTeamIntroduce;//团队简介
	@ViewInject(R.id.first_view)
	TeamInfoItemView firstView;//医生待录入张量表
	@ViewInject(R.id.second_view)
	TeamInfoItemView secondView;//待接收张量表
	@ViewInject(R.id.last_view)
	TeamInfoItemView lastView;//未提交张量表的患者
	@ViewInject(R.id.ll_top)
    LinearLayout llTop;
	/**
	 * Rebuilt on every successful refresh so the list view always shows the current mTeamList.
	 */
	private TeamNoticeAdapter teamNoticeAdapter;
	/**
	 * Holds the intent's team until the first successful refresh, then the TeamData copy. A null
	 * value makes every click handler and getMyTeamDetail return early.
	 */
	private Team team;
	private Context mContext;
	/**
	 * Shared between updateUI, which fills it, and the notice item listener, which indexes it by
	 * position.
	 */
	private List<MessageBoard> mTeamList;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_team_detail);
		// Must come after setContentView so the @ViewInject fields resolve against the inflated
		// layout; otherwise every view field stays null.
		x.view().inject(this);
		mContext = this;
		// Starts with the left button only; updateUI switches to the two-button style once the
		// data shows the current doctor created the team.
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,"团队详细");

	}

	protected void registerEvents() {
		// Needed for onUseThread to receive SimpleEvent posts; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		rlTeamIntroduce.setOnClickListener(listener);
		llTeamCustomer.setOnClickListener(listener);
		llTeamTemplate.setOnClickListener(listener);
		llTeamProject.setOnClickListener(listener);
		llTeanMember.setOnClickListener(listener);
		llTeanForm.setOnClickListener(listener);
		firstView.setOnClickListener(listener);
		secondView.setOnClickListener(listener);
		lastView.setOnClickListener(listener);
		tvMoreNotice.setOnClickListener(listener);
		// The title bar's right button opens the popup with the settings entry.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow(v);
			}
		});

		lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against taps while no notice list has loaded.
				if (ValueUtil.isListNotEmpty(mTeamList)){
					Bundle bundle = new Bundle();
					bundle.putBoolean("isEditNotice", false);
					bundle.putSerializable("teamTo", team);
					// The position indexes the same list that updateUI gave to the adapter, so the
					// tapped row and the notice sent match.
					bundle.putSerializable("model", (Serializable) mTeamList.get(position));
					startCOActivity(TeamNoticeDiscussActivity.class, bundle);
				}
			}
		});
        refreshViewNew.setPullRefreshEnable(true);
        // With auto refresh on, onRefresh runs getMyTeamDetail without a manual pull, so the first
        // network load comes through this listener.
        refreshViewNew.setAutoRefresh(true);
        refreshViewNew.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
				getMyTeamDetail();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
		// Shows zero counts as placeholders until updateUI has real numbers.
		firstView.updateUI(getString(R.string.team_wait_table),"张量表",0);
		secondView.updateUI(getString(R.string.team_wait_doc_table),"张量表",0);
		lastView.updateUI(getString(R.string.team_wait_doc_file),"位患者",0);
	}
	@Override
	protected void initData() {
		Bundle bl = getIntent().getExtras();
		// Without extras, team stays null, so refreshes stop at once and clicks do nothing.
		if (bl == null)return;
		team = (Team) bl.getSerializable("model");
		if (StringUtil.isNull(team))return;
		// Fills the header from the intent copy so it shows before the network result arrives.
		teamTopView.fillData(this,team, true);
	}

	private void updateUI(){
		// Stops the refresh indicator first, so it also ends when TeamData has no team.
		refreshViewNew.stopRefresh();//刷新结束
		// Reads the team the detail request stored rather than anything the callback passes in.
		team = TeamData.getTeam();
		if (ValueUtil.isEmpty(team))return;

		int color=getResources().getColor(R.color.ifu_blue);
		tvTeamCustomerCount.setText(String.valueOf(team.getAllCustomerCount()));
		String newCustomerCount=String.valueOf(team.getUndisCustomerCount());
		// For example, 3 unassigned customers gives "未分配3人", with "3" passed as the part to color
		// in ifu_blue.
		tvTeamNewCustomerNum.setText(TextUtil.highlightText("未分配"+newCustomerCount+"人",newCustomerCount,color));

		tvTeamTemplateNum.setText(String.valueOf(team.getAllTemplateCount()));
		String templatNum=String.valueOf(team.getAllocationTemplateCount());
		tvTemplateNum.setText(TextUtil.highlightText("已分配"+templatNum+"个",templatNum,color));

		tvTeamMemberNum.setText(String.valueOf(team.getDoctorNum()));//团队成员数量
		firstView.updateUI(getString(R.string.team_wait_table),"张量表",team.getDoctorSurveyCount());
		secondView.updateUI(getString(R.string.team_wait_doc_table),"张量表",team.getDoctorReceiveSurveyCount());
		lastView.updateUI(getString(R.string.team_wait_doc_file),"位患者",team.getCustomerSurveyCount());

		teamTopView.fillData(this, team, true);//团队头
		mTeamList = team.getMessageBoardList(); //公告
		if (ValueUtil.isListNotEmpty(mTeamList)){
			// The label depends on the server's notice count, not the list size. For example, a
			// count of 7 shows "更多...", which opens the full notice screen. A count of 3 shows
			// "发布新的公告" only to the creator and hides the link for anyone else.
			if (team.getMessageBoardCount() > 5) {
				tvMoreNotice.setVisibility(View.VISIBLE);
				tvMoreNotice.setText("更多...");
			} else if (IfuUtils.isCreator(team.getCreatorId())){//只有队长显示
					tvMoreNotice.setText("发布新的公告");
					tvMoreNotice.setVisibility(View.VISIBLE);
			} else {
				tvMoreNotice.setVisibility(View.GONE);
			}
			// A new adapter is created on each refresh instead of reusing the old one.
			teamNoticeAdapter = new TeamNoticeAdapter(mContext, mTeamList);
			lvNotice.setAdapter(teamNoticeAdapter);
			teamNoticeAdapter.notifyDataSetChanged();
			lvNotice.setVisibility(View.VISIBLE);
		} else {
			if (IfuUtils.isCreator(team.getCreatorId())){//只有队长显示
				tvMoreNotice.setVisibility(View.VISIBLE);
				lvNotice.setVisibility(View.GONE);
				tvMoreNotice.setText("发布新的公告");
			} else {
				tvMoreNotice.setVisibility(View.GONE);
				lvNotice.setVisibility(View.GONE);
			}
		}
        int createId=team.getCreatorId();//团队介绍为2个按钮—–获取创建用户id，若与当前用户一致，则显示2按钮
		// The current doctor's id is compared with the creator id to pick the title style, which
		// also decides whether the settings button is offered.
		if (UserData.instance().getDocotrId() == createId) {
			initTitleSyle(Titlebar.TitleSyle.TeamTwoBtn, "团队详细");
		} else {
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "团队详细");
		}
        AndroidUtil.setFocus(llTop);
	}

	private void getMyTeamDetail() {
		if (ValueUtil.isEmpty(team)) {
			// Ends the pull animation at once when there is no team id to request.
			refreshViewNew.stopRefresh(false);
			return;
		}
		// On success updateUI reads TeamData, on failure the indicator stops and the server's
		// message is toasted, and loginAgain sends the user to the login screen.
		dao.myTeam(217, team.getId(), new ResponseResultListener() {
			@Override
			public void onSuccess() {
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				refreshViewNew.stopRefresh(false);
				ToastHelper.showError(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}

	/**
	 * Shared by every clickable section; the view id picks the target screen, and the Bundle keys
	 * and value types differ per target.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (ValueUtil.isEmpty(team)) {
				return;
			}
			Bundle bundle = new Bundle();
			switch (view.getId()) {
				case R.id.ll_team_customer://团队预约
					// Here "from_activity" is a boolean, while the template branch below puts an
					// int under the same key.
					bundle.putBoolean("from_activity", false);
					bundle.putSerializable("teamTo", team);
					startCOActivity(TeamCustomerListActivity.class, bundle);
					break;
				case R.id.ll_team_template://团队模版
					// The int comes from the MYTEAM_DETAIL intent type value.
					bundle.putInt("from_activity", BundleKey.IntentType.MYTEAM_DETAIL.getValue());
					bundle.putSerializable("modelkey", MyTeamDetailActivity.this.team);
					startCOActivity(TeamTemplateActivity.class, bundle);
					break;
				case R.id.ll_team_member://团队成员
					bundle.putSerializable("modelkey", team);
					startCOActivity(TeamMemberActivity.class, bundle);
					break;
				case R.id.first_view:// 医生给患者录入的张量表
					// The three pending-survey entries all go through startAct, which adds the
					// team and the from-list flags.
					startAct(NeedDoctorWriteTemplateActivity.class);
					break;
				case R.id.second_view:// 待接收张量表
					startAct(ReceiveTemplateActivity.class);
					break;
				case R.id.last_view:// 未提交张量表的患者
					startAct(NotSubmitTemplateCustomerActivity.class);
					break;
				case R.id.tv_more_notice:
					if (ValueUtil.isEmpty(team)) {
						return;
					}
					// Repeats the label rules in updateUI, so the tapped text and the action
					// match: over 5 opens the notice list; otherwise only the creator opens the
					// editor.
					if (team.getMessageBoardCount() > 5) {//更多查看团队公告
						//当条数大于5才展示该页面
						startAct(TeamNoticeActivity.class);
					} else if (IfuUtils.isCreator(team.getCreatorId())){//只有队长显示
						bundle = new Bundle();
						bundle.putBoolean("isEditNotice", false);
						bundle.putBoolean("from_activity", true);
						bundle.putSerializable("teamTo", MyTeamDetailActivity.this.team);
						startCOActivity(TeamNoticeEditActivity.class, bundle);
					}
					break;
			}
		}
	};

	private void initPopWindow(View view) {
		// The popup has one item, so only index 0 is handled; it passes the team id as a String
		// under "modelkey", not the whole team.
		new MPopWin(this, view, MPopWin.PopType.TEMPLATE_INFO,
				new MPopWin.OnItemOnClickListener() {
					@Override
					public void onItemClick(PopBeanItem items, int index) {
						switch (index) {
						case 0:
							if (ValueUtil.isEmpty(team))
								return;
							Bundle bundle = new Bundle();
							bundle.putString("modelkey", team.getId());
							startCOActivity(TeamSettingActivity.class, bundle);
							break;
						}
					}
				}, new PopBeanItem(getString(R.string.setting), R.drawable.icon_more));
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUseThread(SimpleEvent v) {
		// A team-info or notice-list change both trigger a full reload, since notices come with
		// the team detail.
		if (v.isRefreshTeamInfo() || v.isRefreshNoticeList()) {
			getMyTeamDetail();
		}
	}
	/**
	 * 加载并设置团队列表intent的Data
	 *
	 *
	 * @param act
	 *            需要跳转到的窗口对象
	 */
	private void startAct(Class<?> act) {
		// Returns without navigating while no team is loaded.
		if (ValueUtil.isEmpty(team)){
			return;
		}
		Bundle bundle = new Bundle();
		// Both flags are set to true along with the team under "teamTo".
		bundle.putBoolean("fromteamlist", true);
		bundle.putBoolean("from_activity", true);
		bundle.putSerializable("teamTo", team);
		startCOActivity(act, bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void resumeData() {
	}
}
