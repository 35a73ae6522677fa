/*
 * Shows a request to join a team and lets the current user approve or reject it. initData reads
 * the TeamMessage under "modelkey" and fetches its detail. updateUI then fills the team info,
 * intro and applicant views from TeamMessageData. One shared click listener routes the finished,
 * approve and refuse buttons, and both approve and refuse end in handleTeamMessage with the
 * matching status. Approval leaves this page open in a disabled "joined" state and opens the team
 * detail. Rejection first asks for a reason, then posts a refresh event and closes the page.
 */
package com.lannorix.doctor.activity.team.join;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.info.MyTeamDetailActivity;
import com.lannorix.doctor.activity.team.view.AskJoinTeamView;
import com.lannorix.doctor.activity.team.view.TeamBasicInfoView;
import com.lannorix.doctor.activity.team.view.TeamIntroView;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamMessageData;
import com.lannorix.doctor.bean.to.MessageHanleEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamMessage;
import com.lannorix.doctor.constants.BundleKey.AcceptStatus;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.InputReasonDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * TeamApplyJoinActivity - 团队申请加入
 * 
 */
public class TeamApplyJoinActivity extends BaseActivity {
	@ViewInject(R.id.ivJoinTeamClose)
	private AskJoinTeamView askJoinTeamView;
	@ViewInject(R.id.tvJoinTeam)
	private TextView tvJoinTeam;
	@ViewInject(R.id.tvRefuseJoinTeam)
	private TextView tvRefuseJoinTeam;
	/** 已处理 */
	@ViewInject(R.id.tvTeamFinished)
	private TextView tvFinished;

	/** 团队基本信息 */
	@ViewInject(R.id.viewJoinTeamDetailInfo)
	private TeamBasicInfoView teamInfoView;
	/** 团队简介 */
	@ViewInject(R.id.viewJoinTeamIntroduce)
	private TeamIntroView teamIntroView;

	/** 团队信息 */
	private Team team;
	/** 团队消息信息 */
	private TeamMessage message;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_team_apply_join);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "申请加入");
	}

	@Override
	protected void registerEvents() {
		// These views share one listener that dispatches on the view id.
		tvFinished.setOnClickListener(listener);
		tvJoinTeam.setOnClickListener(listener);
		tvRefuseJoinTeam.setOnClickListener(listener);
		askJoinTeamView.setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isEmpty(bundle)) {
			return;
		}
		message = (TeamMessage) bundle.getSerializable("modelkey");
		if (ValueUtil.isEmpty(message)) {
			return;
		}
		// The numeric id becomes its decimal string for the detail request, so id 42 is sent as
		// "42".
		String msgId = String.valueOf(message.getId());
		if (StringUtil.isEmpty(msgId)) {
			return;
		}
		getTeamMessageDetail(msgId);
	}

	/**
	 * Field initializers run when the activity is constructed, so this listener already exists
	 * when registerEvents hands it to the views, even though it is declared below them.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvTeamFinished:
					finish();
					break;
				case R.id.tvRefuseJoinTeam:
					showRefuseDialog();
					break;
				case R.id.tvJoinTeam:
					// Approval passes an empty remark and the id of the message field, which is
					// the intent copy until updateUI replaces it.
					handleTeamMessage(message.getId(), AcceptStatus.accept.getValue(), "");
					break;
			}
		}
	};

	/** 更新UI */
	private void updateUI() {
		// The detail is read into a local first. When none was stored, the message from the intent
		// is kept and its id still serves approve and refuse.
		TeamMessage teamMessage = TeamMessageData.getDetail();
		if (ValueUtil.isEmpty(teamMessage)) {
			return;
		}
		message = teamMessage;
		team = message.getTeam();
		if (ValueUtil.isNotEmpty(team)) {
			teamInfoView.fillTeamInfo(team);
			String detail = team.getDetail();
			if (StringUtil.isNotEmpty(detail)) {
				teamIntroView.fillTeamIntroduce(detail);
				teamIntroView.setVisibility(View.VISIBLE);
			} else {
				teamIntroView.setVisibility(View.GONE);
			}
		}
		askJoinTeamView.fillDoctorInfo(message);
	}

	/**
	 * 获得消息详情
	 * 
	 * @param msgId 消息ID
	 */
	private void getTeamMessageDetail(String msgId) {
		dao.teamMessageDetail(225, msgId, new ResponseResultListener() {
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
		DialogUtils.waitDialog(this);
	}

	/**
	 * 处理消息
	 * 
	 * @param msgId
	 *            消息ID
	 * @param type
	 *            处理类型
	 * @param remark
	 *            备注
	 */
	private void handleTeamMessage(int msgId, final int type, String remark) {
		// The entity carries the message id, the accept or refuse status value and the remark.
		// type is final so the callback can compare it once the response arrives.
		MessageHanleEntity entity = new MessageHanleEntity();
		entity.setId(msgId);
		entity.setType(type);
		entity.setRemark(remark);
		dao.handleTeamMessage(227, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				// Approval greys out the join button, hides refuse, and opens the team detail
				// under "model" when a team was loaded. It does not finish, so going back returns
				// to this page in its joined state.
				if (AcceptStatus.accept.getValue() == type) {
					// 同意加入,修改UI为已加入
					tvJoinTeam.setText("已加入到团队!");
					tvJoinTeam.setClickable(false);
					tvJoinTeam.setBackgroundResource(R.drawable.shap_round_f5f5f5);
					tvRefuseJoinTeam.setVisibility(View.GONE);
					SimpleEvent acceptEvent = new SimpleEvent();
					acceptEvent.setRefreshTeamMessage(true);
					EventBus.getDefault().post(acceptEvent);
					// 加入成功后，直接跳转到团队的基本信息详情，我的团队详情
					if (ValueUtil.isNotEmpty(team)) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", team);
						startCOActivity(MyTeamDetailActivity.class, bundle);
					}
				} else if (AcceptStatus.refuse.getValue() == type) {
					// 拒绝加入
					// 通知刷新团队消息后，关闭当前页面
                    SimpleEvent event = new SimpleEvent();
                    event.setRefreshTeamMessage(true);
                    EventBus.getDefault().post(event);
					finish();
				}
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

	/** 显示拒绝Dialog */
	private void showRefuseDialog() {
		// 弹出Dialog进行原因的输入，然后实现拒绝
		InputReasonDialog dialog = new InputReasonDialog(TeamApplyJoinActivity.this, InputReasonDialog.ReasonType.RefuseApply,
			new UIListener() {
				@Override
				public void notifyUI(Object... object) {
					String remark = (String) object[0];
					// The reason typed in the dialog arrives as the first argument and is sent as
					// the remark with the refuse status.
					handleTeamMessage(message.getId(), AcceptStatus.refuse.getValue(), remark);
				}
			});
		dialog.show();
	}

	@Override
	protected void resumeData() {

	}
}
