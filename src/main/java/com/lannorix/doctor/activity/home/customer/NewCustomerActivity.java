/*
 * Shows the doctor's ungrouped patients and moves those that are overdue and not marked into a
 * footer counter, which opens CustomerAfterActivity. Each load first draws any cached JSON for
 * this doctor, then asks the server; both paths end in updateUI, which reads CustomerData.
 * Deleting a patient from the adapter sends a delete request, broadcasts a SimpleEvent and
 * reloads. The activity is registered with EventBus from registerEvents until onDestroy, and
 * reloads when any SimpleEvent flags the new-patient list.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CustomerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.DeleteCustomer;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickSearchView;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewCustomerActivity extends BaseActivity {
    private Context mContext;
    private CustomerAdapter adapter;
    private View footView;
    private TextView tvCustomerCount;
    private TextView tvAfterHour;
    private List<Customer> customerList;
    private boolean isFromChat = false;//是否是从聊天页面跳转过来的
    /**
     * The adapter's backing list. updateUI clears and refills this same instance, so reassigning
     * it after the adapter is built would leave the adapter showing the old list.
     */
    private List<Customer> newCustomerList;

    @ViewInject(R.id.lv_newCustomer)
    XListView lvNewCustomer;

    @ViewInject(R.id.clickSearchView)
    ClickSearchView clickSearchView;

    @ViewInject(R.id.noDataView)
    NoDataView noDataView;

    @Override
    protected void installViews() {
        this.setContentView(R.layout.act_newcustomer);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.NewCustomer, "新病人", "");
        // Every request below returns early when this token is empty.
        token = UserData.instance().getToken();
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to false without extras; passed on to the adapter and to
            // CustomerAfterActivity.
            isFromChat = bundle.getBoolean("from_activity");
        }
        // Set true here and to false only once the server list loads; a failed load switches the
        // title to its disconnected form instead.
        mTitleBar.updateNetStatus(true);
    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        // Created before the adapter so that the adapter and updateUI share one list instance.
        newCustomerList=new ArrayList<>();
        noDataView.setHint(R.drawable.icon_no_new_customer,getResources().getString(R.string.customer_new_desc));
        clickSearchView.setOnClickType(ClickSearchView.ClickSearchType.MY_CUSTOMER);
        adapter = new CustomerAdapter(mContext, newCustomerList, isFromChat,new CustomerAdapter.CallBackOnfresh() {
            @Override
            public void onDelete(String customerId) {
                deleteCustomer(customerId);
            }
        });
        lvNewCustomer.setAdapter(adapter);
        lvNewCustomer.updateLoadEnableByPage(1, 1);
        lvNewCustomer.setGoneMore(true);
        // Inflated with no parent. Its two TextViews show the overdue count, and updateUI replaces
        // its click listener on every redraw.
        footView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.activity_customer_new_footview, null);
        tvAfterHour = (TextView) footView.findViewById(R.id.tv_customerCount_afterhour);
        tvCustomerCount = (TextView) footView.findViewById(R.id.tv_customerCount);

        // Keeps a second footer from being added if the list already has one.
        if (lvNewCustomer.getFooterViewsCount() < 1) {
            lvNewCustomer.addFooterView(footView);
        }

        lvNewCustomer.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getUnGroupCustomerList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        getUnGroupCustomerList();
    }

    @Override
    protected void resumeData() {

    }

    private void getUnGroupCustomerList() {
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        try {
            //从缓存中拿数据
            LruCacheUtil.DoctorCacheType cacheType = LruCacheUtil.DoctorCacheType.NEW_CUSTOMER;
            // Cached JSON, when present, is parsed and drawn at once so the list appears before
            // the server answers; any error here is only logged, so the request below still goes
            // out.
            int key = UserData.instance().getDocotrId();
            key = cacheType.addOffset(key);
            String jsonObject = LruCacheUtil.get(key);
            if (ValueUtil.isStrNotEmpty(jsonObject)) {
                JsonParseData.instance().parseCustomerList(OperateCode.GET_UNGROUP_CUSTOMER_LIST, jsonObject);
                updateUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the success path updates the title count; every outcome stops the refresh header.
        dao.customerList(OperateCode.GET_UNGROUP_CUSTOMER_LIST, token, "1", "0", new ResponseResultListener() {

            @Override
            public void onSuccess() {
                lvNewCustomer.stopRefresh();
                mTitleBar.updateNetStatus(false);
                updateUI();
                setTitleContent();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                mTitleBar.setDisconnectedTitle("新病人");
                lvNewCustomer.stopRefresh();
            }

            @Override
            public void loginAgain() {
                mTitleBar.setDisconnectedTitle("新病人");
                lvNewCustomer.stopRefresh();
                //其他地方登录
                openLoginAct();
            }
        });
    }

    private void setTitleContent() {
        // The count covers all ungrouped patients, overdue ones included: with 5 patients, 2 of
        // them overdue and unmarked, the title reads "(5)", the list shows 3 and the footer shows
        // 2.
        if (ValueUtil.isListNotEmpty(customerList)) {
            initTitleSyle(Titlebar.TitleSyle.NewCustomer, "新病人", "(" + customerList.size() + ")");
        } else {
            initTitleSyle(Titlebar.TitleSyle.NewCustomer, "新病人", "");
        }
    }

    protected void updateUI() {
        customerList = CustomerData.getInstance().getUngoupCustomerList();
        final List<Customer> outTimeCustomerList = new ArrayList<>();
        if (ValueUtil.isListNotEmpty(newCustomerList)) {
            newCustomerList.clear();
        }
        if (ValueUtil.isListNotEmpty(customerList)) {
            for (Customer customer : customerList) {
                // A patient goes to the footer only when overdue and not marked; a marked overdue
                // patient stays in the main list.
                if (customer.isOutTimeManager() && !customer.isMark()) {
                    outTimeCustomerList.add(customer);
                } else {
                    newCustomerList.add(customer);
                }
            }
        }
        // Captured by the click listener below, so each redraw installs a listener that holds the
        // current count.
        final int count = outTimeCustomerList.size();
        // The count turns red when at least one patient is overdue; at zero both footer texts use
        // font_color4.
        if (count > 0) {
            tvCustomerCount.setTextColor(getResources().getColor(R.color.general_color_red));
            tvAfterHour.setTextColor(getResources().getColor(R.color.general_font_color));
        } else {
            tvAfterHour.setTextColor(getResources().getColor(R.color.font_color4));
            tvCustomerCount.setTextColor(getResources().getColor(R.color.font_color4));
        }
        tvCustomerCount.setText(String.valueOf(count));
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (count < 1) {
                    ToastHelper.showError("此栏无患者");
                } else {
                    Intent intent = new Intent(mContext, CustomerAfterActivity.class);
                    intent.putExtra("from_activity", isFromChat);
                    startActivity(intent);
                }
            }
        });
        // Based on the full list, not newCustomerList: if every patient is overdue, the main list
        // is empty, yet this empty-state view stays hidden and only the footer counts them.
        if (ValueUtil.isListNotEmpty(customerList)) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // Needs no list argument because newCustomerList was refilled in place above.
        adapter.notifyDataSetChanged();
    }

    /**
     * 回调刷新列表界面
     */
    public interface CallBackOnfresh {
        void onDelete(String customerId);
    }

    /**
     * 删除用户
     *
     */
    private void deleteCustomer(String customerIds) {
        DeleteCustomer deleteCustomer = new DeleteCustomer();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        deleteCustomer.setToken(token);
        deleteCustomer.setType(1);
        deleteCustomer.setCustomerIds(customerIds);
        dao.deleteNewCustomers(209, deleteCustomer, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                // Flags the main screen and the my-patients list for reloading, then reloads this
                // list by calling getUnGroupCustomerList directly rather than setting its own
                // event flag.
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshMain(true);
                simpleEvent.setRefreshMyCustomerList(true);
                EventBus.getDefault().post(simpleEvent);
                //刷新新病人列表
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in registerEvents; EventBus keeps registered subscribers,
        // so without this the destroyed activity would go on receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent simpleEvent) {
        if (simpleEvent.isRefreshNewCustomerList()) {
            getUnGroupCustomerList();
        }
    }
}
