/*
 * Shows the doctor's patients grouped under custom templates in a pinned-header expandable list,
 * with a separate badge for the number of ungrouped patients. A pull refresh, started
 * automatically once listeners are registered, fires two independent requests. The grouped request
 * fills the list through updateUI from GroupCustomerData, and the ungrouped request sets the badge
 * from CustomerData. A SimpleEvent flagged for refreshing the patient list repeats both requests.
 * A network broadcast receiver and an EventBus subscription are registered in registerEvents and
 * released in onDestroy.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.broadcast.ConnectionChangeReceiver;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.NetWorkView;
import com.renbenix.toolslib.widget.PinnedListView;
import com.lannorix.doctor.adapter.CustomerExpandAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.GroupCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.listener.ResponseResultListener;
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
 * 自定义分组列表
 */
public class CustomerGroupListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        PinnedListView.OnHeaderUpdateListener {

    /**
     * Read from the "from_chat" extra; it picks the title text, is passed to CustomerExpandAdapter
     * and is forwarded to NewCustomerActivity as "from_activity". It stays false when the intent
     * has no extras.
     */
    private boolean isGoChat;
    private String token;
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    /**
     * Static, so the last successful grouped-list load time is shared by every instance of this
     * screen in the process and is restored into the refresh header when the screen is created
     * again.
     */
    private static long lastRefreshTime;

    @ViewInject(R.id.title)
    Titlebar title;
    @ViewInject(R.id.refresh_view)
    XRefreshView refreshView;
    @ViewInject(R.id.rl_new_customer)
    RelativeLayout rlNewCustomer;
    @ViewInject(R.id.tv_new_customer_count)
    TextView tvNewCustomerCount;
    @ViewInject(R.id.lv_customer)
    PinnedListView lvCustomer;
    @ViewInject(R.id.net_work_view)
    NetWorkView netWorkView;
    @ViewInject(R.id.no_data_view)
    NoDataView noDataView;

    /**
     * Parallel to childCustomerList: entry i of that list holds the customers of group i here, so
     * both must be rebuilt together.
     */
    private List<TemplateCustomer> groupCustomerList;
    private List<List<Customer>> childCustomerList;

    private Context mContext;
    private CustomerExpandAdapter customerExpandAdapter;

