/*
 * Shows one team patient's details: a header with avatar, name, sex, age, phone and responsible
 * doctor, and a list of the patient's in-progress plans. launchIntent passes the team, patient and
 * caller type as extras, which receivedIntent reads back before the pull-to-refresh view is set
 * up. Each refresh, either from the pull gesture or from a SimpleEvent carrying the refresh flag,
 * runs two independent chains. One is getCustomerInfo, then getDoctorList, then
 * fillCustomerBaseInfo. The other is getTemplateingList, which reads the cache and then the
 * network and calls updateTemplateData after each. Taps on the header, plans and actions open
 * other screens with Bundles built from the current customer and team.
 */
package com.lannorix.doctor.activity.team.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointListView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerCourseListActivity;
import com.lannorix.doctor.activity.home.customer.SendTemplateActivity;
import com.lannorix.doctor.activity.home.customer.TemplateRecordDetailActivity;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.activity.team.template.TeamAssignTemplateActivity;
import com.lannorix.doctor.adapter.CustomerInfoTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.DoctorData;
import com.lannorix.doctor.bean.data.TeamTemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AssignDoctorEntity;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateClickListener;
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
 * 团队患者详情
 */
public class TeamGroupCustomerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in installViews and used by the anonymous listeners and navigation helpers that need a
     * Context.
     */
    private Context mContext;
    /**
     * Default caller type. receivedIntent overwrites it whenever extras exist, with null if
     * "from_activity" is absent. It is forwarded unchanged to TeamNewCustomerDetailActivity.
     */
    private BundleKey.IntentType intentType = BundleKey.IntentType.TEAM_GROUP_CUSTOMER_INFO;
    @ViewInject(R.id.llInfo)
    LinearLayout llInfo;
    @ViewInject(R.id.tvSendDoctor)
    TextView tvSendDoctor;
    @ViewInject(R.id.tvNotMyCustomer)
    TextView tvNotMyCustomer;
    @ViewInject(R.id.viewBottom)
    View viewBottom;
    @ViewInject(R.id.lvRecord)
    PointListView lvRecord;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.llCustomerInfo)
    View llCustomerInfo;
    @ViewInject(R.id.ivCustomerHeadIcon)
    MLImageView ivCustomerHeadIcon;
    @ViewInject(R.id.tvTeamCustomerName)
    TextView tvTeamCustomerName;
    @ViewInject(R.id.tvTeamCustomerSex)
    TextView tvTeamCustomerSex;
    @ViewInject(R.id.tvTeamCustomerAge)
    TextView tvTeamCustomerAge;
    @ViewInject(R.id.txtTeamTemplateIng)
    TextView txtTeamTemplateIng;
    @ViewInject(R.id.refreshViewNew)
    XRefreshView refreshViewNew;
    @ViewInject(R.id.llCenter)
    LinearLayout llCenter;
    @ViewInject(R.id.tvAssignTemplate)
    TextView tvAssignTemplate;

    /**
     * Rebuilt from scratch on every updateTemplateData call, so no adapter state survives a
     * refresh.
     */
    private CustomerInfoTemplateAdapter adapter;
    /**
     * Starts as the patient passed in the Intent and is replaced by the server copy once the
     * customerDetail request succeeds. Later clicks and dialogs use whichever object is current.
     */
    private Customer customer;
    private Team team;

    /**
     * Snapshot of TeamTemplateData's list, taken at the last updateTemplateData call.
     */
    private List<Template> templateingList;
    /**
     * String form of customer.getCustomerId(), for example 1024 becomes "1024". It stays null when
     * no patient was passed, and getCustomerInfo then returns without sending a request.
     */
    private String customerId;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_group_customer_detail);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "患者详情");
        mContext = this;
    }

    /**
     * Registers for SimpleEvent delivery; onDestroy unregisters it. The phone, header, doctor-row
     * and assign-plan views all share the single onClick below.
     */
    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        tvAssignTemplate.setOnClickListener(this);
        llCustomerInfo.setOnClickListener(this);
        llInfo.setOnClickListener(this);
        llInfo.setVisibility(View.VISIBLE);
        tvPhone.setOnClickListener(this);
    }

    /**
     * The Bundle is created on every click but filled only in the assign-plan branch. The header
     * and assign-plan branches do nothing unless both customer and team are present.
     */
    @Override
    public void onClick(View v) {
        Bundle bundleToOther = new Bundle();
        switch (v.getId()) {
            case R.id.llInfo:
                ChooseDoctorActivity.startTo(mContext, customer, team);
                break;
            case R.id.llCustomerInfo:
                if (!ValueUtil.isEmpty(customer) && !ValueUtil.isEmpty(team)) {
                    TeamNewCustomerDetailActivity.launchIntent(mContext, team, customer, intentType);
                }
                break;
            case R.id.tvAssignTemplate:
                if (!ValueUtil.isEmpty(customer) && !ValueUtil.isEmpty(team)) {
                    // TeamAssignTemplateActivity receives the team id under "modelkey" and the
                    // patient under "model".
                    bundleToOther.putString("modelkey", team.getId());
                    bundleToOther.putSerializable("model", customer);
                    startCOActivity(TeamAssignTemplateActivity.class, bundleToOther);
                }
                break;
            case R.id.tvPhone:
                showPhone();
                break;
        }
    }

    /**
     * Extras are read first so that team and customerId are set before the refresh listener can
     * start loading.
     */
    @Override
    protected void initData() {
        receivedIntent();
        settingRefreshView();
    }

    /**
     * Reads the three extras written by launchIntent under the same keys. With no extras at all,
     * every field keeps its initial value.
     */
    private void receivedIntent() {
        Bundle b = getIntent().getExtras();
        if (ValueUtil.isEmpty(b)) {
            return;
        }
        team = (Team) b.getSerializable("teamTo");
        customer = (Customer) b.getSerializable("model");
        intentType = (BundleKey.IntentType) b.getSerializable("from_activity");
        if (ValueUtil.isNotEmpty(customer)) {
            customerId = customer.getCustomerId() + "";
        }
    }

    /**
     * Entry point for other screens. The team, patient and caller type go in as extras and are
     * cast back in receivedIntent with getSerializable.
     */
    public static void launchIntent(Context mContext, Team team, Customer customer, BundleKey.IntentType intentType) {
        Intent i = new Intent(mContext, TeamGroupCustomerDetailActivity.class);
        i.putExtra("teamTo", team);
        i.putExtra("model", customer);
        i.putExtra("from_activity", intentType);
        mContext.startActivity(i);
    }

    /**
     * Auto refresh and pull refresh are both on, and each refresh starts both loads. Without a
     * network, the indicator is stopped with false and nothing is requested. Load-more is left
     * empty.
     */
    private void settingRefreshView() {
        refreshViewNew.setPullRefreshEnable(true);
        refreshViewNew.setAutoRefresh(true);
        refreshViewNew.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtil.isNetworkAvailable(mContext)) {
                    getCustomerInfo();
                    getTemplateingList();
                } else {
                    // Stops the spinner straight away, because neither request is sent to stop it
                    // later.
                    refreshViewNew.stopRefresh(false);
                }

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
     * Runs on the main thread so the loads can touch views. Events without the team-customer
     * refresh flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshTeamGroupCustomerInfo()) {
            getCustomerInfo();
            getTemplateingList();
        }
    }

    /**
     * 显示电话号码操作窗口
     */
    private void showPhone() {
        BottomBean bb = new BottomBean();
        bb.setTitle(getString(R.string.action_call));
        bb.setTextResId(R.string.action_call);
        List<BottomBean> list = new ArrayList<>();
        list.add(bb);
        ButtonActionDialog bad = new ButtonActionDialog(this, list,
                new ButtonClickListener() {

                    @Override
                    public void onClickButton(BottomBean bb) {
                        PhoneUtils.callPhone(mContext, customer.getMobile());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        bad.show();
    }

    /**
     * 填充头像、姓名、性别、年龄、电话以及负责医生信息
     */
    private void fillCustomerBaseInfo() {
        if (ValueUtil.isEmpty(customer)) {
            return;
        }
        // Passes the doctor list and the four doctor-row views to IfuUtils, which decides what
        // that row shows.
        IfuUtils.showSendDoctor(DoctorData.getInstance().getDoctorList(), llInfo,
                tvSendDoctor, viewBottom, tvNotMyCustomer);
        String imgUrl = customer.getFace();
        // 加载头像
        IfuUtils.loadImage(this, ivCustomerHeadIcon, imgUrl, R.drawable.ic_person_info_avatar);
        // 加载姓名
        if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
            tvTeamCustomerName.setText(customer.getCustomerName());
        } else {
            // Clears the name explicitly so text from a previous patient or refresh does not stay
            // on screen.
            tvTeamCustomerName.setText("");
        }
        // 加载性别
        String sex = ValueUtil.getSex(customer.getSex());
        tvTeamCustomerSex.setText(sex);
        // 加载年龄
        IfuUtils.getCustomerAge(tvTeamCustomerAge, customer.getAge());
        //加载电话号码
        String phoneNumber = customer.getMobile();
        if (ValueUtil.isStrNotEmpty(phoneNumber)) {
            tvPhone.setText(phoneNumber);
            tvPhone.setVisibility(View.VISIBLE);
        } else {
            // Hiding the row also removes the only way to open showPhone.
            tvPhone.setVisibility(View.GONE);
        }
    }

    /**
     * 获取患者信息
     */
    private void getCustomerInfo() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        if (ValueUtil.isStrEmpty(customerId)) {
            return;
        }
        CustomerInfoEntity bean = new CustomerInfoEntity();
        bean.setToken(token);
        bean.setCustomerId(customerId);
        bean.setCustomerExtHosp(String.valueOf(customer.getId()));
        // The team id is sent only when it is non-empty.
        if (ValueUtil.isStrNotEmpty(team.getId())) {
            bean.setTeamId(team.getId());
        }
        bean.setDoctorId(String.valueOf(customer.getDoctorId()));
        dao.customerDetail(OperateCode.CUSTOMER_INFO, bean,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        // Replaces the patient with the copy held in CustomerData after the call,
                        // then chains the doctor-list request, which reads that refreshed
                        // customer's id.
                        customer = CustomerData.getInstance().getCustomerInfo();
                        getDoctorList();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        ToastHelper.showToast(error.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }

                });
    }

    /**
     * Second step of the header chain. Only success fills the header; on failure an error toast
     * shows and the header keeps its previous contents.
     */
    private void getDoctorList() {
        AssignDoctorEntity bean = new AssignDoctorEntity();
        bean.setCustomerId(customer.getCustomerId());
        bean.setTeamId(team.getId());
        dao.assignDoctorList(249, bean, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                fillCustomerBaseInfo();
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

    }

    /**
     * 获取正在进行中的方案列表（先读本地缓存，再请求网络）
     */
    private void getTemplateingList() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        TemplateingEntity bean = new TemplateingEntity();
        bean.setCustomerId(customerId);
        bean.setToken(token);
        bean.setTeamId(team.getId());
        if (ValueUtil.isEmpty(UserData.instance().getUser())) {
            return;
        }
        //从本地加载正在进行中的方案列表
        Integer key = LruCacheUtil.DoctorCacheType.TEAM_TEAMPLATE_LIST_ING
                .addTwoOffsets(UserData.instance().getDocotrId(), customer.getCustomerId());
        LruCacheUtil.setCurrentId(key);
        try {
            String templateJson = LruCacheUtil.get(key);
            if (ValueUtil.isStrNotEmpty(templateJson)) {
                // Cached JSON is parsed with the same operation code as the network request below,
                // so both paths feed the same TeamTemplateData list.
                JsonParseData.instance().parseTemplateList(247, templateJson);
                updateTemplateData();
            } else {
                // With no cached JSON, the team template list that the screen reads is cleared
                // and the list on screen waits for the network reply.
                TeamTemplateData.setTeamTemplateList(null);
            }
        } catch (Exception e) {
            // Cache errors are only logged, so the network request below is still sent.
            e.printStackTrace();
        }
        //从网络加载正在进行中的方案列表
        dao.customerAllExtHospitalList(247, bean,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        // Success stops the spinner normally; failure stops it with false. Both
                        // redraw the list, so after a failure the cached or cleared data stays
                        // shown.
                        AndroidUtil.setFocus(llCustomerInfo);
                        refreshViewNew.stopRefresh();
                        updateTemplateData();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        refreshViewNew.stopRefresh(false);
                        updateTemplateData();
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }

                });
    }

    @Override
    protected void resumeData() {

    }

    /**
     * 刷新正在进行中的方案列表
     */
    private void updateTemplateData() {
        templateingList = TeamTemplateData.getTeamTemplateList();
        if (ValueUtil.isListEmpty(templateingList)) {
            txtTeamTemplateIng.setVisibility(View.GONE);
            llCenter.setVisibility(View.GONE);
            return;
        }
        llCenter.setVisibility(View.VISIBLE);
        txtTeamTemplateIng.setVisibility(View.VISIBLE);
        adapter = new CustomerInfoTemplateAdapter(this, templateingList, true);
        adapter.setClickTemplateListener(true, new TemplateClickListener() {

            @Override
            public void onLongClick(Template template) {
                // Long press opens the manage dialog only for plans owned by the logged-in doctor;
                // any other plan shows a no-permission error.
                int doctorId = UserData.instance().getDocotrId();
                if (template.getDoctorId() != doctorId) {
                    ToastHelper.showError("你无权对此方案进行管理");
                } else {
                    showActionDialog(template);
                }
            }

            @Override
            public void onClick(Template temp) {
                // pointId stays 0 when the plan has no points or none is current. The loop stops
                // at the first current point, so with points 5 done, 6 current and 7 current,
                // pointId is 6.
                int pointId = 0;
                if (ValueUtil.isListNotEmpty(temp
                        .getTemplatePointList())) {// 当前第几个点
                    for (TemplatePoint point : temp.getTemplatePointList()) {
                        if (BundleKey.PointStatus.current.getValue().equals(
                                point.getPointStatus())) {
                            pointId = point.getId();
                            break;
                        }
                    }
                }
                Bundle b = new Bundle();
                b.putInt("POINT", pointId);
                // The plan's customerExtHospitalId is passed under "current_index", together with
                // the patient, plan and team, and "from_team" is set to true.
                b.putInt("current_index", temp.getCustomerExtHospitalId());
                b.putSerializable("customerInfo", customer);
                b.putSerializable("template", temp);
                b.putSerializable("teamTo", team);
                b.putBoolean("from_team", true);
                startCOActivity(TemplateRecordDetailActivity.class, b);
            }

            @Override
            public void clickRecordFromTemplate(Template temp) {
                // This loop has no break, so the last current point wins. With the same points 5
                // done, 6 current and 7 current, pointId is 7, not the 6 that onClick picks.
                int pointId = 0;
                List<TemplatePoint> list = temp.getTemplatePointList();
                if (ValueUtil.isListNotEmpty(list)) {// 当前第几个点
                    for (TemplatePoint point : list) {
                        String status = point.getPointStatus();
                        if (BundleKey.PointStatus.current.getValue().equals(status)) {
                            pointId = point.getId();
                        }
                    }
                }
                Bundle b = new Bundle();
                // The ids go to the course list as Strings, except pointId and current_index,
                // which are ints.
                b.putString("templateId", temp.getTemplateId() + "");// 方案id
                b.putString("customerId", customerId);// 患者id
                b.putInt("pointId", pointId);// 当前点
                b.putInt("current_index", temp.getCustomerExtHospitalId());
                startCOActivity(CustomerCourseListActivity.class, b);

            }

        });
        lvRecord.setAdapter(adapter);
    }

    /**
     * 显示修改方案弹出窗口
     */
    private void showActionDialog(final Template template) {
        List<BottomBean> list = new ArrayList<>();
        BottomBean bb = new BottomBean();
        bb.setTitle(getString(R.string.action_reset_template));
        bb.setTextResId(R.string.action_reset_template);
        list.add(bb);
        bb = new BottomBean();
        bb.setTitle(getString(R.string.action_replace_template));
        bb.setTextResId(R.string.action_replace_template);
        list.add(bb);
        bb = new BottomBean();
        bb.setTitle(getString(R.string.action_stop_template));
        bb.setTextResId(R.string.action_stop_template);
        list.add(bb);
        ButtonActionDialog bad = new ButtonActionDialog(this, list,
                new ButtonClickListener() {

                    @Override
                    public void onClickButton(BottomBean bb) {
                        chooseAction(bb, template);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        bad.show();
    }

    /**
     * 修改方案页面跳转
     */
    private void chooseAction(BottomBean bb, Template template) {
        if (ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(template)) {
            return;
        }
        Bundle b;
        switch (bb.getTextResId()) {
            case R.string.action_reset_template:
                //重置方案
                b = new Bundle();
                b.putSerializable("customerInfo", customer);
                b.putSerializable("template", template);
                b.putInt("intent_type", BundleKey.IntentType.RESET_TEMPLATE.getValue());
                startCOActivity(TemplateSelectPointActivity.class, b);
                break;
            case R.string.action_replace_template:
                //替换方案
                b = new Bundle();
                b.putInt("templateId", template.getTemplateId());
                b.putSerializable("customerInfo", customer);
                b.putSerializable("template", template);
                b.putInt("intent_type", BundleKey.IntentType.REPLACE_TEMPLATE.getValue());
                startCOActivity(SendTemplateActivity.class, b);
                break;
            case R.string.action_stop_template:
                //停止方案
                b = new Bundle();
                b.putSerializable("customerInfo", customer);
                b.putSerializable("template", template);
                b.putInt("intent_type", BundleKey.IntentType.STOP_TEMPLATE.getValue());
                startCOActivity(TemplateSelectPointActivity.class, b);
                break;
        }
    }

    /**
     * Pairs with the register call in registerEvents, so a destroyed screen no longer receives
     * refresh events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
