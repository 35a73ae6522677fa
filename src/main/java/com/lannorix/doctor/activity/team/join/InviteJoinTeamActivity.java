/*
 * Shows a team invitation message and lets the doctor accept or refuse it. initData reads the
 * TeamMessage under "modelkey" and fetches its full detail by id. On success, updateUI takes that
 * detail from TeamMessageData and fills the team info, intro and inviting-doctor views. Accepting
 * and refusing both go through actionInviteJoinTeam, which sends a handling entity to the server;
 * refusing first collects a reason through InputReasonDialog. A successful accept can open a
 * success dialog that leads to the team detail screen, and each successful handling posts an
 * EventBus event asking for team messages to be refreshed.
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
import com.lannorix.doctor.widget.dialog.InviteSuccessDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 邀请加入团队
 *
 */
public class InviteJoinTeamActivity extends BaseActivity {
	@ViewInject(R.id.ivJoinTeamClose)
	private AskJoinTeamView askJoinTeamView;
	@ViewInject(R.id.tvInviteJoinTeam)
	private TextView tvInviteJoinTeam;
	@ViewInject(R.id.tvRefuseJoinTeam)
	private TextView tvRefuseJoinTeam;

	/** 团队基本信息 */
	@ViewInject(R.id.viewJoinTeamDetailInfo)
	private TeamBasicInfoView teamInfoView;
	/** 团队简介 */
	@ViewInject(R.id.viewJoinTeamIntroduce)
	private TeamIntroView teamIntroView;

	/** 团队信息 */
	private Team team;
	/** 消息信息 */
	private TeamMessage message;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_invite_join_team);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "邀请加入");
	}

	@Override
	protected void registerEvents() {
		tvInviteJoinTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting sends an empty remark; only the refuse path supplies text.
				actionInviteJoinTeam(AcceptStatus.accept.getValue(), "");
			}
		});
		tvRefuseJoinTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRefuseDialog();
			}
		});
		askJoinTeamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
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
		// The numeric message id is sent as its decimal string, so id 42 becomes "42".
		String msgId = String.valueOf(message.getId());
		if (StringUtil.isEmpty(msgId)) {
			return;
		}
		getTeamMessageDetail(msgId);
	}

	/** 更新UI */
	private void updateUI() {
		// The field is overwritten before the emptiness check. If no detail was stored, message
		// becomes empty and later accept or refuse taps return early in actionInviteJoinTeam.
		message = TeamMessageData.getDetail();
		if (ValueUtil.isEmpty(message)) {
			return;
		}
		// team is set only here, so until the detail request succeeds it stays null and a
		// successful accept shows no success dialog.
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

	/** 弹出拒绝框 */
	private void showRefuseDialog() {
		// 弹出Dialog进行原因的输入，然后实现拒绝
		InputReasonDialog dialog = new InputReasonDialog(InviteJoinTeamActivity.this,
			InputReasonDialog.ReasonType.RefuseInvite, new UIListener() {
				@Override
				public void notifyUI(Object... object) {
					// The dialog hands back the typed reason as its first argument, and it is sent
					// as the remark with the refuse status.
					String remark = (String) object[0];
					actionInviteJoinTeam(AcceptStatus.refuse.getValue(), remark);
				}
			});
		dialog.show();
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
	 * 执行邀请加入的响应
	 * 
	 * @param type
	 *            处理类型
	 * @param remark
	 *            备注
	 */
	private void actionInviteJoinTeam(final int type, String remark) {
		if (ValueUtil.isEmpty(message)) {
			return;
		}
		// The entity carries the message id, the accept or refuse status value and the remark.
		// type is final because the callback compares it after the response arrives.
		MessageHanleEntity entity = new MessageHanleEntity();
		entity.setId(message.getId());
		entity.setType(type);
		entity.setRemark(remark);
		dao.handleTeamMessage(227, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				// With accept, the success dialog appears only when a team was loaded; otherwise
				// the screen stays open. With refuse, the page closes. Any other type value does
				// neither.
				if (AcceptStatus.accept.getValue() == type) {
					// 加入到团队中
					if (ValueUtil.isNotEmpty(team)) {
						showInviteSuccess();
					}
				} else if (AcceptStatus.refuse.getValue() == type) {
					// 关闭当前页面
					finish();
				}
                // The refresh event is posted after every successful handling, refuse included,
                // because finish only schedules the close and these lines still run.
                SimpleEvent event = new SimpleEvent();
                event.setRefreshTeamMessage(true);
                EventBus.getDefault().post(event);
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

	/** 显示邀请加入成功的提示 */
	private void showInviteSuccess() {
		InviteSuccessDialog dialog = new InviteSuccessDialog(InviteJoinTeamActivity.this, team, new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				// 打开团队详情
				openTeamDetailAct();
			}
		});
		dialog.show();
	}

	/** 打开团队详情后，关闭当前页面 */
	private void openTeamDetailAct() {
		// The team goes to MyTeamDetailActivity under "model", not the "modelkey" used for
		// incoming extras. finish runs even when team is empty, so the page closes without opening
		// the detail.
		if (ValueUtil.isNotEmpty(team)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", team);
			startCOActivity(MyTeamDetailActivity.class, bundle);
		}
		finish();
	}

	@Override
	protected void resumeData() {

	}
}
