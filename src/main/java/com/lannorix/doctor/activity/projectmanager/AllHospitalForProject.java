/*
 * Lists the hospitals that joined a project, with a total count, pull-to-refresh and a search
 * filter over the loaded list. The project comes from the starting intent under "modelkey".
 * installViews binds views and reads the project, registerEvents wires the pull list, and initData
 * installs an empty adapter before the first request. On success updateUI stops the indicators and
 * reads the list from the ProjectHospitalData singleton. It then shows either the has-hospital or
 * the no-hospital layout and installs the search listener.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.adapter.ProjectHospitalAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.ProjectHospitalData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.ProjectDomain;
import com.lannorix.doctor.domain.ProjectHospital;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplateCustomer;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.SearchKeyView;
import com.lannorix.doctor.view.SearchKeyView.SearchType;
import com.lannorix.doctor.view.SearchResultView;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AllHospitalForProject extends BaseActivity {
    /**
     * These fields are package-private so the generated injector can assign them.
     */
    SearchKeyView searchHospital;
    TextView tvHospitalNum;
    XListView lvHospital;
    SearchResultView searchNoResultView;
    LinearLayout llHasHosptial;
    LinearLayout llNoHoispital;
    private ProjectDomain projectDomain;
    /**
     * This list is replaced from the singleton on every successful update and always holds the
     * full, unfiltered list.
     */
    List<ProjectHospital> hospitalList;
    /**
     * Search swaps this for an adapter over the filtered list, and later updates then reach that
     * adapter.
     */
    ProjectHospitalAdapter adapter;
    /**
     * Only onLoadMore compares these counters, to decide whether to fetch again.
     */
    int currentPage = 0;
    int allPage = 0;

    @Override
    protected void installViews() {
        setContentView(2130903048);
        ButterKnife.inject(this);
        // getExtras() returns null when the intent has no extras, so this line needs a
        // ProjectDomain under "modelkey".
        this.projectDomain = (ProjectDomain) getIntent().getExtras().getSerializable("modelkey");
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, 2131296741);
    }


    @Override
    protected void registerEvents() {
        searchHospital.setVisibility(View.VISIBLE);
        lvHospital.setPullMode(1, 1);
        lvHospital.setNoMoreDataContent(2131296685);
        lvHospital.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                searchHospital.setVisibility(View.VISIBLE);
                getProjectHospitalList();
            }

            @Override
            public void onLoadMore() {
                // With both counters still 0, load-more only stops the footer indicator and
                // requests nothing.
                if (currentPage >= allPage) {
                    lvHospital.stopRefreshAndLoad();
                    return;
                }
                currentPage++;
                getProjectHospitalList();
            }
        });

    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        // The adapter exists before the request because updateUI calls notifyDataSetChanged on it.
        this.hospitalList = new ArrayList<ProjectHospital>();
        adapter = new ProjectHospitalAdapter(hospitalList);
        lvHospital.setAdapter(adapter);
        // The early-return path in getProjectHospitalList dismisses this dialog.
        DialogUtils.waitDialog(this);
        getProjectHospitalList();
        DataAnalysisManager.onEvent("Doctor_My_Project_Join_Hospital");
    }

    final void updateUI() {
        // The indicators are stopped here rather than in onSuccess, before the list is checked, so
        // they stop on an empty result too.
        lvHospital.stopRefreshAndLoad();
        hospitalList = ProjectHospitalData.getInstance().getProjectHospitalList();
        if (ValueUtil.isListEmpty(hospitalList)) {
            llHasHosptial.setVisibility(View.GONE);
            llNoHoispital.setVisibility(View.VISIBLE);
        } else {
            llHasHosptial.setVisibility(View.VISIBLE);
            llNoHoispital.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(hospitalList);

            lvHospital.setPullMode(1, 1);
            // For example, 7 hospitals gives "共7家".
            String strDoctorNum = "共" + hospitalList.size() + "家";
            tvHospitalNum.setText(strDoctorNum);
            //搜索框

            searchHospital.setSearchListener(SearchType.projectHospital, new SearchKeyListener() {

                // The doctor callback belongs to the shared listener interface and does nothing on
                // this screen.
                @Override
                public void searchProjectDoctor(List<UserInfo> list) {

                }

                @Override
                public void searchProjectHosptial(List<ProjectHospital> list) {
                    // A filter result applies only while the search box is shown and the full list
                    // is non-empty. An empty result shows the no-result view instead of the list.
                    // A non-empty one gets a new adapter.
                    if (searchHospital.isShown()) {
                        if (!ValueUtil.isListEmpty(hospitalList)) {
                            if (ValueUtil.isListEmpty(list)) {
                                searchNoResultView.setVisibility(View.VISIBLE);
                                lvHospital.setVisibility(View.GONE);
                            } else {
                                searchNoResultView.setVisibility(View.GONE);
                                lvHospital.setVisibility(View.VISIBLE);
                                adapter = new ProjectHospitalAdapter(list);
                                lvHospital.setAdapter(adapter);
                            }
                        }
                    }
                }

                @Override
                public void searchNewCustomer(List<Customer> list) {

                }

                @Override
                public void searchGroupCustomer(List<TemplateCustomer> list) {

                }

                @Override
                public void searchTemplate(List<Template> list) {

                }

                @Override
                public void searchTemplateGroup(List<TemplateGroup> list) {

                }
            });
        }
    }

    final void getProjectHospitalList() {
        // With an empty id string no request is made, so the dialog is dismissed and the empty
        // layout is shown.
        if (ValueUtil.isStrEmpty(String.valueOf(projectDomain.getId()))) {
            DialogUtils.dismissDialog();
            llHasHosptial.setVisibility(View.GONE);
            llNoHoispital.setVisibility(View.VISIBLE);
            return;
        }
        String count = String.valueOf(projectDomain.getId());
        // The project id is sent as a string, and the result arrives only through the callbacks
        // below.
        dao.requestProjectHospitals(177, count,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        // updateUI also stops the pull indicators, so that call is not repeated
                        // here.
                        updateUI();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // On failure the message is shown and the indicators are stopped. The
                        // list and its visibility stay as they were.
                        lvHospital.stopRefreshAndLoad();
                        ToastHelper.showToast(errMsg);
                    }

                    @Override
                    public void loginAgain() {
                        // openLoginAct comes from BaseActivity and runs when the request asks for
                        // a fresh login.
                        openLoginAct();
                    }
                });

    }
}
