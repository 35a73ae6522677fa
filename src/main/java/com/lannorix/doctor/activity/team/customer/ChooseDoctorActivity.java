/*
 * Lets a team member pick the doctor that a customer is assigned to, or lets the team creator
 * remove an assigned doctor. After initData reads the Customer and Team from the intent, the
 * auto-refreshing pull view calls getDoctorList. When that succeeds, updateUI reads the cached
 * DoctorData list and splits it by isAssign. The creator gets unassigned doctors as selectable
 * rows and assigned doctors in the header. Other members see only assigned doctors as rows, and
 * tapping them does nothing. A successful assign or remove posts a SimpleEvent so other screens
 * reload, then closes this screen; the EventBus registration lasts from installViews to onDestroy.
 */
package com.lannorix.doctor.activity.team.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.create.CreateTeamForInviteActivity;
import com.lannorix.doctor.adapter.team.ChooseDoctorAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.IfuCallBack;
import com.lannorix.doctor.bean.data.DoctorData;
import com.lannorix.doctor.bean.to.AssignDoctorEntity;
import com.lannorix.doctor.bean.to.ChooseDoctorEntity;
import com.lannorix.doctor.bean.to.DeleteTeamDoctorEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamMember;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 人工分配 -- 选择医生
 */
public class ChooseDoctorActivity extends BaseActivity {
    @ViewInject(R.id.refreshview)
    XRefreshView refreshview;
    @ViewInject(R.id.lv_doctor)
    ListView lvDoctor;

    private ChooseDoctorAdapter adapter;
    private Context mContext;

    private String teamId;

