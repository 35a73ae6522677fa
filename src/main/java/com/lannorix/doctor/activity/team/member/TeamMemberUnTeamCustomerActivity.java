/*
 * Lists another doctor's patients who are not yet in the team, page by page, lets the user tick
 * some or all, and shares the ticked ones into the team. Pull-to-refresh resets currentPage to 1
 * and load-more raises it; getUnTeamCustomerList sends currentPage, and on success updateUI reads
 * the page numbers and the list back from BaseData and TeamCustomerData, while on failure a
 * load-more step is undone. selectAll records whether every row is ticked. Both the select-all
 * button and the adapter's per-row toggle keep it current, and it picks the select-all icon.
 * Sharing joins the ticked ids with commas, imports them, reloads the list and posts an event so
 * team info refreshes elsewhere.
 */
package com.lannorix.doctor.activity.team.member;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.view.DoctorInfoView;
import com.lannorix.doctor.adapter.team.TeamUnCustomerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.BaseData;
import com.lannorix.doctor.bean.data.TeamCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TeamCustomerImportEntity;
import com.lannorix.doctor.bean.to.UnTeamCustomer;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UnTeamCustomerListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 其他医生的非团队患者
 */
public class TeamMemberUnTeamCustomerActivity extends BaseActivity {
    @ViewInject(R.id.ll_doctor_info)
    DoctorInfoView llDoctorInfo;
    @ViewInject(R.id.ll_button)
    LinearLayout llButton;
    @ViewInject(R.id.tv_select_all)
    TextView tvSelectAll;
    @ViewInject(R.id.tv_share_customer)
    TextView tvShareCustomer;
    @ViewInject(R.id.lv_un_team_customer)
    XListView lvUnTeamCustomer;
    @ViewInject(R.id.tv_no_customer)
    TextView tvNoCustomer;

    private UserInfo doctorInfo;
    private String teamId;

    private List<Customer> customerList;
    private TeamUnCustomerAdapter adapter;