    /**
     * Page numbers are sent as decimal strings. noGroupIndex is reset to 1 on a refresh event,
     * while hasGroupIndex is taken from GroupCustomerData after each grouped load.
     */
    private int noGroupIndex = 1;
    private int hasGroupIndex = 1;
    /**
     * Group passed in through the "customerGroup" extra; updateUI scrolls the list to the group
     * whose template id matches it.
     */
    private TemplateCustomer selectTemplateCustomer = null;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_new_customer:
                    // The new-customer row opens NewCustomerActivity and tells it whether this
                    // screen was opened for choosing a chat partner.
                    Intent intent = new Intent(mContext, NewCustomerActivity.class);
                    intent.putExtra("from_activity", isGoChat);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void installViews() {
        setContentView(R.layout.fragment_customer_group);
        x.view().inject(this);
        mContext = this;
        token = UserData.instance().getToken();
        // The injected Titlebar from the layout is hidden; the heading is shown through the base
        // class bar set up by initTitleSyle.
        title.setVisibility(View.GONE);
        noDataView.setHint(R.drawable.no_customer, getResources().getString(R.string.tv_note_hint));

        Bundle bundle = this.getIntent().getExtras();
        // Without extras the method returns here, so isGoChat stays false and no title style is
        // applied.
        if (ValueUtil.isEmpty(bundle))
            return;

        isGoChat = bundle.getBoolean("from_chat");

        if (isGoChat) {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择聊天对象");
        } else {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "我的病人");
        }
    }

    @Override
    protected void registerEvents() {
        // Both this receiver and the EventBus registration are undone in onDestroy; registering
        // twice without that would leave duplicate callbacks.
        registerNetReceiver();
        EventBus.getDefault().register(this);
        mTitleBar.updateNetStatus(true);
        rlNewCustomer.setOnClickListener(onClickListener);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        // The saved time has to be restored before auto refresh starts, so the header shows the
        // previous load time while the first refresh runs.
        refreshView.restoreLastRefreshTime(CustomerGroupListActivity.lastRefreshTime);
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests start only when a network is available; otherwise the refresh
                // animation is stopped as failed and the bar is told the network is down.
                if (NetUtil.isNetworkAvailable(CustomerGroupListActivity.this.mContext)) {
                    getHasGroupCustomerList();
                    getUnGroupCustomerList();
                } else {
                    refreshView.stopRefresh(false);
                    CustomerGroupListActivity.this.mTitleBar.updateNetStatus(false);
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

    // 网络监听
    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionChangeReceiver = new ConnectionChangeReceiver() {
            @Override
            public void changeNetStatus(boolean isNetConnect) {
                // When isNetConnect is true the NetWorkView is shown and initialised; when false
                // it is hidden and onResume is called directly, which here only runs the
                // superclass code.
                if (isNetConnect) {
                    netWorkView.setVisibility(View.VISIBLE);
                    netWorkView.initView(mContext);
                } else {
                    netWorkView.setVisibility(View.GONE);
                    CustomerGroupListActivity.this.onResume();
                }
            }
        };
        registerReceiver(mConnectionChangeReceiver, filter);
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle))
            return;
        // Stored only for selection in updateUI; a missing value leaves it null, and then no group
        // is preselected.
        selectTemplateCustomer = (TemplateCustomer) bundle.getSerializable("customerGroup");
        if (ValueUtil.isEmpty(selectTemplateCustomer))
            return;
    }

    @Override
    protected void resumeData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return false;
    }

    @Override
    public View getPinnedHeader() {
        // Inflated without a parent, so the row gets no layout params from XML and is given full
        // width and wrapped height explicitly.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.group_custom_item, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Any exception is printed and swallowed, so a failed header bind leaves the header as it
        // was.
        try {
            TemplateCustomer templateCustomer = (TemplateCustomer) customerExpandAdapter.getGroup(firstVisibleGroupPos);
            TextView topic = (TextView) headerView.findViewById(R.id.tv_topic);
            TextView tvCustomerCount = (TextView) headerView.findViewById(R.id.tv_customer_count);

            String title = templateCustomer.getTemplateName();
            String tag = ValueUtil.getTemplateTag(templateCustomer.getType());
            // When the name is empty the topic text is left untouched, so the header keeps the
            // text from the previously pinned group.
            if (ValueUtil.isStrNotEmpty(templateCustomer.getTemplateName())) {
                topic.setText(tag + "--" + title);
            }
            // A zero count is not written, so the previous group's count stays visible in the
            // reused header.
            if (templateCustomer.getTotalCount() > 0) {
                tvCustomerCount.setText("共" + templateCustomer.getTotalCount() + "人");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未分组病人列表
     */
    private void getUnGroupCustomerList() {
        if (ValueUtil.isStrEmpty(token))
            return;
        String page = noGroupIndex + "";
        // The "0" argument asks for the ungrouped list, while getHasGroupCustomerList passes "1"
        // for the grouped list with the same call.
        dao.customerList(OperateCode.GET_UNGROUP_CUSTOMER_LIST, token, page, "0", new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshView.stopRefresh();
                // The badge shows the size of the ungrouped list held by CustomerData after
                // success, for example "7" for seven patients, and is cleared when that list is
                // empty.
                if (ValueUtil.isListNotEmpty(CustomerData.getInstance().getUngoupCustomerList())) {
                    int unGroupCount = CustomerData.getInstance().getUngoupCustomerList().size();
                    tvNewCustomerCount.setText(unGroupCount + "");
                } else {
                    tvNewCustomerCount.setText("");
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                refreshView.stopRefresh();
            }

            @Override
            public void loginAgain() {
                refreshView.stopRefresh();
                openLoginAct();
            }
        });
    }

    /**
     * 获得我的病人-已分组列表
     */
    private void getHasGroupCustomerList() {
        if (ValueUtil.isStrEmpty(token))
            return;
        String page = hasGroupIndex + "";
        dao.customerList(OperateCode.GET_GROUP_CUSTOMER_LIST, token, page, "1", new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshView.stopRefresh();
                // Only a successful grouped load updates the shared refresh time; failures leave
                // the earlier time in place.
                CustomerGroupListActivity.lastRefreshTime = System.currentTimeMillis();
                mTitleBar.updateNetStatus(false);
                updateUI();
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
     * 刷新界面
     */
    protected void updateUI() {
        // Stores the page reported by GroupCustomerData so the next grouped request sends it.
        hasGroupIndex = GroupCustomerData.getInstance().getCurrentGroupPage();
        groupCustomerList = GroupCustomerData.getInstance().getGroupCustomerList();
        // With no groups the whole refresh view is hidden and the no-data view shown, so the
        // adapter is not rebuilt.
        if (ValueUtil.isListEmpty(groupCustomerList)) {
            refreshView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            return;
        } else {
            refreshView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        childCustomerList = new ArrayList<>();
        int selectTemplateCustomerPosition = 0;
        for (int i = 0; i < groupCustomerList.size(); i++) {
            TemplateCustomer each = groupCustomerList.get(i);
            List<Customer> customers = each.getCustomerExtHospitalList();
            if (ValueUtil.isListNotEmpty(customers)) {
                // Only non-empty groups get their count reset; an empty or null group keeps
                // whatever totalCount it already had.
                each.setTotalCount(customers.size());
            }
            childCustomerList.add(customers);
            // Matched by template id. If several groups match, the last one wins; for example a
            // match at index 2 makes the list jump to group 2.
            if (ValueUtil.isNotEmpty(selectTemplateCustomer) && selectTemplateCustomer.getTemplateId() == each.getTemplateId()) {
                selectTemplateCustomerPosition = i;
            }
        }
        customerExpandAdapter = new CustomerExpandAdapter(mContext, groupCustomerList, childCustomerList, isGoChat, false);
        lvCustomer.setAdapter(customerExpandAdapter);
        // Every group is expanded after the adapter is set, so all patients are visible without
        // tapping a header.
        int count = lvCustomer.getCount();
        for (int i = 0; i < count; i++) {
            lvCustomer.expandGroup(i);
        }
        lvCustomer.setOnHeaderUpdateListener(this);
        lvCustomer.setOnChildClickListener(this);
        lvCustomer.setOnGroupClickListener(this);
        // Position 0 is both the default and the first group, so the list starts at the top anyway
        // and no selection call is needed.
        if (selectTemplateCustomerPosition != 0) {
            lvCustomer.setSelectedGroup(selectTemplateCustomerPosition);
        }
        customerExpandAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshMyCustomerList()) {
            // Only the ungrouped page is reset to 1; the grouped request reuses the page last
            // stored by updateUI.
            noGroupIndex = 1;
            getHasGroupCustomerList();
            getUnGroupCustomerList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so an exception from either call is printed and does not escape
        // onDestroy.
        try {
            if (mConnectionChangeReceiver != null) {
                unregisterReceiver(mConnectionChangeReceiver);
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
