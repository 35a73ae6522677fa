/*
 * Shows one group customer's header details and that customer's in-progress plans, and reloads
 * both from the server. initData reads the Customer from the intent extras and copies its id,
 * status and mobile into fields. It then turns on auto pull-to-refresh, whose onRefresh calls
 * getCustomerInfo and getTemplateingList when the network is up. Customer data is drawn by
 * fillData, which also rebuilds the bottom action view. Plan data is filled from the LRU cache and
 * then from the network, and both paths go through TemplateData and updateTemplateData. EventBus
 * events registered in registerEvents trigger further reloads, and onDestroy unregisters.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointListView;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.activity.home.customer.view.CustomerBottomView;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.adapter.CustomerInfoTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateClickListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.MarqueeView;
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
 * 分组客户详情
 * 方案
 */
public class CustomerGroupDetailActivity extends BaseActivity {
    /**
     * Set in installViews and used by the anonymous listeners to start activities and place calls.
     */
    private Context mContext;
    @ViewInject(R.id.lv_record)
    PointListView lvRecord;
    @ViewInject(R.id.tv_team_customer_sex)
    TextView tvTeamCustomerSex; //性别
    @ViewInject(R.id.tv_team_customer_age)
    TextView tvTeamCustomerAge; //年龄
    @ViewInject(R.id.tv_team_customer_name)
    TextView tvTeamCustomerName; //姓名
    @ViewInject(R.id.iv_customer_head_icon)
    MLImageView ivCustomerHeadIcon; //客户头像
    @ViewInject(R.id.ll_customer_info)
    LinearLayout llCustomerInfo;
    @ViewInject(R.id.tv_template_title)
    MarqueeView tvTemplateTitle;//进行中的方案
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;//客户手机号
    @ViewInject(R.id.refreshView_new)
    XRefreshView refreshViewNew;

    /**
     * Replaced with TemplateData's in-progress list each time updateTemplateData runs.
     */
    private List<Template> templateingList;
    private CustomerInfoTemplateAdapter adapter;
    /**
     * Copied from the customer's status in initData and sent as the type field of the customer
     * detail request.
     */
    private int type = 0;//客户状态
    /**
     * Set in initData, then overwritten by fillData with the server value, so the call dialog
     * dials the latest number.
     */
    private String mobile;//手机号


