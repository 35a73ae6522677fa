/*
 * Lists the patients who have not submitted their assigned questionnaires on time, either for the
 * signed-in doctor or, when opened from a team screen, for that team. Views are injected in
 * installViews and wired in registerEvents. Turning on auto-refresh there triggers the first load:
 * getUnSurveyCustomerlist fetches the data, and updateUI then reads the shared
 * UnSurveyCustomerData result back into the grid and counters. The bulk-remind button sends one
 * batch message per day. A preference keyed by the current date plus the doctor id records that it
 * was sent, and updateRemindCustomerUI reads it back to relabel and lock the button.
 */
package com.lannorix.doctor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.DialogUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;
import com.lannorix.doctor.activity.team.customer.TeamGroupCustomerDetailActivity;
import com.lannorix.doctor.activity.team.view.TeamHeadView;
import com.lannorix.doctor.adapter.NoSubmitCutomerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UnSurveyCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.DoctorWriteCurveyEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.UnSurveyCustomer;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;
import com.lannorix.doctor.widget.dialog.RemindCustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 未按时提交的量表客户
 */

public class NotSubmitTemplateCustomerActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.llTop)
    View lltop;
    @ViewInject(R.id.gvCustomer)
    GridView gvCustomer;
    @ViewInject(R.id.xRefreshView)
    XRefreshView refreshView;
    @ViewInject(R.id.tvCustomerNum)
    TextView tvCustomerNum;
    @ViewInject(R.id.btnRemind)
    Button btnRemind;
    @ViewInject(R.id.noDataView)
    NoDataView noDataView;
    @ViewInject(R.id.teamheadview)
    TeamHeadView teamTopView;
    @ViewInject(R.id.tvNumDesc)
    TextView tvNumDesc;
    private NoSubmitCutomerAdapter noSubmitCustomerAdapter;
    /**
     * Replaced by the shared data list in updateUI, so item-click positions index the same list
     * the adapter was built with.
     */
    private List<UnSurveyCustomer> mCustomerList;
    private RemindCustomerDialog remindDialog;
    private Context mContext;
    /**
     * Cached result of updateRemindCustomerUI; while true, button clicks do not open the reminder
     * dialog.
     */
    private boolean hasRemindCustomer = false;
    private Team team;
    /**
     * Stays false when the activity is started without extras, which selects the personal
     * (non-team) mode everywhere below.
     */
    private boolean isFromTeam=false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_not_submit_customer);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "未按时提交量表");
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras, team stays null and isFromTeam stays false.
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        isFromTeam = bundle.getBoolean("from_activity",false);
        team = (Team) bundle.getSerializable("teamTo");
    }

    @Override
    protected void registerEvents() {
        if(isFromTeam){
            teamTopView.setVisibility(View.VISIBLE);
            teamTopView.fillData(this,team,true);
            // Clears the shared result so data cached from another context is not shown before
            // this team's request returns.
            UnSurveyCustomerData.clearData();
        }else{
            teamTopView.setVisibility(View.GONE);
        }
        tvNumDesc.setText(getString(R.string.name_need_template));
        noDataView.setHint(R.mipmap.customer_null,"您的患者都已按时提交了量表！");
        btnRemind.setOnClickListener(this);
        mCustomerList = new ArrayList<>();
        refreshView.setPullRefreshEnable(true);
        // Auto-refresh calls onRefresh below, which makes the first network load.
        refreshView.setAutoRefresh(true);
        refreshView.setHeadBgColor(R.color.home_refresh_bg_color);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getUnSurveyCustomerlist();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        gvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnSurveyCustomer customer = mCustomerList.get(position);
                Customer customer1 = new Customer();
                customer1.setCustomerId(customer.getCustomerId());
                customer1.setDoctorId(UserData.instance().getDocotrId());
                // The route is chosen by whether a team object was passed, not by isFromTeam.
                if(ValueUtil.isEmpty(team)){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customerInfo", customer1);
                    bundle.putInt("from_activity", BundleKey.IntentType.GROUP_CUSTOMER.getValue());
                    startCOActivity(CustomerGroupDetailActivity.class, bundle);
                }else{
                    TeamGroupCustomerDetailActivity.launchIntent(mContext,team,customer1,BundleKey.IntentType.TEAM_GROUP_CUSTOMER_INFO);
                }

            }
        });
        // Sets the button label and hasRemindCustomer from the stored flag before any data
        // arrives.
        updateRemindCustomerUI();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resumeData() {

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRemind:
                // Once today's reminder has been sent, clicks do nothing.
                if (!hasRemindCustomer) {
                    showRemindCustomerDialog();
                }
                break;
            default:
                break;
        }
    }


    //获取未提交量表客户的数据
    public void getUnSurveyCustomerlist() {
        final DoctorWriteCurveyEntity to = new DoctorWriteCurveyEntity();
        to.setToken(UserData.instance().getToken());
        if(isFromTeam){
            // The team id narrows the request to that team; in personal mode it is left unset.
            to.setTeamId(team.getId());
        }
        dao.unSurveyCustomers(201, to, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The UI is refreshed from the shared data before the spinner stops. On loginAgain
                // the refresh indicator is left running while the login screen opens.
                updateUI();
                refreshView.stopRefresh();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                refreshView.stopRefresh();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    private void updateUI() {
        mCustomerList = UnSurveyCustomerData.getUnSurveyCustomerList();
        if (ValueUtil.isListNotEmpty(mCustomerList)) {
            // Shows the total reported with the response, which is not necessarily the number of
            // rows in the list.
            tvCustomerNum.setText(UnSurveyCustomerData.getTotal() + "");
        } else {
            tvCustomerNum.setText("0");
        }
        // A new adapter is built on each load, so the grid always reflects the latest shared list.
        noSubmitCustomerAdapter = new NoSubmitCutomerAdapter(mContext, mCustomerList,isFromTeam);
        gvCustomer.setAdapter(noSubmitCustomerAdapter);
        if (noSubmitCustomerAdapter != null) {
            noSubmitCustomerAdapter.notifyDataSetChanged();
        }
        if (ValueUtil.isListNotEmpty(mCustomerList)) {
            lltop.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            btnRemind.setVisibility(View.VISIBLE);
        } else {
            lltop.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            btnRemind.setVisibility(View.GONE);
        }
    }

    //提醒量表客户按钮
    private void showRemindCustomerDialog() {
        // The dialog shows the same total as the header counter, read from the shared data when
        // the dialog opens.
        remindDialog = new RemindCustomerDialog(mContext, UnSurveyCustomerData.getTotal(), new CallMobileDialog.CallBtn() {
            @Override
            public void onCancel() {
                //取消
                DataAnalysisManager.recordEvent("Doctor_Home_Remind_Customer_Cancel_Click");
            }

            @Override
            public void onSure() {
                //提交
                //调用接口，向所有提醒的客户推送提醒消息
                sendChatMsgToCustomer();
                DataAnalysisManager.recordEvent("Doctor_Home_Remind_Customer_Confirm_Click");
                hideDialog();
            }
        });
        remindDialog.show();
        DataAnalysisManager.recordEvent("Doctor_Home_Remind_Customer_Click");
    }

    //群发消息提醒客户填写量表
    private void sendChatMsgToCustomer() {
        DialogUtils.showLoading(mContext);
        dao.batchSendMessage(204, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Stores a flag under a key built from the date string followed by the doctor id.
                // For example, doctor id 42 gives the current date followed by "42". Because the
                // date is part of the key, the next day's key has no value and the button becomes
                // usable again.
                ReferenceUtils.setString(DateUtils.getCurrentDate() + UserData.instance().getDocotrId(), "true");
                updateRemindCustomerUI();
                DialogUtils.dismissLoading();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // On failure no flag is stored, so the button stays enabled for another try.
                ToastHelper.showToast(error.getResDesc());
                DialogUtils.dismissLoading();
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissLoading();
                openLoginAct();
            }
        });
    }

    private void hideDialog() {
        // Null until the first dialog has been created.
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
    }

    //刷新按钮
    private void updateRemindCustomerUI() {
        final String key = DateUtils.getCurrentDate() + UserData.instance().getDocotrId();
        String lastRemindDate = ReferenceUtils.getStringByKey(key);
        // Any non-empty stored value for today's key counts as already reminded.
        if (StringUtil.isNotEmpty(lastRemindDate)) {
            hasRemindCustomer = true;
            btnRemind.setText("已提醒");
        } else {
            hasRemindCustomer = false;
            btnRemind.setText("批量提醒");
        }
    }

}