    /**
     * currentPage starts at 1 and is replaced by the server's page after each successful load.
     */
    private int currentPage = 1;
    /**
     * After each load this holds BaseData.getSumCount() and is passed with currentPage to
     * updateLoadEnableByPage.
     */
    private int pageCount = 1;
    /**
     * 是否选择了全部患者
     */
    private boolean selectAll = false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_member_un_team_customer);
        x.view().inject(this);

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "成员患者");
    }

    @Override
    protected void registerEvents() {
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded, the button does nothing and selectAll is left unchanged.
                if (StringUtil.isListEmpty(customerList)) {
                    return;
                }
                // The flag is flipped and then applied to every row, e.g. with two of three rows
                // ticked and selectAll false, all three become ticked.
                selectAll = !selectAll;
                for (Customer customer : customerList) {
                    customer.setSelected(selectAll);
                }
                refreshAdapter();
                checkSelectedAllCustomer();
            }
        });
        tvShareCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImportCustomerIds();
            }
        });

        // These are the starting values 1 and 1; updateUI calls this again with the server's
        // numbers once rows arrive.
        lvUnTeamCustomer.updateLoadEnableByPage(currentPage, pageCount);
        lvUnTeamCustomer.setNoMoreDataContent("暂无更多病人");
        lvUnTeamCustomer.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getUnTeamCustomerList();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onFailed steps it back so a retry asks
                // for the same page.
                currentPage++;
                getUnTeamCustomerList();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (StringUtil.isNull(bundle)) {
            return;
        }
        // The keys here differ from the permission screen: "modelkey" holds the doctor and "model"
        // holds the team id.
        doctorInfo = (UserInfo) bundle.getSerializable("modelkey");
        teamId = bundle.getString("model");

        if (StringUtil.isNotNull(doctorInfo)) {
            llDoctorInfo.fillDoctorInfo(doctorInfo);
        }

        // token is not declared in this class, so it is a base-class field; if it is empty, every
        // request here returns early.
        token = UserData.instance().getToken();
        getUnTeamCustomerList();
    }

    @Override
    protected void resumeData() {

    }

    private void updateUI() {
        // Paging state comes from BaseData rather than from the request, so the server's page
        // number replaces the local one.
        currentPage = BaseData.getCurrentPage();
        pageCount = BaseData.getSumCount();

        customerList = TeamCustomerData.getUnTeanCustomerList();
        // An empty result hides both the list and the share and select buttons and shows the
        // no-patient text.
        if (StringUtil.isListEmpty(customerList)) {
            llButton.setVisibility(View.GONE);
            lvUnTeamCustomer.setVisibility(View.GONE);
            tvNoCustomer.setVisibility(View.VISIBLE);
        } else {
            refreshAdapter();
            lvUnTeamCustomer.updateLoadEnableByPage(currentPage, pageCount);
            llButton.setVisibility(View.VISIBLE);
            lvUnTeamCustomer.setVisibility(View.VISIBLE);
            tvNoCustomer.setVisibility(View.GONE);
        }
    }


    private void checkSelectedAllCustomer() {
        if (selectAll) {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_team_customer_select_ok, 0, 0, 0);
        } else {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_team_customer_select_no, 0, 0, 0);
        }
    }

    /**
     * 刷新ListView
     */
    private void refreshAdapter() {
        // The adapter is built once with the first list; later calls hand it the current list
        // through notifyDataSetChanged.
        if (adapter == null) {
            adapter = new TeamUnCustomerAdapter(this, customerList, new UnTeamCustomerListener() {
                @Override
                public void openCustomerBasicInfo(Customer customer) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", customer);
                    startCOActivity(TeamCustomerBasicInfoActivity.class, bundle);
                }

                @Override
                public void toggleSelected(Customer customer) {
                    try {
                        if (customer.isSelected()) {
                            customer.setSelected(false);
                        } else {
                            customer.setSelected(true);
                        }
                        // selectAll is recomputed from scratch: it stays true only if no row is
                        // unticked, e.g. three rows with one unticked gives false.
                        selectAll = true;
                        for (Customer temp : customerList) {
                            if (!temp.isSelected()) {
                                selectAll = false;
                            }
                        }
                        refreshAdapter();
                        checkSelectedAllCustomer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            lvUnTeamCustomer.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(customerList);
        }
    }

    /**
     * 获取某位成员的未入团队的患者
     */

    private void getUnTeamCustomerList() {
        // The token, team id and doctor are all required; if any is missing, the list is not
        // requested and the view keeps its previous state.
        if (StringUtil.isEmpty(token)) {
            return;
        }
        if (StringUtil.isEmpty(teamId)) {
            return;
        }
        if (ValueUtil.isEmpty(doctorInfo)) {
            return;
        }

        UnTeamCustomer data = new UnTeamCustomer();
        data.setToken(token);
        data.setTeamId(teamId);
        data.setPageNum(currentPage);
        // Pages hold 10 patients each.
        data.setPageSize(10L);
        data.setDoctorId(doctorInfo.getId());

        dao.noTeamCustomerList(243, data, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                lvUnTeamCustomer.stopRefresh();
                updateUI();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                lvUnTeamCustomer.stopRefresh();
                // Only a load-more step is undone, so a failed first page keeps currentPage at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 获取选中患者的ID，以逗号分隔
     */
    private void getImportCustomerIds() {
        if (StringUtil.isListEmpty(customerList)) {
            return;
        }
        // Ticked ids are joined with commas, e.g. ticked ids 5 and 9 give "5,9"; with nothing
        // ticked no request is sent.
        String importTemp = "";
        for (Customer customer : customerList) {
            if (customer.isSelected()) {
                if (StringUtil.isEmpty(importTemp)) {
                    importTemp = importTemp + customer.getCustomerId();
                } else {
                    importTemp = importTemp + "," + customer.getCustomerId();
                }
            }
        }
        if (StringUtil.isEmpty(importTemp)) {
            return;
        }
        importTeamCustomer(importTemp);
    }

    /**
     * 将非团队的患者共享到团队中
     */
    private void importTeamCustomer(String customerIds) {
        if (StringUtil.isEmpty(token)) {
            return;
        }
        if (StringUtil.isEmpty(teamId)) {
            return;
        }

        TeamCustomerImportEntity data = new TeamCustomerImportEntity();
        data.setToken(token);
        data.setImportType(1);
        data.setTeamId(teamId);
        data.setCustomerIds(customerIds);

        dao.importTeamCustomers(238, data, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("共享成功");
                // The flag and icon are reset because the reload below brings a fresh list.
                selectAll = false;
                checkSelectedAllCustomer();
                getUnTeamCustomerList();

                // 通知刷新团队信息
                SimpleEvent event = new SimpleEvent();
                event.setRefreshTeamInfo(true);
                // The event is posted on the default EventBus, so any subscriber listening for
                // refreshTeamInfo can reload team data after the share.
                EventBus.getDefault().post(event);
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
        // The wait dialog is shown right after the import request is issued.
        DialogUtils.waitDialog(this);
    }

}
