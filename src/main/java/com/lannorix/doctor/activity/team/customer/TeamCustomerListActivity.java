/*
 * Shows a team's patients in a pull-to-refresh list, grouped either by doctor or by treatment
 * template, or filtered to the current user's patients or to patients with no assigned doctor.
 * installViews reads the intent extras and registerEvents uses them to pick the starting mode and
 * title menu. A refresh or menu pick then requests group headers (getGroupCustomer) or patient
 * rows (getChildCustomer), and the results are read back from the TeamCustomerData store.
 * updateGroupUI builds a TeamExpandAdapter over the groups, and tapping a group fetches its
 * patients using groupId. The fields type, customerType and groupId are shared state that each
 * request reads when it is sent, so they must be set before the call.
 */
package com.lannorix.doctor.activity.team.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.team.TeamExpandAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TeamCustomerEntity;
import com.lannorix.doctor.bean.to.TeamCustomerImportEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Both screen modes live here: in link mode it acts as a picker that hands one customer back
 * through EventBus and closes, and otherwise it is the team's patient browser.
 */
public class TeamCustomerListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_new_customer)
    RelativeLayout rlNewCustomer;

    @ViewInject(R.id.tv_new_customer_count)
    TextView tvNewCustomerCount;

    @ViewInject(R.id.lv_customer)
    ListView lvCustomer;

    @ViewInject(R.id.nodata_view)
    NoDataView noDataView;

    @ViewInject(R.id.refreshView)
    XRefreshView refreshView;

    /**
     * Set from the "linkCustomer" extra, and read by registerEvents, initData, refreshData and the
     * adapter, so installViews must have set it before those run.
     */
    private boolean isFromLink = false;

    private Context mContext;
    /**
     * Every request reads this team's id, but it stays null when the intent carries no extras.
     */
    private Team teamEntity;
    /**
     * Captured once at install and used only to skip requests when it is empty; each request reads
     * a fresh token from UserData.
     */
    private String token;

    /** 1 按医生分组  2 按模板分组 */
    private int type = 2;
    /**
     * Holds the id of the last tapped group as a string, and getChildCustomer sends it only in
     * doctor or template mode.
     */
    private String groupId;

    /**
     * Decides both which request refreshData sends and whether a patient-list response is drawn as
     * a synthetic group or as children of the tapped group.
     */
    public TeamCustomerType customerType = TeamCustomerType.TEMPLATE_CUSTOMER;

    /** 按模板分组信息和按医生分组 */
    private List<TemplateCustomer> groupCustomerList;
    /**
     * A new adapter is created on every updateGroupUI call, and updateChildUI needs it to already
     * exist.
     */
    private TeamExpandAdapter customerExpandAdapter;

    @Override
    protected void installViews() {
        setContentView(R.layout.team_customer_list_activity);
        x.view().inject(this);
        mContext = this;
        token = UserData.instance().getToken();

        noDataView.setHint(R.drawable.icon_nodata_list, getResources().getString(R.string.no_remind));

        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns early, leaving isFromLink false and teamEntity null.
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        isFromLink = bundle.getBoolean("linkCustomer");
        teamEntity = (Team) bundle.getSerializable("teamTo");
    }

    @Override
    protected void registerEvents() {

        rlNewCustomer.setOnClickListener(this);

        EventBus.getDefault().register(this);

        // Link mode starts in doctor grouping with a plain title, while normal mode starts in
        // template grouping with a menu button.
        if (isFromLink) {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "患者链接列表");
            type = 1;
            customerType = TeamCustomerType.DOCTOR_CUSTOMER;
        } else {
            type = 2;
            customerType = TeamCustomerType.TEMPLATE_CUSTOMER;

            initTitleSyle(Titlebar.TitleSyle.TeamTwoBtn, "团队病人");

            mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View ivRight = mTitleBar.findViewById(R.id.popSanjiaoId);

                    // The team creator gets five menu entries, where index 4 imports all members'
                    // patients, and other members get only the first three; each position goes to
                    // the matching case in showIndex.
                    if (IfuUtils.isCreator(teamEntity.getCreatorId())) {
                        new MPopWin(mContext, ivRight, MPopWin.PopType.TEAM_CUSTOMER, new MPopWin.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(PopBeanItem bean, int position) {
                                showIndex(position);
                            }
                        }, new PopBeanItem("按医生分类患者"), new PopBeanItem("按方案分类患者"), new PopBeanItem("仅显示我的患者"),
                                new PopBeanItem("仅显示无分配医生的患者"), new PopBeanItem("收录本团队成员所有患者"));
                    } else {
                        new MPopWin(mContext, ivRight, MPopWin.PopType.TEAM_CUSTOMER, new MPopWin.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(PopBeanItem bean, int position) {
                                showIndex(position);
                            }
                        }, new PopBeanItem("按医生分类患者"), new PopBeanItem("按方案分类患者"), new PopBeanItem("仅显示我的患者"));
                    }

                }
            });
        }

        tvNewCustomerCount.setVisibility(View.VISIBLE);

        mTitleBar.updateNetStatus(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        // With auto refresh on, the first load of the group list comes through onRefresh, because
        // initData fetches only the new-patient count.
        refreshView.restoreLastRefreshTime(0L);
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }

    /**
     * Reloads whatever the current mode shows, and outside link mode it also refreshes the
     * new-patient count. When offline it stops the refresh as failed and updates the title bar
     * status instead.
     */
    private void refreshData() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            if (customerType == TeamCustomerType.TEMPLATE_CUSTOMER || customerType == TeamCustomerType.DOCTOR_CUSTOMER
                    || customerType == TeamCustomerType.TEMPLATE_CUSTOMER) {
                getGroupCustomer();
            } else if (customerType == TeamCustomerType.MY_CUSTOMER || customerType == TeamCustomerType.NO_DOCTOR_CUSTOMER) {
                getChildCustomer();
            }

            if (!isFromLink) {
                getTeamNewCustomerList();
            }

        } else {
            refreshView.stopRefresh(false);
            mTitleBar.updateNetStatus(false);
        }
    }

    /**
     * Sets type and customerType before the request goes out, because getGroupCustomer and
     * getChildCustomer read them when building their entities.
     */
    private void showIndex(int position) {
        if(NetUtil.isNetworkAvailable(mContext)){
            DialogUtils.waitDialog(this);
            switch (position) {
                case 0: //按医生分类患者
                    type = 1;
                    customerType = TeamCustomerType.DOCTOR_CUSTOMER;
                    getGroupCustomer();
                    break;
                case 1: //按方案分类患者
                    type = 2;
                    customerType = TeamCustomerType.TEMPLATE_CUSTOMER;
                    getGroupCustomer();
                    break;
                // In my-patients and unassigned modes the server filter is the group type chosen
                // in getChildCustomer, not this type value.
                case 2: //仅显示我的患者
                    type = 1;
                    customerType = TeamCustomerType.MY_CUSTOMER;
                    getChildCustomer();
                    break;
                case 3://仅显示无分配医生的患者
                    type = 1;
                    customerType = TeamCustomerType.NO_DOCTOR_CUSTOMER;
                    getChildCustomer();
                    break;
                // This case is reachable only from the creator's five-item menu.
                case 4: //收录本团队成员所有患者
                    importTeamCustomer();
                    break;
            }
        }else{
            ToastHelper.showError(getString(R.string.net_error));
        }

    }

    @Override
    protected void initData() {
        // In link mode the new-patient row is hidden and its count is never fetched.
        if (isFromLink) {
            rlNewCustomer.setVisibility(View.GONE);
        } else {
            rlNewCustomer.setVisibility(View.VISIBLE);

            getTeamNewCustomerList();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the same team on to the new-patient list screen.
            case R.id.rl_new_customer:
                Bundle nextBundle = new Bundle();
                nextBundle.putSerializable("teamTo", teamEntity);
                startCOActivity(TeamNewCustomerListActivity.class, nextBundle);
                break;
        }
    }


    /**
     * 获取团队新患者列表
     */
    private void getTeamNewCustomerList() {

        // Customer type 0 with group type 0 marks this as the new-patient request. It shares
        // request code 237 and teamCustomerList with getChildCustomer, and both read their result
        // from TeamCustomerData.getTeamNewCustomerList().
        TeamCustomerEntity teamCustomerEntity = new TeamCustomerEntity();
        teamCustomerEntity.setToken(UserData.instance().getToken());
        teamCustomerEntity.setCustomerType(0);
        teamCustomerEntity.setGroupType(0);
        teamCustomerEntity.setTeamId(teamEntity.getId());

        dao.teamCustomerList(237, teamCustomerEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                int size = TeamCustomerData.getTeamNewCustomerList().size();
                // For example, a stored list of 12 entries shows "共12人".
                tvNewCustomerCount.setText("共" + String.valueOf(size) + "人");
            }

            // On failure the previous count text is left unchanged.
            @Override
            public void onFailed(ErrorResponse error) {
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 按模板和按医生获取分组信息
     */
    private void getGroupCustomer() {

        // With no token nothing is sent, so no callback runs to stop a refresh in progress.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        TeamCustomerEntity teamCustomerEntity = new TeamCustomerEntity();
        teamCustomerEntity.setToken(UserData.instance().getToken());
        // Sends 1 for grouping by doctor and 2 for grouping by template, as the field comment
        // says.
        teamCustomerEntity.setType(type);
        teamCustomerEntity.setTeamId(teamEntity.getId());

        dao.teamCustomerGroupList(236, teamCustomerEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshView.stopRefresh();
                mTitleBar.updateNetStatus(false);
                // updateGroupUI reads the groups this request stored from
                // TeamCustomerData.getTeamGroupCustomerList().
                updateGroupUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                mTitleBar.updateNetStatus(false);
                refreshView.stopRefresh();
            }

            @Override
            public void loginAgain() {
                mTitleBar.updateNetStatus(false);
                refreshView.stopRefresh();
                openLoginAct();
            }
        });
    }

    /**
     * 按模板或按医生获取分组下孩子
     */
    private void getChildCustomer() {

        // Checks the network again here because group taps call this method directly, without
        // going through refreshData or showIndex.
        if (!NetUtil.isNetworkAvailable(mContext)) {
            ToastHelper.showError(getString(R.string.net_error));
            return;
        }

        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        TeamCustomerEntity teamCustomerEntity = new TeamCustomerEntity();
        teamCustomerEntity.setToken(UserData.instance().getToken());
        teamCustomerEntity.setTeamId(teamEntity.getId());
        // Customer type 1 separates this patient-row request from the new-patient request, which
        // sends 0.
        teamCustomerEntity.setCustomerType(1);

        // Maps the mode to a group type: doctor 1, template 2, my patients 0, unassigned 3. Only
        // the two grouped modes send the tapped groupId.
        switch (customerType) {
            case DOCTOR_CUSTOMER:
                teamCustomerEntity.setGroupType(1);
                teamCustomerEntity.setGroupId(groupId);
                break;
            case TEMPLATE_CUSTOMER:
                teamCustomerEntity.setGroupType(2);
                teamCustomerEntity.setGroupId(groupId);
                break;
            case MY_CUSTOMER:
                teamCustomerEntity.setGroupType(0);
                break;
            case NO_DOCTOR_CUSTOMER:
                teamCustomerEntity.setGroupType(3);
                break;
        }

        dao.teamCustomerList(237, teamCustomerEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshView.stopRefresh();
                mTitleBar.updateNetStatus(false);
                // My-patients and unassigned results are drawn as one synthetic group, while
                // doctor and template results fill the tapped group's rows in the existing
                // adapter.
                if (customerType == TeamCustomerType.MY_CUSTOMER || customerType == TeamCustomerType.NO_DOCTOR_CUSTOMER) {
                    updateGroupUI();
                } else {
                    updateChildUI();
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                mTitleBar.updateNetStatus(false);
                refreshView.stopRefresh();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                mTitleBar.updateNetStatus(false);
                refreshView.stopRefresh();
                openLoginAct();
            }
        });
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 查询孩子（按模板和按定制和仅显示我的用户）
     */
    private void updateChildUI() {
        // Passing null makes setExpand return before changing any group, so the expansion state
        // set by the tap handler stays as it is.
        setExpand(null, 0);
        customerExpandAdapter.onRefershCustomer(TeamCustomerData.getTeamNewCustomerList());
    }

    /**
     * 导入：将其他成员的患者收录到本团队
     */
    private void importTeamCustomer() {

        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        if (ValueUtil.isStrEmpty(teamEntity.getId())) {
            return;
        }

        TeamCustomerImportEntity bean = new TeamCustomerImportEntity();


        bean.setToken(UserData.instance().getToken());
        // Import type 0 together with the team id asks the server to add all members' patients to
        // this team.
        bean.setImportType(0);
        bean.setTeamId(teamEntity.getId());

        dao.importTeamCustomers(238, bean, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("录入完毕");
                DialogUtils.dismissDialog();

                //刷新团队新患者列表
                getTeamNewCustomerList();

            }

            @Override
            public void onFailed(ErrorResponse error) {
                DialogUtils.dismissDialog();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        // The wait dialog is shown after the request is queued, and onSuccess and onFailed dismiss
        // it.
        DialogUtils.waitDialog(this);
    }


    /**
     * 按我的 和按无分配分组的数据，没有分组confirmCustomerCount消息，所以手动模仿一条数据
     */
    protected void updateGroupUI() {

        // These modes have no server-side groups, so one expanded group is built by hand, with its
        // count taken from the stored patient list; for example, 5 stored patients give one group
        // with a count of 5, and a null or empty list gives 0.
        if (customerType == TeamCustomerType.MY_CUSTOMER || customerType == TeamCustomerType.NO_DOCTOR_CUSTOMER) {
            //模拟一个展开的分组，患者数取自团队患者列表
            groupCustomerList = new ArrayList<>();
            TemplateCustomer templateCustomer = new TemplateCustomer();
            templateCustomer.setExpand(true);
            if(ValueUtil.isListEmpty(TeamCustomerData.getTeamNewCustomerList())){
                templateCustomer.setCustomerCount(0);
            }else{
                templateCustomer.setCustomerCount(TeamCustomerData.getTeamNewCustomerList().size());
            }
            groupCustomerList.add(templateCustomer);
        } else {
            groupCustomerList = TeamCustomerData.getTeamGroupCustomerList();
        }

        // The synthetic branch always adds one entry, so the no-data view can appear only in the
        // doctor or template modes.
        if (ValueUtil.isListEmpty(groupCustomerList)) {
            refreshView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            // The adapter is bound to this list and to the mode at construction, so a mode change
            // needs a new adapter, which this method builds each time.
            customerExpandAdapter = new TeamExpandAdapter(mContext, groupCustomerList, isFromLink, teamEntity,customerType, new TeamExpandAdapter.OnItemCallBack() {
                @Override
                public void onClick(int position) {
                    TemplateCustomer tc = groupCustomerList.get(position);

                    // The synthetic group's rows are already loaded, so a tap only toggles it.
                    if (customerType == TeamCustomerType.MY_CUSTOMER || customerType == TeamCustomerType.NO_DOCTOR_CUSTOMER) {

                    } else if (customerType == TeamCustomerType.TEMPLATE_CUSTOMER) {
                        // The id becomes a string, for example template id 42 gives "42", and it
                        // is sent as the group filter.
                        groupId = "" + tc.getTemplateId();
                        getChildCustomer();
                    } else if (customerType == TeamCustomerType.DOCTOR_CUSTOMER) {
                        groupId = "" + tc.getDoctorId();
                        getChildCustomer();
                    }

                    // Expansion toggles right away, and the response later fills the rows through
                    // updateChildUI.
                    setExpand(tc, position);
                }

                @Override
                public void onLinkItem(Customer customerEntity) {
                    // Hands the chosen customer back by posting an event flagged as a link, then
                    // closes the picker.
                    SimpleEvent simpleEvent = new SimpleEvent();
                    simpleEvent.setLinkCustomer(true);
                    simpleEvent.setCustomer(customerEntity);
                    EventBus.getDefault().post(simpleEvent);
                    finish();
                }


            });

            lvCustomer.setAdapter(customerExpandAdapter);
            customerExpandAdapter.notifyDataSetChanged();

            // In the synthetic modes the rows come from the same stored list that supplied the
            // count, so they are filled at once with no extra request.
            if (customerType == TeamCustomerType.MY_CUSTOMER || customerType == TeamCustomerType.NO_DOCTOR_CUSTOMER) {
                updateChildUI();
            }
        }
    }


    /**
     * 点击分组回调
     * @param templateCustomer 分组的数据
     * @param position 点击的分组下标
     */
    private void setExpand(TemplateCustomer templateCustomer, int position) {

        // Works as an accordion: the tapped group toggles and every other group collapses. For
        // example, with groups A, B, C and B open, tapping C at position 2 closes B and opens C,
        // and tapping C again leaves all closed. A null group returns on the first pass, and an
        // empty list skips the loop.
        for (int i = 0; i < groupCustomerList.size(); i++) {

            if (ValueUtil.isEmpty(templateCustomer)) {
                return;
            }

            if (i == position) {
                if (templateCustomer.isExpand()) {
                    templateCustomer.setExpand(false);
                } else {
                    templateCustomer.setExpand(true);
                }
            } else {
                groupCustomerList.get(i).setExpand(false);
            }
        }

    }

    /**
     * 收到刷新团队分组患者的事件时重新加载数据
     *
     * @param simpleEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent simpleEvent) {
        // Runs on the main thread, and only events flagged for refreshing the team group list
        // reload the current mode.
        if (simpleEvent.isRefreshTeamGroupCustomerList()) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that an exception from EventBus is printed instead of being
        // thrown out of onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These are the four display modes: doctor and template are server-grouped, while my-patients
     * and unassigned are flat lists shown as one synthetic group.
     */
    public enum TeamCustomerType {
        DOCTOR_CUSTOMER, TEMPLATE_CUSTOMER, MY_CUSTOMER, NO_DOCTOR_CUSTOMER
    }

}
