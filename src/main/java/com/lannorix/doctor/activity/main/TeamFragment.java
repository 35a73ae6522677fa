/*
 * Shows the signed-in doctor's teams in a pull-to-refresh list with tabs for all, created and
 * joined teams. onCreateView reuses one cached root view, binds the fields and decides from a
 * stored timestamp whether to fetch again; initData wires listeners and the adapter, then calls
 * getTeamList, whose success path runs updateUI. updateUI reads the fetched list, splits it by
 * creator, and either fills the adapter or shows the empty panel with counts. Long-pressing a team
 * opens a dialog whose choice goes through chooseButtonAction to setTeamMemberPermission, which
 * fetches the list again on success.
 */
package com.lannorix.doctor.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.create.CreateTeamFirstActivity;
import com.lannorix.doctor.activity.team.info.MyTeamDetailActivity;
import com.lannorix.doctor.activity.team.msg.TeamMessageActivity;
import com.lannorix.doctor.activity.team.qrcode.CommonTemplateQRCodeActivity;
import com.lannorix.doctor.activity.team.qrcode.DoctorAndTeamQRCodeActivity;
import com.lannorix.doctor.activity.team.search.SearchTeamActivity;
import com.lannorix.doctor.activity.team.view.TeamTabView;
import com.lannorix.doctor.adapter.team.TeamAdapter;
import com.lannorix.doctor.base.BaseFragment;
import com.lannorix.doctor.bean.data.BaseData;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.SetMemberEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey.IsRemind;
import com.lannorix.doctor.constants.BundleKey.IsTop;
import com.lannorix.doctor.constants.BundleKey.MemberPowerType;
import com.lannorix.doctor.constants.BundleKey.TeamLevel;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TeamClickListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队界面
 *
 */
public class TeamFragment extends BaseFragment {

    /**
     * Root view inflated once and kept for the fragment's lifetime, so repeated onCreateView calls
     * return the same view tree.
     */
    private View                                parentView;
    private TeamAdapter adapter;
    @ViewInject(R.id.title)
    Titlebar                              title;
    @ViewInject(R.id.lv_team)
    XListView                             lvTeam;
    @ViewInject(R.id.ll_has_team)
    LinearLayout llHasTeam;
    @ViewInject(R.id.ll_no_team)
    LinearLayout                              llNoTeam;
    @ViewInject(R.id.tv_create_new_team)
    TextView                         tvCreateNewTeam;
    @ViewInject(R.id.tv_find_team)
    TextView                             tvFindTeam;
    @ViewInject(R.id.id_tab_view)
    TeamTabView                             tabView;
    /**
     * myTeamList holds every fetched team; createTeamList and joinTeamList are its two subsets,
     * rebuilt in updateUI only when the fetched list is non-empty.
     */
    private          List<Team>             myTeamList;
    private          List<Team>             createTeamList;
    private          List<Team>             joinTeamList;

    /**
     * Currently selected tab, kept so that updateUI shows the same subset again after a refresh.
     */
    private TeamLevel      teamType      = TeamLevel.ALL_TEAM;

    /**
     * These two counts are set only in the empty-list branch of updateUI; zero sends the matching
     * panel button to its create or search screen, any other value to the message screen.
     */
    private int    createTeamNum = 0;                                 // 创建团队到我个数
    private int    inviteTeamNum = 0;                                 // 邀请加入团队到我个数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) parentView = inflater.inflate(R.layout.team_layout, null);

        parentAct = (MainActivity) getActivity();
        // A cached view can still be attached to the container of an earlier creation, and Android
        // throws if a view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binds the @ViewInject fields against the cached root before any of them is used below.
        x.view().inject(this, parentView);
        title.applyTitleStyle(Titlebar.TitleSyle.TeamOneBtn, "团队");
        // No stored refresh time means the list was never loaded successfully, so the loading
        // status is shown and a fetch starts.
        if( ValueUtil.isStrEmpty( SpfUtil.getSpfValue(parentAct,SpfUtil.SpfEnum.updateTeamTime.getType()) ) ) {
            title.updateNetStatus(true);
            initData();
        } else {
            long upTime = Long.parseLong( SpfUtil.getSpfValue(parentAct,SpfUtil.SpfEnum.updateTeamTime.getType()) );
            long nowTime = System.currentTimeMillis();
            long resultTime = nowTime - upTime;
            // Equivalent to resultTime >= 120000 ms, i.e. two minutes: saved at 1,000,000 and now
            // 1,130,000 gives 130,000, so the list is fetched again.
            if( 120000 == resultTime || resultTime > 120000 ) {
                initData();
            } else {
                //两分钟内查看的无网络刷新不调用接口
                if( ValueUtil.isListEmpty(myTeamList) ) {
                    initData();
                }
            }
        }

