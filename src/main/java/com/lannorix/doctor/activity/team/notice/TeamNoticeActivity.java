/*
 * Shows the notice board of one team, passed in the extras as "teamTo". initData reads the team,
 * picks a title style by whether the current user created it, and starts the first load;
 * pull-to-refresh and refreshNoticeList events load again. updateUI replaces noticeList with the
 * result from TeamNoticeData. The item click listener reads the same field, so each click maps
 * onto the list the adapter shows. Both the item click and the title bar button pass the team on
 * to the next page.
 */
package com.lannorix.doctor.activity.team.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.team.TeamNoticeAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamNoticeData;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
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
 * 团队公告列表（团队详情里公告多于 5 条时进入，团队放在 "teamTo"）
 * <p>
 * 点一条打开 TeamNoticeDiscussActivity；创建者可在标题栏右边发布新公告（TeamNoticeEditActivity）。
 * 发布后（SimpleEvent.refreshNoticeList）重新加载。
 */
public class TeamNoticeActivity extends BaseActivity {
    @ViewInject(R.id.lvTeamNotice)
    XListView lvTeamNotice;
    private TeamNoticeAdapter adapter;
    /**
     * Starts empty, so a click before the first load fails the range check and does nothing.
     */
    private List<MessageBoard> noticeList = new ArrayList<>();
    private Team team;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_notice);
        x.view().inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void registerEvents() {
        lvTeamNotice.updateLoadEnableByPage(1, 1);
        lvTeamNotice.setNoMoreDataContent(R.string.team_notice_empty);
        lvTeamNotice.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNoticeList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        lvTeamNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's pull header takes the first position.
                int index = position - lvTeamNotice.getHeaderViewsCount();
                // Rejects rows that are not notices. With one header view, position 0 gives index
                // -1, and any row past the data gives an index of at least the list size.
                if (index < 0 || index >= noticeList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEditNotice", false);
                bundle.putSerializable("teamTo", team);
                bundle.putSerializable("model", noticeList.get(index));
                startCOActivity(TeamNoticeDiscussActivity.class, bundle);
            }
        });
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEditNotice", false);
                bundle.putBoolean("from_activity", true);
                bundle.putSerializable("teamTo", team);
                startCOActivity(TeamNoticeEditActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, or without a team in them, the page sets no title and loads nothing;
        // getNoticeList needs the team's id.
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        team = (Team) bundle.getSerializable("teamTo");
        if (ValueUtil.isEmpty(team)) {
            return;
        }
        // 只有创建者可以发布公告
        if (IfuUtils.isCreator(team.getCreatorId())) {
            initTitleSyle(Titlebar.TitleSyle.TeamNotice, R.string.team_notice_title);
        } else {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.team_notice_title);
        }
        getNoticeList();
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {
    }

    private void getNoticeList() {
        // As with the message list, success carries no data, and updateUI reads the notices from
        // TeamNoticeData.
        dao.messageBoardList(230, team.getId(), new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                lvTeamNotice.stopRefresh();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    private void updateUI() {
        lvTeamNotice.stopRefresh();
        // The field is reassigned rather than refilled. After notifyDataSetChanged, the adapter
        // and noticeList therefore hold the same list.
        noticeList = TeamNoticeData.getNoticeList();
        if (ValueUtil.isListEmpty(noticeList)) {
            noticeList = new ArrayList<>();
        }
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new TeamNoticeAdapter(this, noticeList);
            lvTeamNotice.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(noticeList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Null events and events without the refreshNoticeList flag are ignored.
        if (ValueUtil.isNotEmpty(event) && event.isRefreshNoticeList()) {
            getNoticeList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
