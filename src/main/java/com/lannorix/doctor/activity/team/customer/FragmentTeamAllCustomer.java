/*
 * Shows the tab that lists all of a team's new customers. onCreateView injects the views and reads
 * the Team from the "model" argument, and initView turns on auto refresh. Each refresh checks the
 * network, then requests the team customer list with customer type 0, group type 0 and no group
 * id. On success, updateUI binds the list read from TeamCustomerData and reports its size through
 * the activity's CallBackNum for the tab title. The "my" tab reads from the same TeamCustomerData
 * getter.
 */
package com.lannorix.doctor.activity.team.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.team.TeamNewCustomerAdapter;
import com.lannorix.doctor.base.BaseFragment;
import com.lannorix.doctor.bean.data.TeamCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TeamCustomerEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoDataView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 全部新顾客
 */
public class FragmentTeamAllCustomer extends BaseFragment {

    @ViewInject(R.id.refreshView)
    XRefreshView refreshView;

    @ViewInject(R.id.lv_team_new_customer)
    ListView lvTeamNewCustomer;
    @ViewInject(R.id.noDataView)
    NoDataView noDataView;

    private Context mContext;
    private Team team;
    private TeamNewCustomerAdapter adapter;
    private List<Customer> mAllCustomerList;
    /**
     * Receives the customer count for the tab title. Only the one-argument constructor sets it.
     */
    private TeamNewCustomerListActivity.CallBackNum mCallBackNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_all_new_customer, container, false);
        x.view().inject(this, view);
        mContext = getActivity();
        // The arguments must carry the Team under "model", or the request is skipped later.
        team = (Team) getArguments().getSerializable("model");
        initView();
        return view;
    }
    /**
     * Android makes a tab again with this one from a saved state; TeamNewCustomerListActivity then
     * puts a new tab with its callback in its place.
     */
    public FragmentTeamAllCustomer() {
    }

    public FragmentTeamAllCustomer(TeamNewCustomerListActivity.CallBackNum callBackNum) {
        mCallBackNum = callBackNum;
    }

    public void initView() {
        noDataView.setHint(R.drawable.ic_nodata,
                getResources().getString(R.string.nodata_content));
        refreshView.setPullRefreshEnable(true);
        // Load-more is turned off because the whole list arrives in one request.
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(0L);
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                fillData();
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
     * 加载数据
     */
    public void fillData() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            getAllNewCustomerList();
        } else {
            refreshView.stopRefresh(false);
        }
    }


    /**
     * 获取全部新顾客列表
     */
    public void getAllNewCustomerList() {
        // A missing token or team ends the refresh in the failed state without sending a request.
        if (ValueUtil.isStrEmpty(UserData.instance().getToken()) ||
                ValueUtil.isEmpty(team)) {
            refreshView.stopRefresh(false);
            return;
        }
        TeamCustomerEntity bean = new TeamCustomerEntity();
        bean.setToken(UserData.instance().getToken());
        bean.setCustomerType(0);
        // Group type 0 with no group id asks for the whole team's list. The "my" tab sends 1 and
        // the doctor's id instead.
        bean.setGroupType(0);
        bean.setTeamId(team.getId());
        dao.teamCustomerList(237, bean, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshView.stopRefresh();
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showError(errorResponse.getResDesc());
                refreshView.stopRefresh(false);
            }

            // A login-expired reply only stops the indicator; unlike ChooseDoctorActivity, no
            // login screen is opened.
            @Override
            public void loginAgain() {
                refreshView.stopRefresh(false);
            }
        });
    }

    public void updateUI() {
        mAllCustomerList = TeamCustomerData.getTeamNewCustomerList();
        // A new adapter is built on every load. The final true here differs from the false that
        // the "my" tab passes.
        adapter = new TeamNewCustomerAdapter(mContext, mAllCustomerList, team, true);
        lvTeamNewCustomer.setAdapter(adapter);
        adapter.notifyDataSetChanged();//无用
        // An empty or null list shows the no-data view and reports 0. Otherwise the list size, for
        // example 5, goes to the tab title.
        if (ValueUtil.isListEmpty(mAllCustomerList)) {
            noDataView.setVisibility(View.VISIBLE);
            mCallBackNum.backTitleNum(0);
        } else {
            mCallBackNum.backTitleNum(mAllCustomerList.size());
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
