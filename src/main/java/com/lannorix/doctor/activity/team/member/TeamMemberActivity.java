/*
 * Lists the members of a team passed as the "modelkey" extra, and lets the user open a member's
 * details or invite doctors. initData starts two requests. getTeamMemberList also stores teamId
 * and feeds updateUI from TeamMemberData. getTeamMemberDetail needs that teamId, so it must run
 * second, and it picks the title bar style from the current doctor's role. Pull-to-refresh, and
 * any SimpleEvent flagged to refresh team members, reload the list through the same path. The
 * detail screen posts such an event after removing a member. EventBus registration in installViews
 * is paired with unregistering in onDestroy.
 */
package com.lannorix.doctor.activity.team.member;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.create.CreateTeamForInviteActivity;
import com.lannorix.doctor.adapter.team.TeamMemberAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamMemberData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 成员列表
 */
public class TeamMemberActivity extends BaseActivity {
    @ViewInject(R.id.lvTeamMember)
    XListView lvTeamMember;
    /**
     * Created on the first non-empty load and only told to refresh after that, so the list view
     * keeps a single adapter.
     */
    private TeamMemberAdapter adapter;
    private List<TeamMember> memberList;
    private Team team;
    /**
     * Copied from team by getTeamMemberList. Until then it is null, and both the invite button and
     * getTeamMemberDetail depend on it.
     */
    private String teamId;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_member);
        x.view().inject(this);
        // Registered here so that SimpleEvents posted while this screen exists reach onUseThread.
        EventBus.getDefault().register(this);
        initTitleSyle(Titlebar.TitleSyle.AddTeamDoctor, R.string.team_member_title);
    }

    @Override
    protected void registerEvents() {
        lvTeamMember.updateLoadEnableByPage(1, 1);
        lvTeamMember.setNoMoreDataContent(R.string.team_member_item_empty);
        lvTeamMember.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getTeamMemberList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lvTeamMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // team is null when the intent carried no usable extra, and then there is no team
                // to pass to the detail screen.
                if (StringUtil.isNull(team)) {
                    return;
                }
                try {
                    // The click position is one ahead of the list index, so position 1 opens
                    // memberList.get(0). A click that maps outside the list, or comes before any
                    // load, throws and is caught below.
                    TeamMember member = memberList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelkey", member);
                    bundle.putSerializable("model", team);
                    startCOActivity(TeamMemberDetailActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // teamId is set only after getTeamMemberList has run, so a tap before that passes
                // null.
                bundle.putString("modelkey", teamId);
                startCOActivity(CreateTeamForInviteActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        team = (Team) bundle.getSerializable("modelkey");
        if (StringUtil.isNull(team)) {
            return;
        }
        // Order matters: getTeamMemberList assigns teamId, and getTeamMemberDetail checks it
        // straight away.
        getTeamMemberList();
        getTeamMemberDetail();
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {

    }

    private void updateUI() {
        // Stopped first so the refresh header closes even when the new list turns out empty.
        lvTeamMember.stopRefresh();
        memberList = TeamMemberData.getTeamMemberList();
        // An empty result returns before the adapter is touched, so rows from an earlier load stay
        // on screen.
        if (ValueUtil.isListEmpty(memberList)) {
            return;
        }
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new TeamMemberAdapter(this, memberList);
            lvTeamMember.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(memberList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (ValueUtil.isEmpty(event)) {
            return;
        }
        // Only events flagged to refresh team members trigger a reload; other SimpleEvent flags
        // are ignored here.
        if (event.isRefreshTeamMember()) {
            getTeamMemberList();
        }
    }

    private void getTeamMemberList() {
        teamId = team.getId();
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        dao.teamDoctorList(220, teamId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                lvTeamMember.stopRefresh();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    private void getTeamMemberDetail() {
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        String doctorId = String.valueOf(UserData.instance().getDocotrId());
        dao.teamDoctorDetail(241, teamId, doctorId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                TeamMember member = TeamMemberData.getTeamMember();
                if (ValueUtil.isEmpty(member)) {
                    return;
                }
                long roleId = member.getRoleId();
                // The creator always gets the add-doctor title. Any other member gets it unless
                // their request switch equals the close value, in which case only the back button
                // shows.
                if (BundleKey.TeamMemberRole.Creator.getValue() == roleId) {
                    initTitleSyle(Titlebar.TitleSyle.AddTeamDoctor, R.string.team_member_title);
                } else {
                    int addDoctorSwitch = member.getRequestSwitch();
                    if (BundleKey.SwitchStatus.close.getValue() == addDoctorSwitch) {
                        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.team_member_title);
                    } else {
                        initTitleSyle(Titlebar.TitleSyle.AddTeamDoctor, R.string.team_member_title);
                    }
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
            }

            @Override
            public void loginAgain() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped so that an exception from unregister is only logged and does not escape
        // onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
