/*
 * Lists team messages that the dao loads into TeamMessageData. The first load, pull-to-refresh, a
 * successful delete and a refreshTeamMessage event each call getTeamMessageList, whose success
 * handler rebuilds the list through updateUI. The adapter is created with its click and long-click
 * callbacks on the first successful load; later loads only hand it the new list. The EventBus
 * subscription lasts from installViews to onDestroy.
 */
package com.lannorix.doctor.activity.team.msg;

import android.os.Bundle;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.join.InviteJoinTeamActivity;
import com.lannorix.doctor.activity.team.join.TeamApplyJoinActivity;
import com.lannorix.doctor.adapter.team.TeamMessageAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamMessageData;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.TeamMessage;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.adapterClickCallback;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队消息：收到的入队邀请、入队申请和它们的处理结果
 * <p>
 * 点邀请打开 InviteJoinTeamActivity，点申请打开 TeamApplyJoinActivity（消息放在 "modelkey"）；
 * 长按删除一条消息。那两个页面处理完后发 SimpleEvent(refreshTeamMessage)，列表重新加载。
 */
public class TeamMessageActivity extends BaseActivity {
    @ViewInject(R.id.lvTeamMessage)
    XListView lvTeamMessage;
    private TeamMessageAdapter adapter;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_message);
        x.view().inject(this);
        // Registered here and unregistered in onDestroy, so any refresh event that arrives while
        // this page exists reloads the list.
        EventBus.getDefault().register(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.team_message);
    }

    @Override
    protected void registerEvents() {
        // Only pull-to-refresh is used. onLoadMore below is empty, so the list has no paging.
        lvTeamMessage.updateLoadEnableByPage(1, 1);
        lvTeamMessage.setNoMoreDataContent(R.string.team_message_empty);
        lvTeamMessage.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getTeamMessageList();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initData() {
        getTeamMessageList();
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {
    }

    private void getTeamMessageList() {
        // onSuccess carries no data; updateUI reads the result from TeamMessageData instead.
        dao.teamMessageList(219, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // The pull header is stopped on failure as well as on success, and the server's
                // message is shown.
                lvTeamMessage.stopRefresh();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    private void updateUI() {
        lvTeamMessage.stopRefresh();
        List<TeamMessage> list = TeamMessageData.getMessageList();
        // A null or empty result becomes an empty list, so the adapter never holds null.
        if (ValueUtil.isListEmpty(list)) {
            list = new ArrayList<>();
        }
        // The adapter and its callbacks are set up once. Later loads swap only its data instead of
        // setting a new adapter.
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new TeamMessageAdapter(list);
            adapter.setItemClickListener(new adapterClickCallback() {
                @Override
                public void onClick(Object... item) {
                    // item[0] is cast to TeamMessage, which assumes the adapter passes the tapped
                    // message first.
                    openMessage((TeamMessage) item[0]);
                }

                @Override
                public void onLongClick(Object... item) {
                    showDeleteDialog((TeamMessage) item[0]);
                }
            });
            lvTeamMessage.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(list);
        }
    }

    /**
     * 只有邀请和申请需要处理，其他消息只是通知
     */
    private void openMessage(TeamMessage message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelkey", message);
        // A message of any other type does nothing when tapped.
        if (BundleKey.MessageType.Invite.getValue() == message.getType()) {
            startCOActivity(InviteJoinTeamActivity.class, bundle);
        } else if (BundleKey.MessageType.Apply.getValue() == message.getType()) {
            startCOActivity(TeamApplyJoinActivity.class, bundle);
        }
    }

    private void showDeleteDialog(final TeamMessage message) {
        // Only onSure acts. Cancel and input content are ignored, so dismissing the dialog keeps
        // the message.
        DialogUtils.showDialog(this, getString(R.string.team_message_delete), false, new DialogCallBack() {
            @Override
            public void onSure() {
                deleteMessage(message);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String content) {
            }
        });
    }

    private void deleteMessage(TeamMessage message) {
        // The id is sent as text. On success the whole list is reloaded rather than the row being
        // removed locally.
        dao.deleteTeamMessage(226, String.valueOf(message.getId()), new ResponseResultListener() {
            @Override
            public void onSuccess() {
                getTeamMessageList();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Null events and events without the refreshTeamMessage flag are ignored.
        if (ValueUtil.isNotEmpty(event) && event.isRefreshTeamMessage()) {
            getTeamMessageList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
