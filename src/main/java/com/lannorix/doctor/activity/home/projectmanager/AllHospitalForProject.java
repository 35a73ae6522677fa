/*
 * Shows the hospitals enrolled in one project, which arrives as a serialized ProjectDomain under
 * the "modelkey" intent extra. installViews inflates and injects the views. registerEvents sets up
 * refresh and load-more. initData shows a wait dialog and sends the first request. On success,
 * updateUI reads the list from the ProjectHospitalData singleton, switches between the
 * has-hospital and no-hospital layouts, shows a count and wires the search bar. Matching hospitals
 * from a search replace the adapter, and a refresh loads the full list again.
 */
package com.lannorix.doctor.activity.home.projectmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ProjectHospitalAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ProjectHospitalData;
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
 * 1)项目所有入组医院医院列表
 *
 */
public class AllHospitalForProject extends BaseActivity {
    @Override
    protected void installViews() {
        setContentView(R.layout.activity_all_hospital_for_project);
        // Must run before the other lifecycle methods use the injected fields, or those view
        // references are null.
        x.view().inject(AllHospitalForProject.this);
        // Throws if the extras are missing or hold no ProjectDomain under "modelkey";
        // getProjectHospitalList reads its id on every request.
        projectDomain = (ProjectDomain) getIntent().getExtras().getSerializable("modelkey");
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.join_hospital_txt);
    }


    @ViewInject(R.id.ll_has_hosptial)
    LinearLayout llHasHosptial;
    @ViewInject(R.id.ll_no_hospital)
    LinearLayout llNoHoispital;
    @ViewInject(R.id.lv_hospital)
    XListView lvHospital;
    @ViewInject(R.id.tv_hospital_num)
    TextView tvHospitalNum;
    @ViewInject(R.id.search_hospital)
    SearchKeyView searchHospital;
    private List<ProjectHospital> hospitalList;
    private ProjectHospitalAdapter adapter;
    private ProjectDomain projectDomain;
    /**
     * Only onLoadMore uses these; while currentPage is not below allPage, as with both at 0, it
     * just stops the refresh.
     */
    private int currentPage = 0;
    private int allPage = 0;
    /**
     * Takes the list's place when a hospital search finds nothing.
     */
    @ViewInject(R.id.search_no_result_view)
    NoMoreDataView searchNoResultView;

    @Override
    protected void registerEvents() {
        searchHospital.setVisibility(View.VISIBLE);

        // Sets the list's load state from two page values, and updateUI sets it the same way after
        // each load.
        lvHospital.updateLoadEnableByPage(1, 1);
        lvHospital.setNoMoreDataContent(R.string.nodata_more_txt_join_hospital);
        lvHospital.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh shows the search bar again before asking the server for the full
                // hospital list.
                searchHospital.setVisibility(View.VISIBLE);
                getProjectHospitalList();
            }

            @Override
            public void onLoadMore() {
                // Example: currentPage 0 and allPage 2 move to page 1 and request again; once they
                // are equal only the refresh indicator stops.
                if (currentPage < allPage) {
                    currentPage = currentPage + 1;
                    getProjectHospitalList();
                } else {
                    lvHospital.stopRefresh();
                }
            }
        });

    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        // Starts the adapter on an empty list so the first draw has data before any response.
        hospitalList = new ArrayList<>();
        adapter = new ProjectHospitalAdapter(hospitalList);
        lvHospital.setAdapter(adapter);
        DialogUtils.waitDialog(this);
        getProjectHospitalList();

        DataAnalysisManager.recordEvent("Doctor_My_Project_Join_Hospital");

    }

    private void updateUI() {
        // The refresh stops here instead of in onSuccess, before the empty check, so it also ends
        // when no hospitals come back.
        lvHospital.stopRefresh();
        // Points the field at the singleton's latest list, which the search callback then checks
        // for emptiness.
        hospitalList = ProjectHospitalData.getInstance().getProjectHospitalList();

        if (ValueUtil.isListEmpty(hospitalList)) {
            llHasHosptial.setVisibility(View.GONE);
            llNoHoispital.setVisibility(View.VISIBLE);
            // With no hospitals, the adapter, count label and search setup are left as they were.
            return;
        } else {
            llHasHosptial.setVisibility(View.VISIBLE);
            llNoHoispital.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged(hospitalList);
        lvHospital.updateLoadEnableByPage(1, 1);
        // The label joins a fixed prefix, the hospital count and a fixed suffix, so 5 hospitals
        // gives the prefix, then "5", then the suffix.
        String hospitalCountStr = "\u5171" + hospitalList.size() + "\u5bb6";
        tvHospitalNum.setText(hospitalCountStr);

        // Set up again on every successful load; only searchProjectHosptial does anything, and the
        // other callbacks stay empty for this search type.
        searchHospital.setSearchConfig(SearchKeyView.SearchType.projectHospital, new SearchKeyListener() {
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
                // Results are dropped while the search bar is not on screen.
                if (!searchHospital.isShown()) {
                    return;
                }
                // Nothing is searched until at least one hospital has loaded.
                if (ValueUtil.isListEmpty(hospitalList)) {
                    return;
                }
                if (ValueUtil.isListEmpty(projectHosptialList)) {
                    searchNoResultView.setVisibility(View.VISIBLE);
                    lvHospital.setVisibility(View.GONE);
                } else {
                    searchNoResultView.setVisibility(View.GONE);
                    lvHospital.setVisibility(View.VISIBLE);
                    // The shared adapter field now refers to this result adapter, which the next
                    // updateUI feeds the full list.
                    adapter = new ProjectHospitalAdapter(projectHosptialList);
                    lvHospital.setAdapter(adapter);
                }
            }

            @Override
            public void searchProjectDoctor(List<UserInfo> projectDoctorList) {
            }
        });

    }

    /**
     * 获取项目入组医院列表
     */
    private void getProjectHospitalList() {
        // The id is turned into text and becomes the request parameter; the else branch shows the
        // empty layout instead of calling the server.
        if (!ValueUtil.isStrEmpty(String.valueOf(projectDomain.getId()))) {
            String appProId = String.valueOf(projectDomain.getId());

            // Sends the fixed value 177 with the project id; the listener handles success, failure
            // and an expired login.
            dao.projectHospitalList(177, appProId, new ResponseResultListener() {

                @Override
                public void onSuccess() {

                    // updateUI stops the refresh itself, so success needs no separate call.
                    updateUI();
                }

                @Override
                public void onFailed(ErrorResponse error) {
                    // On failure the refresh stops and the server's description is shown, leaving
                    // the current list in place.
                    lvHospital.stopRefresh();
                    ToastHelper.showToast(error.getResDesc());
                }

                @Override
                public void loginAgain() {
                    // An expired login opens the login screen.
                    openLoginAct();
                }
            });
        } else {
            // Closes the wait dialog from initData, since no request runs here.
            DialogUtils.dismissDialog();
            llHasHosptial.setVisibility(View.GONE);
            llNoHoispital.setVisibility(View.VISIBLE);
        }

    }

}
