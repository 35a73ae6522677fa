/*
 * Shows the doctor's ungrouped customers that are flagged out-of-time for management and not
 * marked, and lets the user delete one or all of them. getUnGroupCustomerList first fills the
 * shared CustomerData from an LRU cache entry keyed by doctor id, then refreshes it from the
 * server, and updateUI filters CustomerData into the list the adapter holds. Successful deletions
 * post a SimpleEvent so other screens reload. This activity also subscribes to SimpleEvent and
 * reloads when the new-customer flag is set. It registers with EventBus in registerEvents and
 * unregisters in onDestroy.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CustomerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.DeleteCustomer;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickSearchView;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 72小时未管理患者
 */
public class CustomerAfterActivity extends BaseActivity {

    private Context mContext;
    /**
     * The same instance is handed to the adapter in initData, and updateUI clears and refills it
     * in place rather than replacing it.
     */
    private List<Customer> customerList;
    private CustomerAdapter adapter;

    @ViewInject(R.id.clickSearchView)
    ClickSearchView clickSearchView;
    @ViewInject(R.id.lvAfterCustomer)
    XListView lvAfterCustomer;
    @ViewInject(R.id.noDataView)
    NoDataView noDataView;

    // from = true 来自会话界面的跳转
    private boolean isFromChat = false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_customer_after);
        mContext = this;
        // token is inherited from the base class, and both the list request and deletions depend
        // on it.
        token = UserData.instance().getToken();
        x.view().inject(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The "from_activity" flag is passed to the adapter in initData; it stays false
                // when extras or the key are absent.
                isFromChat = bundle.getBoolean("from_activity");
            }
            super.initTitleSyle(Titlebar.TitleSyle.AfterCustomer, "超72小时未管理患者", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerEvents() {
        // The title bar's network status is set true here and back to false by every callback of
        // the list request.
        mTitleBar.updateNetStatus(true);
        // Registered here and unregistered in onDestroy, so onUseThread receives SimpleEvent only
        // while this screen exists.
        EventBus.getDefault().register(this);
        clickSearchView.setOnClickType(ClickSearchView.ClickSearchType.MY_CUSTOMER);

        noDataView.setHint(R.drawable.new_not_find_case, getResources().getString(R.string.title_no_manager));
        lvAfterCustomer.updateLoadEnableByPage(1, 1);
        lvAfterCustomer.setNoMoreDataContent(R.string.txt_load_more_end_tips);
        lvAfterCustomer.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getUnGroupCustomerList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDataDialog();
            }
        });
    }

    @Override
    protected void initData() {
        customerList = new ArrayList<>();
        // Row deletions from the adapter come back through onDelete with the customer id string.
        adapter = new CustomerAdapter(mContext, customerList, isFromChat, new CustomerAdapter.CallBackOnfresh() {
            @Override
            public void onDelete(String customerId) {
                deleteCustomer(customerId);
            }
        });
        lvAfterCustomer.setAdapter(adapter);
        getUnGroupCustomerList();
        // Stores the current time in milliseconds, as a string, as the last system update date
        // each time this screen loads its data.
        String lastUpdateDate = System.currentTimeMillis() + "";
        CacheDataManager.getInstance().setLastSystemUpdateDate(lastUpdateDate);
    }

    @Override
    protected void resumeData() {

    }

    protected void showClearDataDialog() {
        BottomBean bean = new BottomBean();
        bean.setTitle(getString(R.string.cleanup));
        bean.setTextResId(R.string.cleanup);
        List<BottomBean> list = new ArrayList<>();
        list.add(bean);
        ButtonActionDialog dialog = new ButtonActionDialog(this, list, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean model) {
                // Passing null leaves customerIds unset on the request.
                deleteCustomer(null);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    // 请求服务器获取 未分组客户列表
    private void getUnGroupCustomerList() {
        // Without a token, neither the cache nor the server is consulted.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        // 数据防护 —— 如果当前http请求不成功，可以使用缓存数据
        try {
            // Cached response text is parsed into CustomerData and shown at once, so the screen
            // has content before the request returns. Any exception here is only printed, and the
            // server request still runs.
            String str = LruCacheUtil.get(
                    LruCacheUtil.DoctorCacheType.NEW_CUSTOMER.addOffset(UserData.instance().getDocotrId()));
            if (ValueUtil.isStrNotEmpty(str)) {
                JsonParseData.instance().parseCustomerList(OperateCode.GET_UNGROUP_CUSTOMER_LIST, str);
                updateUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On success, updateUI reads the parsed result from CustomerData, so updateUI can run
        // twice per call: once for the cache and once for the server.
        dao.customerList(OperateCode.GET_UNGROUP_CUSTOMER_LIST, token, "1", "0", new ResponseResultListener() {
            @Override
            public void onSuccess() {
                lvAfterCustomer.stopRefresh();
                mTitleBar.updateNetStatus(false);
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                lvAfterCustomer.stopRefresh();
                mTitleBar.updateNetStatus(false);
            }

            @Override
            public void loginAgain() {
                mTitleBar.updateNetStatus(false);
                openLoginAct();
            }
        });
    }

    // 删除客户
    // customerIds : 客户IDs , customerId为空 ->删除全部客户
    private void deleteCustomer(String customerId) {
        DeleteCustomer deleteCustomer = new DeleteCustomer();
        // Token and type 2 are set only together, and only when a token exists.
        if (ValueUtil.isStrNotEmpty(token)) {
            deleteCustomer.setToken(token);
            deleteCustomer.setType(2);
        }
        if (ValueUtil.isStrNotEmpty(customerId)) {
            deleteCustomer.setCustomerIds(customerId);
        }
        // Request code 209, and the wait dialog is shown after the request is issued.
        dao.deleteNewCustomers(209, deleteCustomer, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // 共享的数据源发生变化 -> 通知刷新客户列表
                SimpleEvent simpleEvent = new SimpleEvent();
                // This activity is also subscribed, so the event reaches onUseThread as well,
                // which requests the list too.
                simpleEvent.setRefreshMyCustomerList(true);
                simpleEvent.setRefreshNewCustomerList(true);
                EventBus.getDefault().post(simpleEvent);

                getUnGroupCustomerList();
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
        DialogUtils.waitDialog(mContext);
    }

    //更新UI
    private void updateUI() {
        // Example: A is out-of-time and unmarked, B is out-of-time but marked, and C is not
        // out-of-time. Only A is kept, and the title reads "(1)".
        List<Customer> customers = CustomerData.getInstance().getUngoupCustomerList();

        if (null != this.customerList)
            this.customerList.clear();

        if (ValueUtil.isListNotEmpty(customers)) {
            for (Customer customer : customers) {
                if (customer.isOutTimeManager()
                        && !customer.isMark()) {
                    this.customerList.add(customer);
                }
            }
        }

        if (ValueUtil.isListNotEmpty(this.customerList)) {
            lvAfterCustomer.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged(this.customerList);
            lvAfterCustomer.updateLoadEnableByPage(1, 1);
            noDataView.setVisibility(View.GONE);
            clickSearchView.setVisibility(View.VISIBLE);
            super.initTitleSyle(Titlebar.TitleSyle.AfterCustomer, "超72小时未管理患者", "(" + this.customerList.size() + ")");
        } else {
            // With nothing left, the list and search box are hidden, the empty view is shown and
            // the title drops its count.
            lvAfterCustomer.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            clickSearchView.setVisibility(View.GONE);
            super.initTitleSyle(Titlebar.TitleSyle.AfterCustomer, "超72小时未管理患者", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Only events with the new-customer refresh flag trigger a reload; the my-customer flag is
        // ignored here.
        if (event.isRefreshNewCustomerList()) {
            getUnGroupCustomerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
