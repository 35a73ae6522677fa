/*
 * Shows two paged project lists, the user's own and other projects, in one XListView that a
 * TypeTabView switches between. Each request goes through dao with the session token and the
 * shared currentPage, and on success updateUI reloads that tab's page counters and list from the
 * ProjectData singleton and chooses between the list and an empty-state panel. viewType,
 * currentPage and allPage are shared by both tabs, so a tab switch or refresh resets the page to
 * 1. Asking to create a project first checks certification status. A ProjectManager listener is
 * added in registerEvents and removed in onDestroyView.
 */
package com.lannorix.doctor.activity.fragment;

import com.renbenix.toolslib.http.ErrorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.cerfity.CerfityInfoActivity;
import com.lannorix.doctor.activity.cerfity.CerfityResultActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.home.projectmanager.ApplyForProjectActivity;
import com.lannorix.doctor.activity.home.projectmanager.ProjectKonwsActivity;
import com.lannorix.doctor.adapter.ProjectAdapter;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.ProjectData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.ProjectDomain;
import com.lannorix.doctor.bean.to.ProjectEntity;
import com.lannorix.doctor.listener.ProjectChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.ProjectManager;
import com.lannorix.doctor.manager.CacheDataManager;
import com.lannorix.doctor.manager.MsgUnReadManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.TypeTabView;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragment extends BaseFragment {
    private View parentView;
    TypeTabView tabProject;
    Titlebar titleProject;
    XListView lvProject;
    /**
     * Chooses which request refresh, load-more and updateUI use; it starts on the user's own
     * projects.
     */
    BundleKey.ViewType viewType = BundleKey.ViewType.MyProject;

    private List<ProjectDomain> myProjectlist;
    List<ProjectDomain> otherProjectlist;
    private ProjectAdapter adapter;
    private LinearLayout llCreateProject;
    private LinearLayout llOtherProject;
    private TextView tvProjectKnows;
    private ScrollView svProject;

    /**
     * Both tabs share these counters, and updateUI overwrites them from ProjectData for the
     * visible tab. They start at 0, so the first requests from initData send page "0".
     */
    int currentPage = 0;
    int allPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_project, container, false);
        parentAct = (MainActivity) getActivity();
        // parentAct is cast to MainActivity, so the fragment only works when hosted by
        // MainActivity. ButterKnife injects with the activity as target, while the views below are
        // still found by hand.
        ButterKnife.inject(parentAct, parentView);

        tabProject = (TypeTabView) parentView.findViewById(R.id.tab_project_model);
        titleProject = (Titlebar) parentView.findViewById(R.id.title_project);
        lvProject = (XListView) parentView.findViewById(R.id.lv_project);
        llCreateProject = (LinearLayout) parentView.findViewById(R.id.ll_project_ask);
        tvProjectKnows = (TextView) parentView.findViewById(R.id.tv_project_knows);
        llOtherProject = (LinearLayout) parentView.findViewById(R.id.ll_only_other);
        svProject = (ScrollView) parentView.findViewById(R.id.sv_only_my);

        // The initial title has the add button; updateUI switches the style once data or an empty
        // result arrives.
        titleProject.setTitleByResId(Titlebar.TitleSyle.AddProject, R.string.title_project);
        registerEvents();
        // initData creates and binds the adapter before its requests start, because their success
        // callbacks call updateUI, which calls adapter.notifyDataSetChanged.
        initData();
        return parentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws from whatever ProjectData holds now, then rebroadcasts the unread count kept by
        // MsgUnReadManager.
        updateUI();
        sendBroadcastNewOtherProjectCount(MsgUnReadManager.getInstance().getOtherProjectNewNum());
    }

    private void registerEvents() {
        // Reports page 1 of 1 until updateUI supplies the real counters.
        lvProject.updateLoadEnableByPage(1, 1);
        lvProject.setNoMoreDataContent(R.string.no_more_data_content);
        lvProject.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts the visible tab at page 1.
                currentPage = 1;
                if (BundleKey.ViewType.MyProject == viewType) {
                    getMyProjectList();
                } else if (BundleKey.ViewType.OtherProject == viewType) {
                    getOtherProjectList();
                }
            }

            @Override
            public void onLoadMore() {
                // Loads only while pages remain. At page 2 of 3 it requests page 3; at 3 of 3 it
                // only stops the refresh indicator.
                if (currentPage < allPage) {
                    currentPage++;
                    if (BundleKey.ViewType.MyProject == viewType) {
                        getMyProjectList();
                    } else if (BundleKey.ViewType.OtherProject == viewType) {
                        getOtherProjectList();
                    }
                } else {
                    lvProject.stopRefresh();
                }
            }
        });
        //设置tab监听
        tabProject.setTabType(parentAct, viewType, new TabTypeChangeListener() {
            @Override
            public void tabChangeListener(BundleKey.ViewType type) {
                // viewType is set before the request so that its success callback and updateUI act
                // on the newly chosen tab.
                viewType = type;
                currentPage = 1;
                if (BundleKey.ViewType.MyProject == viewType) {
                    getMyProjectList();
                    DialogUtils.waitDialog(parentAct);
                } else if (BundleKey.ViewType.OtherProject == viewType) {
                    getOtherProjectList();
                    DialogUtils.waitDialog(parentAct);
                }
            }
        });

        titleProject.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) parentAct).openMenu();
            }
        });

        titleProject.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserStatus();
                DataAnalysisManager.recordEvent("Doctor_My_Project_Ask_New_Project");
            }
        });

        tvProjectKnows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAct.startCOActivity(ProjectKonwsActivity.class);
                DataAnalysisManager.recordEvent("Doctor_My_Project_Is_What");
            }
        });

        llCreateProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserStatus();
                DataAnalysisManager.recordEvent("Doctor_My_Project_Ask_New_Project");
            }
        });

        // Paired with removeListener in onDestroyView, so each created view registers exactly
        // once.
        ProjectManager.getInstance().addListener(projectListener);

    }

    private void initData() {
        // Both lists start empty and the adapter is bound to the own-project list. Both tabs'
        // first pages are then fetched at once with the same currentPage, and only the own-project
        // request shows a wait dialog.
        myProjectlist = new ArrayList<>();
        adapter = new ProjectAdapter(parentAct, myProjectlist);
        lvProject.setAdapter(adapter);
        getMyProjectList();
        DialogUtils.waitDialog(parentAct);
        otherProjectlist = new ArrayList<>();
        getOtherProjectList();
    }

    final void updateUI() {
        // Defaults to an empty list, so a viewType that is neither tab falls through to the
        // empty-state branch.
        List<ProjectDomain> dataList = new ArrayList<>();
        if (BundleKey.ViewType.MyProject == viewType) {
            currentPage = ProjectData.getInstance().getCurrentPage();
            allPage = ProjectData.getInstance().getAllPage();
            // Replaces the field with ProjectData's list; the adapter gets it through
            // notifyDataSetChanged(dataList) below.
            myProjectlist = ProjectData.getInstance().getProjectList();
            dataList = myProjectlist;
        } else if (BundleKey.ViewType.OtherProject == viewType) {
            currentPage = ProjectData.getInstance().getOtherCurrentPage();
            allPage = ProjectData.getInstance().getOtherAllPage();
            otherProjectlist = ProjectData.getInstance().getOtherProjectList();
            dataList = otherProjectlist;
        }

        // With data, the list is shown and both empty panels are hidden. The title keeps the add
        // button only on the own-project tab.
        if (ValueUtil.isListNotEmpty(dataList)) {
            lvProject.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged(dataList);
            lvProject.updateLoadEnableByPage(currentPage, allPage);
            if (BundleKey.ViewType.MyProject == viewType) {
                titleProject.setTitleByResId(Titlebar.TitleSyle.AddProject, R.string.title_project);
            } else if (BundleKey.ViewType.OtherProject == viewType) {
                titleProject.setTitleByResId(Titlebar.TitleSyle.LeftBtn, R.string.title_project);
            }
            svProject.setVisibility(View.GONE);
            llOtherProject.setVisibility(View.GONE);
        } else {
            // With no data, the list is hidden and the visible tab's empty panel is shown:
            // svProject for own projects, llOtherProject for others. The title drops to the
            // left-button style in both cases.
            lvProject.setVisibility(View.GONE);
            if (BundleKey.ViewType.MyProject == viewType) {
                svProject.setVisibility(View.VISIBLE);
                llOtherProject.setVisibility(View.GONE);
            } else if (BundleKey.ViewType.OtherProject == viewType) {
                svProject.setVisibility(View.GONE);
                llOtherProject.setVisibility(View.VISIBLE);
            }
            titleProject.setTitleByResId(Titlebar.TitleSyle.LeftBtn, R.string.title_project);
        }
    }

    final void checkUserStatus() {
        // Fetches certification info first and then reads it from CertifyInfoData. Only
        // CertifySuccess opens the application screen, any other status shows the certification
        // dialog, and empty info does nothing.
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                CertifyInfo mCertifyInfo = CertifyInfoData.getCertifyInfo();
                if (!ValueUtil.isEmpty(mCertifyInfo)) {
                    int status = mCertifyInfo.getStatus();
                    if (status == BundleKey.CertifyStatus.CertifySuccess.getValue()) {
                        parentAct.startCOActivity(ApplyForProjectActivity.class);
                    } else {
                        showCerfityDialog(status);
                    }
                }
            }

            @Override
            public void onFailed(ErrorResponse msg) {
                // Shows the server's error description; a loginAgain callback sends the user to
                // login instead.
                ToastHelper.showToast(msg.getResDesc());
            }

            @Override
            public void loginAgain() {
                parentAct.openLoginAct();
            }
        });

    }

    final void showCerfityDialog(final int certifyStatus) {
        // Tells the user that applying for a multi-center project needs certification, and offers
        // cancel or certify now. Confirming routes CertifyNotAudit to the info form and every
        // other status to the result screen.
        new HintDialog(parentAct, "您还未通过医数认证,不能申请多中心项目", "取消", "立即认证", R.drawable.bg_btn_bottom_one, new DialogCallBack() {
            @Override
            public void onSure() {
                if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == certifyStatus) {
                    parentAct.startCOActivity(CerfityInfoActivity.class);
                } else {
                    parentAct.startCOActivity(CerfityResultActivity.class);
                }
            }


            // Cancel and text input need no action here.
            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        }).show();
    }

    final void getMyProjectList() {
        String token = UserData.instance().getToken();
        // Without a token no request is made, so a pending pull-to-refresh indicator is not
        // stopped here.
        if (!ValueUtil.isStrEmpty(token)) {
            ProjectEntity entity = new ProjectEntity();
            entity.setToken(token);
            entity.setUpdateTime("0");
            // The update time is always "0"; the page number is sent as a string built from the
            // shared currentPage.
            entity.setPage("" + currentPage);
            dao.myProjectList(168, entity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    // Success stops the indicator and redraws. Failure only stops it and leaves
                    // the shown list unchanged.
                    lvProject.stopRefresh();
                    updateUI();
                }

                @Override
                public void onFailed(ErrorResponse msg) {
                    lvProject.stopRefresh();
                }

                @Override
                public void loginAgain() {
                    parentAct.openLoginAct();
                }
            });
        }
    }

    final void getOtherProjectList() {
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            ProjectEntity entity = new ProjectEntity();
            entity.setToken(token);
            entity.setUpdateTime("0");
            entity.setPage("" + currentPage);
            dao.otherProjectList(169, entity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    lvProject.stopRefresh();
                    // Only a first-page load while the other-projects tab is visible marks those
                    // projects as seen. It stores the createTime of the first entry as the last
                    // update date and broadcasts a count of 0.
                    if (BundleKey.ViewType.OtherProject == viewType) {
                        if (currentPage == 1) {
                            otherProjectlist = ProjectData.getInstance().getOtherProjectList();
                            if (ValueUtil.isListNotEmpty(otherProjectlist)) {
                                long updateTime = otherProjectlist.get(0).getCreateTime();
                                CacheDataManager.getInstance().setLastOtherProjectUpdateDate("" + updateTime);
                            }
                            sendBroadcastNewOtherProjectCount(0);
                        }
                    }
                    // Runs whichever tab is visible, so a background fetch for this tab still
                    // redraws the own-project tab when that one is shown.
                    updateUI();

                }

                @Override
                public void onFailed(ErrorResponse msg) {
                    lvProject.stopRefresh();
                }

                @Override
                public void loginAgain() {
                    parentAct.openLoginAct();
                }
            });
        }
    }

    final void sendBroadcastNewOtherProjectCount(int projectCount) {
        // Receivers must match this action and the "other_Project_New_Num" extra key exactly.
        Intent intent = new Intent("new_other_project_count");
        intent.putExtra("other_Project_New_Num", projectCount);
        parentAct.sendBroadcast(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Removing the listener stops ProjectManager from triggering requests and UI updates for a
        // destroyed view.
        ProjectManager.getInstance().removeListener(projectListener);
    }

    /**
     * Change notifications re-fetch the matching list with the current shared currentPage, which
     * may be above 1 or set by the other tab.
     */
    private ProjectChangeListener projectListener = new ProjectChangeListener() {
        @Override
        public void otherProjectChange() {
            getOtherProjectList();
        }

        @Override
        public void myProjectChange() {
            getMyProjectList();
        }
    };

}
