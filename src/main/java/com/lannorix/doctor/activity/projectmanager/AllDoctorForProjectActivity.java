/*
 * Lists the doctors who joined a project, with a total count, pull-to-refresh and a search filter
 * over the loaded list. The project comes from the starting intent. installViews binds the views
 * and reads the project, registerEvents wires the pull list, and initData sets an empty adapter
 * and sends the first request. A successful request leads to updateUI, which reads the list from
 * the ProjectDoctorData singleton rather than from the callback and switches between the
 * has-doctor and no-doctor layouts.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.doctor.adapter.ProjectDoctorAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.ProjectDoctorData;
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
import com.lannorix.doctor.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class AllDoctorForProjectActivity extends BaseActivity {
    /**
     * These fields are package-private so the generated injector can assign them.
     */
    SearchKeyView searchView;
    TextView tvDoctorNum;
    XListView lvDoctor;
    SearchResultView searchNoResultView;
    LinearLayout llHasDoctor;
    LinearLayout llNoDoctor;
    private ProjectDomain projectDomain;
    /**
     * This list is replaced by the singleton's list on every successful update, so it always holds
     * the full, unfiltered result.
     */
    List<UserInfo> doctorList;
    /**
     * Search swaps this for a new adapter over the filtered list, and later updates then go to
     * that adapter.
     */
    ProjectDoctorAdapter adapter;

    /**
     * Only onLoadMore reads these counters, to decide whether another page is fetched.
     */
    int currentPage = 0;
    int allPage = 0;

    @Override
    protected void installViews() {
        setContentView(2130903047);
        ButterKnife.inject(this);
        // The starting intent must carry a ProjectDomain under "modelkey". Without extras
        // getExtras() returns null and this line throws.
        this.projectDomain = (ProjectDomain) getIntent().getExtras().getSerializable("modelkey");
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, 2131296740);

    }


    @Override
    protected void registerEvents() {
        searchView.setVisibility(View.VISIBLE);
        lvDoctor.setPullMode(1, 1);
        lvDoctor.setNoMoreDataContent(2131296684);
        lvDoctor.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                searchView.setVisibility(View.VISIBLE);
                getProjectdoctorList();
            }

            @Override
            public void onLoadMore() {
                // With both counters at their initial 0, load-more only stops the footer indicator
                // and sends no request.
                if (currentPage >= allPage) {
                    lvDoctor.stopRefreshAndLoad();
                    return;
                }
                currentPage++;
                getProjectdoctorList();
            }
        });

    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        // The adapter must be set before the request, because updateUI calls notifyDataSetChanged
        // on it.
        this.doctorList = new ArrayList<UserInfo>();
        adapter = new ProjectDoctorAdapter(doctorList);
        lvDoctor.setAdapter(adapter);
        // The early-return path in getProjectdoctorList dismisses this wait dialog.
        DialogUtils.waitDialog(this);
        getProjectdoctorList();
        DataAnalysisManager.onEvent("Doctor_My_Project_Join_Doctor");
    }



    final void updateUI() {
        doctorList = ProjectDoctorData.getInstance().getProjectDoctorList();
        if (ValueUtil.isListEmpty(doctorList)) {
            llHasDoctor.setVisibility(View.GONE);
            llNoDoctor.setVisibility(View.VISIBLE);
        } else {
            llHasDoctor.setVisibility(View.VISIBLE);
            llNoDoctor.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(doctorList);

            lvDoctor.setPullMode(1, 1);
            // For example, 12 doctors gives "共12人".
            String strDoctorNum = "共" + doctorList.size() + "人";
            tvDoctorNum.setText(strDoctorNum);
            //搜索框

            searchView.setSearchListener(SearchType.projectDoctor, new SearchKeyListener() {

                @Override
                public void searchProjectDoctor(List<UserInfo> list) {
                    // A filter result is shown only while the search box is visible and the full
                    // list is non-empty. An empty result hides the list behind the no-result view.
                    // A non-empty result gets a fresh adapter.
                    if (searchView.isShown()) {
                        if (!ValueUtil.isListEmpty(doctorList)) {
                            if (ValueUtil.isListEmpty(list)) {
                                searchNoResultView.setVisibility(View.VISIBLE);
                                lvDoctor.setVisibility(View.GONE);
                            } else {
                                searchNoResultView.setVisibility(View.GONE);
                                lvDoctor.setVisibility(View.VISIBLE);
                                adapter = new ProjectDoctorAdapter(list);
                                lvDoctor.setAdapter(adapter);
                            }
                        }
                    }

                }

                // The listener interface covers several search types, and only the project doctor
                // callback acts on this screen.
                @Override
                public void searchProjectHosptial(List<ProjectHospital> list) {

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

    final void getProjectdoctorList() {
        // With an empty id string there is nothing to request, so the dialog is dismissed and the
        // empty layout is shown.
        if (ValueUtil.isStrEmpty(String.valueOf(projectDomain.getId()))) {
            DialogUtils.dismissDialog();
            llHasDoctor.setVisibility(View.GONE);
            llNoDoctor.setVisibility(View.VISIBLE);
            return;
        }
        String count = String.valueOf(projectDomain.getId());
        // The project id is sent as a string, and the result reaches the screen only through the
        // callbacks below.
        dao.requestProjectDoctors(178, count,
                new ResponseResultListener() {

                    @Override
                    public void onSuccess() {
                        // Stopping the refresh and load indicators first means they stop even when
                        // updateUI finds no doctors.
                        lvDoctor.stopRefreshAndLoad();
                        updateUI();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // On failure the indicators stop and the message is shown. The list
                        // content and visibility stay as they were.
                        lvDoctor.stopRefreshAndLoad();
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