    // 客户数据
    private Customer customer;
    private Team team;
    /**
     * Filled anew on every updateUI from entries whose isAssign is 0.
     */
    private List<TeamMember> memberList;//未转交过的医生集合，可以转让
    /**
     * Rows handed to the adapter: memberList for the creator, otherwise the assigned doctors.
     */
    private List<TeamMember> datalist;
    /**
     * Kept so the next updateUI can remove the old header before adding a new one; otherwise
     * headers would pile up.
     */
    private View headerView;
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_choose_doctor);

        // Injection must follow setContentView so the @ViewInject fields can find their views in
        // the inflated layout.
        x.view().inject(this);
        // Paired with the unregister in onDestroy; while registered, onUseThread receives
        // SimpleEvent posts.
        EventBus.getDefault().register(this);

        mContext = this;

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.title_team_customer_assign_to);
    }

    /**
     * Starts nothing when either argument is empty. The Team goes under "modelkey" and the
     * Customer under "model", the keys that initData reads back.
     */
    public static void startTo(Context context, Customer bean, Team team) {
        Intent intent = new Intent(context, ChooseDoctorActivity.class);
        if (ValueUtil.isEmpty(bean) || ValueUtil.isEmpty(team)) {
            return;
        }
        intent.putExtra("modelkey", team);
        intent.putExtra("model", bean);
        context.startActivity(intent);
    }

    @Override
    protected void registerEvents() {
        // 右Bar
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The invite screen gets only the team id string under "modelkey", not the Team
                // object that this screen itself receives under that key.
                bundle.putString("modelkey", teamId);
                startCOActivity(CreateTeamForInviteActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        customer = (Customer) bundle.getSerializable("model");
        team = (Team) bundle.getSerializable("modelkey");
        // With either extra missing, teamId stays null and the refresh view is never set up, so no
        // list is loaded.
        if (ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(team)) {
            return;
        }
        teamId = team.getId();
        settingRefreshView();
    }

    @Override
    protected void resumeData() {

    }

    private void settingRefreshView() {
        refreshview.setPullRefreshEnable(true);
        // Auto refresh starts the first load without a pull, and that load calls onRefresh below.
        refreshview.setAutoRefresh(true);
        refreshview.setHeadBgColor(R.color.color_lightblue);
        refreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtil.isNetworkAvailable(mContext)) {
                    getDoctorList();
                } else {
                    // Offline, the pull just ends in the failed state, and the list shown before
                    // is kept.
                    refreshview.stopRefresh(false);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // There is no paging here, so a load-more gesture only ends the refresh.
                refreshview.stopRefresh(false);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
    }
    /**
     * 显示数据
     */
    private void updateUI() {
        // An empty cached list clears the rows but leaves whatever header was already shown.
        if (ValueUtil.isListEmpty(DoctorData.getInstance().getDoctorList())) {
            lvDoctor.setAdapter(null);
            return;
        }
        // Doctors with isAssign 0 go to memberList and any other value goes to topDoctorList. For
        // example, flags 0, 1, 0 give the creator two selectable rows and one header entry.
        memberList = new ArrayList<>();
        //已被分配过的医生集合
        List<TeamMember> topDoctorList = new ArrayList<>();
        for (TeamMember m : DoctorData.getInstance().getDoctorList()) {
            if (m.getIsAssign() == 0) {
                memberList.add(m);
            } else {
                topDoctorList.add(m);
            }
        }
        datalist = new ArrayList<>();
        //是否是创建者，不是创建者看不到未被分配的医生列表
        if (IfuUtils.isCreator(team.getCreatorId())){
            datalist.addAll(memberList);
        }else {
            //非创建者只展示分配过的医生可指派列表
            datalist.addAll(topDoctorList);
        }
        // Taps pass the row's TeamMember. Null items and taps by non-creators are ignored; the
        // creator must confirm a dialog showing "name/position" before chooseDoctor runs.
        adapter = new ChooseDoctorAdapter(this, datalist, new IfuCallBack() {
            @Override
            public void back(Object object) {
                if (ValueUtil.isEmpty(object)) {
                    return;
                }
                if (IfuUtils.isCreator(team.getCreatorId())){
                    TeamMember m = (TeamMember) object;
                    final String name = m.getDoctorName() + "/" + m.getPosition();
                    new HintDialog(mContext, "是否确认指派医生为<br>" + name, HintDialog.DialogStyle.Normal, new DialogCallBack() {
                        @Override
                        public void onSure() {
                            // The network is checked again at confirm time because it may have
                            // dropped since the list loaded.
                            if (NetUtil.isNetworkAvailable(mContext)) {
                                chooseDoctor(m.getDoctorId());
                            } else {
                                ToastHelper.showError(getString(R.string.net_request_error));
                            }
                        }
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void getInputContent(String content) {

                        }
                    }).show();
                }

            }
        });

        // The header is rebuilt on every load so its assigned-doctor rows match the new list.
        if (headerView != null) {
            lvDoctor.removeHeaderView(headerView);
        }
        // The creator's header lists the assigned doctors. Other members get a null list with
        // canSend false, so their header shows only the labels.
        if (IfuUtils.isCreator(team.getCreatorId())){
            headerView = headView(topDoctorList, datalist,true);
        }else {
            headerView = headView(null, datalist,false);
        }
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        lvDoctor.addHeaderView(headerView);

        lvDoctor.setAdapter(adapter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 组装HeadView
     *
     * @param canSend 是否能转交给别的医生
     */
    private View headView(List<TeamMember> topDoctorList, List<TeamMember> list, boolean canSend) {
        // The layout is inflated with no parent because ListView sets the layout params when it
        // adds the header.
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.head_choose_doctor, null);
        final LinearLayout llDoctorList = (LinearLayout) vg.findViewById(R.id.ll_doctor_list);
        TextView tvNoDoctor = (TextView) vg.findViewById(R.id.tv_no_doctor);
        TextView tvCanSend = (TextView) vg.findViewById(R.id.tv_can_send);
        TextView tvHasSend = (TextView) vg.findViewById(R.id.tv_has_send);
        // For the creator, the can-send label shows only when there are selectable rows. Each
        // assigned doctor becomes a header row, or the no-doctor label shows when there are none.
        // For non-creators, tvNoDoctor keeps its layout visibility.
        if (canSend){
            if (ValueUtil.isListEmpty(list)){
                tvCanSend.setVisibility(View.GONE);
            }else{
                tvCanSend.setVisibility(View.VISIBLE);
            }
            tvHasSend.setVisibility(View.VISIBLE);
            if (ValueUtil.isListNotEmpty(topDoctorList)) {
                tvNoDoctor.setVisibility(View.GONE);
                for (int i = 0; i < topDoctorList.size(); i++) {
                    TeamMember m = topDoctorList.get(i);
                    // Each row gets the full count so it can hide its divider when it is the only
                    // one.
                    llDoctorList.addView(doctorItemView(m, topDoctorList.size()));
                }
            } else {
                tvNoDoctor.setVisibility(View.VISIBLE);
            }
        }else {
            tvHasSend.setVisibility(View.VISIBLE);
            tvCanSend.setVisibility(View.GONE);
        }
        return vg;
    }

    /**
     * 某个医生的Item布局
     */
    private View doctorItemView(final TeamMember m, int size) {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_has_assign_doctor, null);
        TextView tvDoctorName = (TextView) vg.findViewById(R.id.tv_doctor_name);
        TextView tvDoctorPosition = (TextView) vg.findViewById(R.id.tv_doctor_position);
        View vXian = vg.findViewById(R.id.v_xian);
        // The divider is hidden only when there is exactly one row. With two or more rows, every
        // row shows it, the last one included.
        if (size == 1) {
            vXian.setVisibility(View.GONE);
        } else {
            vXian.setVisibility(View.VISIBLE);
        }
        // An empty name or position leaves the layout's default text in place.
        if (ValueUtil.isStrNotEmpty(m.getDoctorName())) {
            tvDoctorName.setText(m.getDoctorName());
        }
        if (ValueUtil.isStrNotEmpty(m.getPosition())) {
            tvDoctorPosition.setText(m.getPosition());
        }
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the creator can open the removal dialog; taps by other members do nothing.
                if (IfuUtils.isCreator(team.getCreatorId())){
                    showRemoveDoctorDialog(m);
                }
            }
        });
        return vg;
    }

    /**
     * 显示移除医生的弹框
     */
    private void showRemoveDoctorDialog(final TeamMember m) {
        // The sheet has a single entry whose title is the override tip. Clicking it removes this
        // doctor, with the int id turned into a string.
        BottomBean bean = new BottomBean();
        bean.setTitle(getString(R.string.override_choose_doctor_tips));
        bean.setTextResId(R.string.override_choose_doctor_tips);
        List<BottomBean> list = new ArrayList<>();
        list.add(bean);
        ButtonActionDialog mButtonActionDialog = new ButtonActionDialog(this, list, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bean) {
                removeDoctor(m.getDoctorId() + "");
            }

            @Override
            public void onCancel() {

            }
        });
        mButtonActionDialog.show();
    }

    /**
     * Delivered on the main thread, so getDoctorList and the UI work after it can touch views.
     * Only events with refreshTeamMember set reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (ValueUtil.isEmpty(event)) {
            return;
        }
        if (event.isRefreshTeamMember()) {
            getDoctorList();
        }
    }

    /**
     * 移除团队医生
     */
    private void removeDoctor(String id) {
        // Without a teamId, nothing is sent.
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        DeleteTeamDoctorEntity entity = new DeleteTeamDoctorEntity();
        // The customer id is sent here as a string, while getDoctorList and chooseDoctor pass it
        // unchanged.
        entity.setCustomerId(customer.getCustomerId() + "");
        entity.setTeamId(teamId);
        entity.setDoctorId(id);
        dao.deleteTeamCustomerDoctor(251, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // On success, OnRefresh tells other screens to reload and closes this one.
                OnRefresh();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                // On failure, the refresh indicator stops and the server's description is shown as
                // a toast.
                refreshview.stopRefresh(false);
                ToastHelper.showError(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    private void getDoctorList() {
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        AssignDoctorEntity entity = new AssignDoctorEntity();
        entity.setCustomerId(customer.getCustomerId());
        entity.setTeamId(teamId);
        dao.assignDoctorList(249, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
               // The indicator stops before updateUI reads the DoctorData cache and rebuilds the
               // list.
               refreshview.stopRefresh();
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                refreshview.stopRefresh(false);
                ToastHelper.showError(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 选择医生
     */
    private void chooseDoctor(int docId) {
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        ChooseDoctorEntity entity = new ChooseDoctorEntity();
        // Sends the team, the customer and the chosen doctor id, together with the customer's
        // current doctor id as the old doctor.
        entity.setTeamId(teamId);
        entity.setCustomerId(customer.getCustomerId());
        entity.setNewDoctorId(docId);
        if (ValueUtil.isStrNotEmpty((customer.getDoctorId()+""))) {
            entity.setOldDoctorId(customer.getDoctorId());
        }
        dao.assignDoctor(248, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                OnRefresh();
            }
            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showError(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Sets three refresh flags so that subscribers reload customer info, the new-customer list and
     * the group customer list, then finishes this screen.
     */
    private void OnRefresh() {
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshTeamGroupCustomerInfo(true);
        simpleEvent.setRefreshTeamNewCustomer(true);
        simpleEvent.setRefreshTeamGroupCustomerList(true);
        EventBus.getDefault().post(simpleEvent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so that any exception is only logged and teardown goes on.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
