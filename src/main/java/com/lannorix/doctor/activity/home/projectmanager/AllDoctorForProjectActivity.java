/*
 * Shows the hospitals enrolled in one project, which arrives as a serialized ProjectDomain under
 * the "modelkey" intent extra. installViews inflates and injects the views. registerEvents wires
 * pull-to-refresh and load-more on the list. initData attaches an empty adapter, shows a wait
 * dialog and sends the first request. Each successful request runs updateUI, which reads the
 * doctor list from the ProjectDoctorData singleton, switches between the has-doctor and no-doctor
 * layouts, sets the count label and configures the search bar, whose matches then replace the list
 * adapter.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ProjectDoctorAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ProjectDoctorData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoMoreDataView;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * <P>
 * 1）项目所有入组医生
 *
 */
public class AllDoctorForProjectActivity extends BaseActivity {

    /**
     * Takes the list's place when a search returns no matching doctors.
     */
    @ViewInject(R.id.search_no_result_view)
    NoMoreDataView searchNoResultView;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_all_doctor_for_project);
        // Injection fills every @ViewInject field, so it must come before any callback below
        // touches those views.
        x.view().inject(AllDoctorForProjectActivity.this);
        // The intent must carry extras with a ProjectDomain under "modelkey", otherwise this line
        // throws; every later request reads its id.
        projectDomain = (ProjectDomain) getIntent().getExtras().getSerializable("modelkey");
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.join_doctor_txt);
    }


    @ViewInject(R.id.lv_doctor)
    XListView lvDoctor;
    @ViewInject(R.id.ll_has_doctor)
    LinearLayout llHasDoctor;
    @ViewInject(R.id.ll_no_doctor)
    LinearLayout llNoDoctor;
    @ViewInject(R.id.tv_doctor_num)
    TextView tvDoctorNum;
    @ViewInject(R.id.search_view)
    SearchKeyView searchView;
    private List<UserInfo> doctorList;
    private ProjectDoctorAdapter adapter;
    private ProjectDomain projectDomain;
    /**
     * Page counters that only onLoadMore reads; with the starting values 0 and 0 the check fails
     * and load-more just stops the refresh.
     */
    private int currentPage = 0;
    private int allPage = 0;

    @Override
    protected void registerEvents() {
        searchView.setVisibility(View.VISIBLE);

        // Sets the list's load state from two page values; updateUI sets it the same way after
        // each successful load.
        lvDoctor.updateLoadEnableByPage(1, 1);
        lvDoctor.setNoMoreDataContent(R.string.nodata_more_txt_join_doctor);
        lvDoctor.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh makes the search bar visible again, then reloads the whole
                // doctor list.
                searchView.setVisibility(View.VISIBLE);
                getProjectdoctorList();
            }

            @Override
            public void onLoadMore() {
                // Example: with currentPage 1 and allPage 3, the page becomes 2 and the list is
                // requested again; at 3 and 3 only the refresh indicator stops.
                if (currentPage < allPage) {
                    currentPage = currentPage + 1;
                    getProjectdoctorList();
                } else {
                    lvDoctor.stopRefresh();
                }
            }
        });
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {

        // An empty list gives the adapter real data to show before the first response arrives.
        doctorList = new ArrayList<>();
        adapter = new ProjectDoctorAdapter(doctorList);
        lvDoctor.setAdapter(adapter);
        DialogUtils.waitDialog(this);
        getProjectdoctorList();

        DataAnalysisManager.recordEvent("Doctor_My_Project_Join_Doctor");

    }

    private void updateUI() {

        // Replaces the field with the singleton's list, so the search callback's empty check sees
        // the latest response.
        doctorList = ProjectDoctorData.getInstance().getProjectDoctorList();
        //资源为空或长度为0
        if (ValueUtil.isListEmpty(doctorList)) {
            llHasDoctor.setVisibility(View.GONE);
            llNoDoctor.setVisibility(View.VISIBLE);
            // Returning early skips the adapter update, the count label and the search setup when
            // there are no doctors.
            return;
        } else {
            llHasDoctor.setVisibility(View.VISIBLE);
            llNoDoctor.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged(doctorList);
        lvDoctor.updateLoadEnableByPage(1, 1);
        // The label is a fixed prefix, the list size and a fixed suffix, so 12 doctors gives the
        // prefix, then "12", then the suffix.
        String doctorCountStr = "\u5171" + doctorList.size() + "\u4eba";
        tvDoctorNum.setText(doctorCountStr);


        // Registered again after every successful load; only searchProjectDoctor acts, the other
        // callbacks belong to other search types and do nothing here.
        searchView.setSearchConfig(SearchKeyView.SearchType.projectDoctor, new SearchKeyListener() {
            @Override
            public void searchNewCustomer(List<Customer> customerList) {
            }

            @Override
            public void searchGroupCustomer(List<TemplateCustomer> templateCustomerList) {
            }

            @Override
            public void searchTemplateGroup(List<TemplateGroup> templateGroupList) {
            }

            @Override
            public void searchTemplate(List<Template> templateList) {
            }

            @Override
            public void searchProjectHosptial(List<ProjectHospital> projectHosptialList) {
            }

            @Override
            public void searchProjectDoctor(List<UserInfo> projectDoctorList) {
                // Drops results that arrive while the search bar is not on screen.
                if (!searchView.isShown()) {
                    return;
                }
                // With no loaded doctors there is nothing to search, so the results are ignored.
                if (ValueUtil.isListEmpty(doctorList)) {
                    return;
                }
                if (ValueUtil.isListEmpty(projectDoctorList)) {
                    searchNoResultView.setVisibility(View.VISIBLE);
                    lvDoctor.setVisibility(View.GONE);
                } else {
                    searchNoResultView.setVisibility(View.GONE);
                    lvDoctor.setVisibility(View.VISIBLE);
                    // The adapter field now holds this search adapter, so the next updateUI sends
                    // the full list to it.
                    adapter = new ProjectDoctorAdapter(projectDoctorList);
                    lvDoctor.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 获取项目入组医生列表
     */
    private void getProjectdoctorList() {
        // The project id is turned into text and used as the request parameter; the else branch
        // shows the no-doctor layout without calling the server.
        if (!ValueUtil.isStrEmpty(String.valueOf(projectDomain.getId()))) {
            String appProId = String.valueOf(projectDomain.getId());


            // Sends the fixed value 178 and the project id; the three listener methods handle
            // success, failure and an expired login.
            dao.projectDoctorList(178, appProId, new ResponseResultListener() {

                @Override
                public void onSuccess() {
                    // Stopping the refresh before updateUI ends the pull indicator even when
                    // updateUI returns early on an empty list.
                    lvDoctor.stopRefresh();
                    updateUI();

                }

                @Override
                public void onFailed(ErrorResponse error) {
                    lvDoctor.stopRefresh();
                    // Failure only stops the refresh and shows the server's description; the list
                    // keeps whatever it showed before.
                    ToastHelper.showToast(error.getResDesc());
                }

                @Override
                public void loginAgain() {
                    // An expired login sends the user to the login screen instead of showing an
                    // error.
                    openLoginAct();
                }
            });

        } else {
            // Closes the wait dialog opened in initData, because no request runs on this path.
            DialogUtils.dismissDialog();
            llHasDoctor.setVisibility(View.GONE);
            llNoDoctor.setVisibility(View.VISIBLE);
        }

    }
}