        return parentView;
    }

    /**
     * 事件监听
     */
    private void registerEvents() {

        /**
         * 右侧按钮事件
         */
        title.setRightBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View ivRight = title.findViewById(R.id.ic_right);
                initPopWindow(ivRight);
            }
        });

        /**
         *
         * 创建新团队
         */
        tvCreateNewTeam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No created teams under review leads to the create flow; otherwise the message
                // screen, where those teams are listed.
                if( createTeamNum == 0 ) parentAct.startCOActivity(CreateTeamFirstActivity.class);
                else parentAct.startCOActivity(TeamMessageActivity.class);
            }
        });

        tvFindTeam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( inviteTeamNum == 0 ) parentAct.startCOActivity(SearchTeamActivity.class);
                else parentAct.startCOActivity(TeamMessageActivity.class);
            }
        });
        // The list is treated as one page, so only pull-to-refresh reloads data and onLoadMore
        // does nothing.
        lvTeam.updateLoadEnableByPage(1, 1);
        lvTeam.setNoMoreDataContent(R.string.list_bottom_all_data_text);
        // 刷新
        lvTeam.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getTeamList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        tabView.setUIListener(new UIListener() {

            @Override
            public void notifyUI(Object... object) {
                // The tab view passes the chosen TeamLevel as the first argument; the adapter
                // switches to the matching list without a new request.
                teamType = (TeamLevel) object[0];
                if (TeamLevel.ALL_TEAM == teamType) {
                    adapter.notifyDataSetChanged(myTeamList);
                } else if (TeamLevel.CREATE_TEAM == teamType) {
                    adapter.notifyDataSetChanged(createTeamList);
                } else if (TeamLevel.JOIN_TEAM == teamType) {
                    adapter.notifyDataSetChanged(joinTeamList);
                }
            }
        });
    }

    public void initData() {
        registerEvents();
        // A fresh empty list backs the new adapter, so the list stays blank until getTeamList
        // succeeds and updateUI replaces it.
        myTeamList = new ArrayList<>();
        adapter = new TeamAdapter(parentAct, myTeamList);
        adapter.setClickTeamListener(new TeamClickListener() {

            @Override
            public void clickTeamQRCode(Team team) {
                showTeamQRCodeView(team);
            }

            @Override
            public void clickTeamTemplateQRCode(Team team) {
                showTemplateQRCodeView(team);
            }

            @Override
            public void clickTeam(Team team) {
                Bundle bundle = new Bundle();
                // The detail screen reads the team under "model", while the QR-code screens below
                // use "modelkey".
                bundle.putSerializable("model", team);
                parentAct.startCOActivity(MyTeamDetailActivity.class, bundle);
            }

            @Override
            public void longClickTeam(Team team) {
                showSettingTopDialog(team);
            }
        });
        lvTeam.setAdapter(adapter);
        getTeamList();
    }

    /**
     * 网络请求完初始化UI
     */
    private void updateUI() {

        // The list is read from TeamData, not from the callback, which carries no data.
        myTeamList = TeamData.getTeamList();
        // Looks up the same views again by id, overwriting the fields that injection set.
        initView();
        lvTeam.resetHeader();
        title.updateNetStatus(false);
        // Only a successful load stores the time, so a failed fetch does not start the two-minute
        // window checked in onCreateView.
        SpfUtil.saveSpfValue(parentAct,SpfUtil.SpfEnum.updateTeamTime.getType(),String.valueOf(System.currentTimeMillis()));

        // With no teams the empty panel explains why, using counts of teams pending review and of
        // invitations; returning here leaves both subsets and the adapter as they were.
        if (ValueUtil.isListEmpty(myTeamList)) {
            llHasTeam.setVisibility(View.GONE);
            llNoTeam.setVisibility(View.VISIBLE);
            createTeamNum = BaseData.getTotal();
            if( 0 == createTeamNum ) {
                tvCreateNewTeam.setText(R.string.team_no_tip);
            } else {
                // Example: a count of 2 shows that two created teams are under review, and the
                // button then opens the message screen.
                tvCreateNewTeam.setText("您创建的" + createTeamNum + "个团队正在审核中");
            }
            inviteTeamNum = BaseData.getSumCount();
            if( 0 == inviteTeamNum ) {
                tvFindTeam.setText(R.string.team_no_tip2);
            } else {
                tvFindTeam.setText("有" + inviteTeamNum + "个团队邀请您加入！");
            }
            return;
        } else {
            llHasTeam.setVisibility(View.VISIBLE);
            llNoTeam.setVisibility(View.GONE);
        }
        createTeamList = new ArrayList<>();
        joinTeamList = new ArrayList<>();
        // A team goes to the created subset only when its creator id equals the signed-in doctor's
        // id; every other team counts as joined. Doctor 7 with creators 7, 3, 7 gives two created
        // and one joined.
        int doctorId = UserData.instance().getDocotrId();
        for (Team team : myTeamList) {
            int dId = team.getCreatorId();
            if (dId == doctorId) {
                createTeamList.add(team);
            } else {
                joinTeamList.add(team);
            }
        }

        // Re-applies the selected tab so a refresh does not jump back to the all-teams view.
        if (TeamLevel.ALL_TEAM == teamType) {
            adapter.notifyDataSetChanged(myTeamList);
        } else if (TeamLevel.CREATE_TEAM == teamType) {
            adapter.notifyDataSetChanged(createTeamList);
        } else if (TeamLevel.JOIN_TEAM == teamType) {
            adapter.notifyDataSetChanged(joinTeamList);
        }

        // The tab view receives both subsets, which it uses for the created and joined tabs.
        tabView.setCreateTeamAndJoinTeamStatus(createTeamList, joinTeamList);
    }

    private void initView() {
        title = (Titlebar) parentView.findViewById(R.id.title);
        lvTeam = (XListView) parentView.findViewById(R.id.lv_team);
        llHasTeam = (LinearLayout) parentView.findViewById(R.id.ll_has_team);
        llNoTeam = (LinearLayout) parentView.findViewById(R.id.ll_no_team);
        tvCreateNewTeam = (TextView) parentView.findViewById(R.id.tv_create_new_team);
        tvFindTeam = (TextView) parentView.findViewById(R.id.tv_find_team);
        tabView = (TeamTabView) parentView.findViewById(R.id.id_tab_view);
    }

    /**
     * 显示button选择 dialog
     */
    private void showSettingTopDialog(final Team team) {
        // A null or empty team opens no dialog.
        if (ValueUtil.isEmpty(team)) return;
        List<BottomBean> buttonName = new ArrayList<BottomBean>();
        BottomBean bottomBean = new BottomBean();
        // Each button offers the opposite of the team's current state, and its text resource id is
        // what chooseButtonAction later switches on.
        int isTop = team.getStick();
        if (IsTop.Yes.getValue() == isTop) {
            bottomBean.setTitle(getString(R.string.setting_no_top));
            bottomBean.setTextResId(R.string.setting_no_top);
        } else {
            bottomBean.setTitle(getString(R.string.setting_top));
            bottomBean.setTextResId(R.string.setting_top);
        }
        buttonName.add(bottomBean);

        bottomBean = new BottomBean();
        int messageRemind = team.getMessageRemind();
        if (IsRemind.Yes.getValue() == messageRemind) {
            bottomBean.setTitle(getString(R.string.setting_no_remind));
            bottomBean.setTextResId(R.string.setting_no_remind);
        } else {
            bottomBean.setTitle(getString(R.string.setting_remind));
            bottomBean.setTextResId(R.string.setting_remind);
        }
        buttonName.add(bottomBean);

        ButtonActionDialog dialog = new ButtonActionDialog(parentAct, buttonName, new ButtonClickListener() {

            @Override
            public void onClickButton(BottomBean bean) {
                chooseButtonAction(bean, team.getId());
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.show();

    }

    /**
     * 选中事件
     */
    private void chooseButtonAction(BottomBean bean, String teamId) {
        int txtId = bean.getTextResId();
        // Maps each label to a setting type and the status to store: the unpin label sends SetTop
        // with No, the pin label SetTop with Yes, and likewise for MessageRemind.
        switch (txtId) {
            case R.string.setting_no_top:
                // 设置置顶
                setTeamMemberPermission(teamId, MemberPowerType.SetTop.getValue(), IsTop.No.getValue());
                break;
            case R.string.setting_top:
                // 设置置顶
                setTeamMemberPermission(teamId, MemberPowerType.SetTop.getValue(), IsTop.Yes.getValue());
                break;
            case R.string.setting_no_remind:
                // 修改消息提醒
                setTeamMemberPermission(teamId, MemberPowerType.MessageRemind.getValue(), IsRemind.No.getValue());
                break;
            case R.string.setting_remind:
                // 修改消息提醒
                setTeamMemberPermission(teamId, MemberPowerType.MessageRemind.getValue(), IsRemind.Yes.getValue());
                break;
        }
    }

    /**
     * 设置消息提醒或置顶
     */
    private void setTeamMemberPermission(String teamId, int type, int status) {
        // Without a team id no request is sent.
        if (StringUtil.isEmpty(teamId)) return;
        SetMemberEntity memberEntity = new SetMemberEntity();
        memberEntity.setDoctorId(UserData.instance().getDocotrId());
        memberEntity.setTeamId(teamId);
        memberEntity.setStatus(status);
        memberEntity.setType(type);
        dao.teamDoctorSetting(223, memberEntity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                // On success the full list is fetched again, so the pin and reminder states shown
                // come from the server.
                getTeamList();
            }

            @Override
            public void onFailed(ErrorResponse errorData) {
                // Failures only show the server's description; the list is not changed.
                ToastHelper.showError(errorData.getResDesc());
            }

            @Override
            public void loginAgain() {
                parentAct.openLoginAct();
            }
        });
    }

    /**
     * 实例化popwindow
     */
    private void initPopWindow(View v) {
        new MPopWin(parentAct, v, MPopWin.PopType.HAS_ICON, new MPopWin.OnItemOnClickListener() {

            @Override
            public void onItemClick(PopBeanItem bean, int position) {
                // position follows the order of the PopBeanItems passed below: 0 is team messages,
                // 1 is find a team, 2 is create a team.
                switch (position) {
                    case 0:
                        parentAct.startCOActivity(TeamMessageActivity.class);
                        break;
                    case 1:
                        parentAct.startCOActivity(SearchTeamActivity.class);
                        break;
                    case 2:
                        parentAct.startCOActivity(CreateTeamFirstActivity.class);
                        break;
                    default:
                        break;
                }
            }
        }, new PopBeanItem( getString(R.string.team_message), R.drawable.team_pop_msg)       // 团队信息
                , new PopBeanItem(getString(R.string.team_2), R.drawable.team_pop_find)   // 查找团队
                , new PopBeanItem(getString(R.string.team_1), R.drawable.team_pop_create));  // 创建团队
    }

    /**
     * 显示团队二维码界面
     */
    private void showTeamQRCodeView(Team model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelkey", model);
        parentAct.startCOActivity(DoctorAndTeamQRCodeActivity.class, bundle);
        // The transition is set right after the activity starts, so the QR screen fades in instead
        // of using the default animation.
        parentAct.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * 显示模板二维码界面
     */
    private void showTemplateQRCodeView(Team model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelkey", model);
        parentAct.startCOActivity(CommonTemplateQRCodeActivity.class, bundle);
        parentAct.overridePendingTransition(R.anim.activity_fade_in_normal, R.anim.activity_fade_out_normal);
    }

    /**
     * 请求团队列表
     */
    private void getTeamList() {
        // Every tab's data comes from this one request for all teams; tab filtering happens
        // locally in updateUI.
        int type = TeamLevel.ALL_TEAM.getValue();
        dao.teamList(215, type, new ResponseResultListener() {

            @Override
            public void onSuccess() {
               updateUI();
            }

            @Override
            public void onFailed(ErrorResponse errorData) {
                // On failure the views are looked up again, the loading status and pull-to-refresh
                // header are reset, and the server's message is shown; the stored refresh time is
                // left unchanged.
                initView();
                title.updateNetStatus(false);
                lvTeam.resetHeader();
                ToastHelper.showError(errorData.getResDesc());
            }
            @Override
            public void loginAgain() {
                // An expired login sends the user to the login screen instead of updating the
                // list.
                parentAct.openLoginAct();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