    @Override
    protected void installViews() {
        setContentView(R.layout.activity_group_customer_detail);
        // Injection runs after setContentView so the @ViewInject fields resolve against this
        // layout.
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.TeamTwoBtn, "患者详情");
        mContext = this;
        setmTitleBarBg();
        mTitleBar.setTitleBackgroundImage(R.drawable.title_bar_bg_don);
    }

    @Override
    protected void registerEvents() {
        tvPhone.setOnClickListener(onClickListener);
        llCustomerInfo.setOnClickListener(onClickListener);
        // The right title button opens a popup anchored on its icon view.
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popView = mTitleBar.findViewById(R.id.iv_right_icon);
                initPopWindow(popView);
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a one-item menu, so position 0 is the only case handled. That item opens the
     * share-to-team screen with the whole Customer stored under the key "customerId", and does
     * nothing while no customer is loaded.
     */
    private void initPopWindow(View popView) {
        new MPopWin(this, popView, MPopWin.PopType.TEMPLATE_INFO,
                new MPopWin.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(PopBeanItem item, int position) {
                        switch (position) {
                            case 0:
                                if (ValueUtil.isEmpty(customer)) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("customerId", customer);
                                startCOActivity(CustomerShareToTeamActivity.class, bundle);
                                break;
                        }
                    }
                }, new PopBeanItem(getString(R.string.todo_share_team)));
    }


    /**
     * One-button dialog: tapping the call entry dials the current mobile field, and cancelling
     * does nothing.
     */
    private void showPhone() {
        BottomBean bean = new BottomBean();
        bean.setTitle(getString(R.string.call));
        bean.setTextResId(R.string.call);

        List<BottomBean> beans = new ArrayList<>();
        beans.add(bean);
        ButtonActionDialog dialog = new ButtonActionDialog(this, beans, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bean) {
                PhoneUtils.callPhone(mContext, mobile);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * The phone text opens the call dialog. The header opens CustomerInfoActivity with request
     * code 100, and also records an analytics event.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_phone:
                    showPhone();
                    break;
                case R.id.ll_customer_info:
                    Intent intent = new Intent(mContext, CustomerInfoActivity.class);
                    intent.putExtra("customerInfo", customer);
                    intent.putExtra("from_activity", BundleKey.IntentType.GROUP_CUSTOMER.getValue());
                    startActivityForResult(intent, 100);
                    DataAnalysisManager.recordEvent("Doctor_NewCustomer_AddTemplate_Success");
                    break;
            }

        }
    };

    /**
     * Starts as the intent extra and is replaced by the parsed server result after each successful
     * detail request.
     */
    private Customer customer;
    /**
     * String form of the numeric customer id, so id 42 becomes "42". It is sent as the customer id
     * in both the detail and plan list requests.
     */
    private String customerId;

    @Override
    protected void initData() {
        // The extras bundle may be absent, so customer can stay null here.
        Bundle bundle = this.getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customer = (Customer) bundle.getSerializable("customerInfo");
        }
        if (ValueUtil.isNotEmpty(customer)) {
            customerId = customer.getCustomerId() + "";
            type = customer.getStatus();
            mobile = customer.getMobile();
        }
        tvTemplateTitle.setMarqueeContent("进行中的方案");
        tvTemplateTitle.setMarqueBg(R.color.marquee_bg);
        // The same focus call is repeated after plan data loads from the network.
        AndroidUtil.setFocus(llCustomerInfo);
        settingRefreshView();
    }

    /**
     * Only pull refresh does work; load-more is a no-op. When offline, the refresh is stopped with
     * false and no request is sent.
     */
    private void settingRefreshView() {
        refreshViewNew.setPullRefreshEnable(true);
        refreshViewNew.setAutoRefresh(true);
        refreshViewNew.setXRefreshViewListener(
                new XRefreshView.SimpleXRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (NetUtil.isNetworkConnected(mContext)) {
                            // Both requests run at once. Only the plan list request stops the
                            // refresh indicator, so customer info can still be loading when the
                            // spinner ends.
                            getCustomerInfo();
                            getTemplateingList();
                        } else {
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
     * Left empty, so returning to this screen does not reload anything by itself. Reloads come
     * from refresh, the activity result and EventBus events.
     */
    @Override
    protected void resumeData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the header click, so only a successful return from the info screen
        // reloads the header.
        if (resultCode == RESULT_OK && requestCode == 100) {
            getCustomerInfo();
        }
    }

    /**
     * 获取客户信息
     */
    private void getCustomerInfo() {
        // Without a token it returns at once, leaving the header and bottom view as they are.
        final String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        entity.setType(String.valueOf(type));
        // customer.getId() is sent as the hospital extension id, separate from customerId.
        entity.setCustomerExtHosp(customer.getId() + "");
        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The dao stores the parsed customer in the CustomerData singleton, and that
                // object replaces the field before drawing.
                customer = CustomerData.getInstance().getCustomerInfo();
                fillData();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showToast(errorResponse.getResDesc());
                // On failure the old customer is drawn again, so the bottom view is still built.
                fillData();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }


    /**
     * 填充客户信息
     */
    private void fillData() {
        // The bottom view is built before the null check, so it is set up even with no customer.
        initBottomView();
        if (ValueUtil.isEmpty(customer)) {
            return;
        }

        // With an alias the name shows as "alias(name)", e.g. "Li" and "Li Ming" give "Li(Li
        // Ming)". If the name is empty, the text is left unchanged even when an alias exists.
        if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
            if (ValueUtil.isStrNotEmpty(customer.getCustomerAlias())) {
                tvTeamCustomerName.setText(customer.getCustomerAlias() + "(" + customer.getCustomerName() + ")");
            } else {
                tvTeamCustomerName.setText(customer.getCustomerName());
            }
        }

        String face = customer.getFace();
        if (ValueUtil.isStrNotEmpty(face)) {
            // Builds a Qiniu image path of type img2 for the face. The default head icon is passed
            // to the loader and is also used when there is no face.
            String facePath = QiNiuUtil.getQiniuImg(face, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(this, ivCustomerHeadIcon, facePath, R.drawable
                    .ico_head_doctor);
        } else {
            ivCustomerHeadIcon.setImageResource(R.drawable.ico_head_doctor);
        }

        String gender = ValueUtil.getSex(customer.getSex());
        tvTeamCustomerSex.setText(gender);
        IfuUtils.getCustomerAge(tvTeamCustomerAge, customer.getAge());

        mobile = customer.getMobile();
        // The phone row is hidden when the server returns no mobile.
        if (ValueUtil.isStrNotEmpty(mobile)) {
            tvPhone.setText(mobile);
            tvPhone.setVisibility(View.VISIBLE);
        } else {
            tvPhone.setVisibility(View.GONE);
        }
    }

    // 方案列表
    private void updateTemplateData() {
        // Rebuilds the adapter on each call from whatever TemplateData currently holds, whether
        // that data came from the cache or the network.
        tvTemplateTitle.setVisibility(View.VISIBLE);
        templateingList = TemplateData.getTemplateIngList();
        adapter = new CustomerInfoTemplateAdapter(this, templateingList);
        adapter.setClickTemplateListener(true, new TemplateClickListener() {
            @Override
            public void onClick(Template temp) {
                int doctorId = UserData.instance().getDocotrId();
                // Only plans created by the logged-in doctor can be opened, and others get an
                // error toast.
                if (temp.getDoctorId() != doctorId) {
                    ToastHelper.showError("你无权查看此方案");
                    return;
                }

                // Stays 0 when no point has the current status. Because of the break, the first
                // current point wins.
                int mtpId = 0;
                //查询当前康复节点
                List<TemplatePoint> points = temp.getTemplatePointList();
                if (ValueUtil.isListNotEmpty(points)) {
                    for (TemplatePoint p : points) {
                        String currentStatus = p.getPointStatus();
                        if (BundleKey.PointStatus.current.getValue().equals(currentStatus)) {
                            mtpId = p.getId();
                            break;
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putInt("POINT", mtpId);
                // "current_index" carries the plan's customer-hospital id, not a list position.
                bundle.putInt("current_index", temp.getCustomerExtHospitalId());
                bundle.putSerializable("customerInfo", customer);
                bundle.putSerializable("template", temp);
                startCOActivity(TemplateRecordDetailActivity.class, bundle);
            }

            @Override
            public void onLongClick(Template temp) {
                int doctorId = UserData.instance().getDocotrId();
                if (temp.getDoctorId() != doctorId) {
                    ToastHelper.showError("你无权对此方案进行管理");
                    return;
                }
                showActionDialog(temp);
            }

            @Override
            public void clickRecordFromTemplate(Template temp) {
                // There is no break here, so the last current point wins. Unlike onClick, this
                // path has no ownership check.
                int mtpId = 0;
                List<TemplatePoint> points = temp.getTemplatePointList();
                if (ValueUtil.isListNotEmpty(points)) {
                    for (TemplatePoint point : points) {
                        String currentStatus = point.getPointStatus();
                        if (BundleKey.PointStatus.current.getValue().equals(currentStatus)) {
                            mtpId = point.getId();
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("templateId", temp.getTemplateId() + "");
                bundle.putString("customerId", customerId);
                bundle.putInt("pointId", mtpId);
                bundle.putInt("current_index", temp.getCustomerExtHospitalId());
                startCOActivity(CustomerCourseListActivity.class, bundle);
            }
        });
        lvRecord.setAdapter(adapter);
    }


    /**
     * Offers three actions in the order reset, replace, stop. chooseAction dispatches on each
     * bean's text resource id, not on its position.
     */
    private void showActionDialog(final Template template) {
        //点击长按 对方案的处理
        List<BottomBean> beans = new ArrayList<>();
        BottomBean bean = new BottomBean();
        bean.setTitle(getString(R.string.reset_point));
        bean.setTextResId(R.string.reset_point);
        beans.add(bean);

        bean = new BottomBean();
        bean.setTitle(getString(R.string.replace_template));
        bean.setTextResId(R.string.replace_template);
        beans.add(bean);

        bean = new BottomBean();
        bean.setTitle(getString(R.string.stop_template));
        bean.setTextResId(R.string.stop_template);
        beans.add(bean);

        ButtonActionDialog dialog = new ButtonActionDialog(this, beans, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bean) {
                chooseAction(bean, template);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }


    private void chooseAction(BottomBean bean, Template template) {
        // Any action needs both a loaded customer and a plan; otherwise the tap is ignored.
        if (ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(template)) {
            return;
        }

        Bundle bundle;
        switch (bean.getTextResId()) {
            case R.string.reset_point://重置当前节点
                bundle = new Bundle();
                bundle.putSerializable("customerInfo", customer);
                bundle.putSerializable("template", template);
                bundle.putInt("intent_type", BundleKey.IntentType.RESET_TEMPLATE.getValue());
                // Reset and stop open the same point-selection screen and differ only by
                // intent_type.
                startCOActivity(TemplateSelectPointActivity.class, bundle);
                break;
            case R.string.stop_template://停止方案
                bundle = new Bundle();
                bundle.putSerializable("customerInfo", customer);
                bundle.putSerializable("template", template);
                bundle.putInt("intent_type", BundleKey.IntentType.STOP_TEMPLATE.getValue());
                startCOActivity(TemplateSelectPointActivity.class, bundle);
                break;
            case R.string.replace_template://替换方案
                bundle = new Bundle();
                // Here templateId is passed as an int, while the course list path passes it as a
                // string.
                bundle.putInt("templateId", template.getTemplateId());
                bundle.putSerializable("customerInfo", customer);
                bundle.putSerializable("template", template);
                bundle.putInt("intent_type", BundleKey.IntentType.REPLACE_TEMPLATE.getValue());
                startCOActivity(SendTemplateActivity.class, bundle);
                break;
            default:
                break;
        }
    }


    /**
     * 客户正在进行中的方案列表
     */
    private void getTemplateingList() {
        // Each early exit stops the refresh with false so the spinner does not hang.
        final String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            refreshViewNew.stopRefresh(false);
            return;
        }
        TemplateingEntity entity = new TemplateingEntity();
        entity.setCustomerId(customerId);
        entity.setToken(token);

        if (ValueUtil.isEmpty(UserData.instance().getUser())) {
            refreshViewNew.stopRefresh(false);
            return;
        }

        //先从缓存中拿到数据并填充
        Integer id = LruCacheUtil.DoctorCacheType.GROUP_CUSTOMER_INFO.addTwoOffsets(UserData.instance().getDocotrId(), customer.getCustomerId());
        LruCacheUtil.setCurrentId(id);
        try {
            String data = LruCacheUtil.get(id);
            if (ValueUtil.isStrNotEmpty(data)) {
                // Cached JSON is parsed with the same code 195 as the network call, so
                // TemplateData is filled the same way. An empty cache clears TemplateData but does
                // not redraw the list.
                JsonParseData.instance().parseTemplateList(195, data);
                updateTemplateData();
            } else {
                TemplateData.clearData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //取完网络的数据进行填充
        dao.customerAllExtHospitalList(195, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                AndroidUtil.setFocus(llCustomerInfo);
                updateTemplateData();
                refreshViewNew.stopRefresh();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                // On failure the cached list, if any, stays on screen.
                refreshViewNew.stopRefresh(false);
                if (ValueUtil.isNotEmpty(errorResponse)) {
                    ToastHelper.showError(errorResponse.getResDesc());
                }
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 拿取我的所有方案
     */
    private void getMyAllTemplateList() {
        final String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        TemplateEntity entity = new TemplateEntity();
        entity.setToken(token);
        entity.setPage(1);
        entity.setTempName("");
        entity.setType("0");
        dao.templateList(146, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                AndroidUtil.setFocus(llCustomerInfo);
                initBottomView();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {

            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

        // The wait dialog is shown after the request has been sent, and nothing in this class
        // closes it.
        DialogUtils.waitDialog(this);
    }

    @ViewInject(R.id.btn_bottom_view)
    CustomerBottomView btnBottomView;

    /**
     * Rebuilds the bottom view with the current customer and dao, so it should run after the
     * customer changes. Mark and shield callbacks are ignored.
     */
    private void initBottomView() {
        int groupView = BundleKey.IntentType.GROUP_CUSTOMER_DETAIL.getValue();
        btnBottomView.setData(this, groupView, dao, customer, new CustomerBottomView.CallBackStatus() {

            @Override
            public void onMark(boolean marked) {

            }

            @Override
            public void onShield(boolean shield) {

            }

            @Override
            public void onChat() {
                // Chat opens with the whole Customer under "modelkey". NEW_TASK is added because
                // the start goes through the stored context.
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("modelkey", customer);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Runs on the main thread because the handlers touch views. If both flags are set, the plan
     * list is fetched twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshCustomerInfo()) {
            getTemplateingList();
            getMyAllTemplateList();
        }
        if (event.isRefreshCourseData()) {
            getTemplateingList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering is wrapped so that a failure here cannot break onDestroy. The matching
        // register call is in registerEvents.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
