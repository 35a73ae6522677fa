/*
 * Lets the user pick a team to share one patient with. The team list is fetched on start and on
 * pull-to-refresh, and tapping a team sends the share request. Fetched teams are read back from
 * TeamData rather than from the callback, and teams the server has reported as already holding the
 * patient are flagged selected and ignored on tap. A successful share closes the screen and
 * broadcasts a SimpleEvent asking subscribers to reload their team lists.
 */
package com.lannorix.doctor.activity.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ShareTeamAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 患者分享给小队
 *
 */
public class CustomerShareToTeamActivity extends BaseActivity {

    //病人信息
    private Customer customer;
    @ViewInject(R.id.ll_noTeam)
    LinearLayout llNoTeam;
    @ViewInject(R.id.lv_team)
    XListView lvTeam;
    private ShareTeamAdapter adapter;
    /**
     * Reassigned to TeamData's list on each successful fetch, so the new list is handed to the
     * adapter through notifyDataSetChanged(teamList).
     */
    private List<Team> teamList;
    //已分享过的小队
    private List<String> teamIds;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_shareto_team);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择团队");
        x.view().inject(this);
    }

    @Override
    protected void registerEvents() {
        lvTeam.updateLoadEnableByPage(1, 1);
        lvTeam.setNoMoreDataContent("暂无更多团队");
        lvTeam.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getTeamList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lvTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // List positions run one ahead of teamList indexes, so position 1 maps to
                    // index 0; an out-of-range index, such as -1 from position 0, is caught and
                    // logged below.
                    Team team = teamList.get(position - 1);
                    if (team.isSelected()) {
                        //如果已经分享过此小队，则不能分享
                        return;
                    }
                    shareCustomerToTeam(team);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(extras)) {
            // The whole Customer is stored under the "customerId" key; without extras, customer
            // stays null and every share attempt returns early.
            customer = (Customer) extras.getSerializable("customerId");
        }
        //团队列表
        teamList = new ArrayList<>();
        adapter = new ShareTeamAdapter(this, teamList);
        lvTeam.setAdapter(adapter);
        getTeamList();
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void resumeData() {

    }

    private void updateUI() {
        lvTeam.stopRefresh();
        // An empty or null result swaps the list for the no-team view and skips the selection
        // pass.
        teamList = TeamData.getTeamList();
        if (ValueUtil.isListEmpty(teamList)) {
            llNoTeam.setVisibility(View.VISIBLE);
            lvTeam.setVisibility(View.GONE);
            return;
        } else {
            llNoTeam.setVisibility(View.GONE);
            lvTeam.setVisibility(View.VISIBLE);
        }
        if (ValueUtil.isListEmpty(teamList)) {
            return;
        }
        updateTeamListView();
    }

    /**
     * 把病人分享给小队
     *
     * @param team
     */
    private void shareCustomerToTeam(final Team team) {
        if (ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(team)) {
            return;
        }
        int customerId = customer.getId();
        final String teamId = team.getId();
        int oprationCode = 255;
        dao.shareTeamCustomer(oprationCode, teamId, customerId, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                ToastHelper.showFinish("分享成功");
                // The event is posted after finish(); subscribers still receive it and are told to
                // reload their team lists.
                finish();
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshTeamList(true);
                EventBus.getDefault().post(simpleEvent);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error.getResDesc());
                // A006 is handled as "already shared": the id is remembered and the rows redrawn,
                // so this team shows selected and later taps on it return early in onItemClick.
                if ("A006".equals(error.getResCode())) {
                    addSelectTeam(teamId);
                    updateTeamListView();
                }
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }

        });
        DialogUtils.waitDialog(this);
    }


    /**
     * 添加已经分享过的小队
     */
    private void addSelectTeam(String teamId) {
        if (ValueUtil.isListEmpty(teamIds)) {
            teamIds = new ArrayList<>();
        }
        // Duplicate ids are allowed; marking a team selected twice has no further effect.
        teamIds.add(teamId);
    }


    /**
     * 更新ListView
     */
    private void updateTeamListView() {
        try {
            // Marks each team whose id appears in teamIds and never unmarks any. The catch also
            // covers teamIds still being null, and the adapter refresh below runs either way.
            for (Team team : teamList) {
                String teamId = team.getId();
                for (String id : teamIds) {
                    if (teamId.equals(id)) {
                        team.setSelected(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged(teamList);
    }


    /**
     * 获取团队列表
     */
    private void getTeamList() {
        BundleKey.TeamLevel level = BundleKey.TeamLevel.ALL_TEAM;
        int teamLevel = level.getValue();
        // On success updateUI reads the result from TeamData; on failure the pull header is reset
        // rather than stopped.
        dao.teamList(215, teamLevel, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                lvTeam.resetHeader();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

}
