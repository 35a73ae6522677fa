/*
 * Shows two switchable lists of follow-up templates in one XListView: the user's own templates and
 * the template groups, each with its own page counters. Requests go through the inherited dao, and
 * their success callbacks carry no data, so updateUI reads pages and lists back from TemplateData
 * or TemplateGroupData. Each callback redraws only if its tab is still the current viewType. A
 * SearchKeyView filters the visible tab and swaps in result adapters. Stop and activate actions on
 * single templates come from the adapter's listener, are confirmed in a dialog, and then reload
 * the user's list.
 */
package com.lannorix.doctor.activity.fragment;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lannorix.doctor.adapter.AllTemplateAdapter;
import com.lannorix.doctor.adapter.TemplateGroupItemAdapter;
import com.lannorix.doctor.adapter.templategroup.TemplateGroupItem;
import com.lannorix.doctor.adapter.templategroup.TemplateItem;
import com.lannorix.doctor.adapter.templategroup.TitleItem;
import com.lannorix.doctor.constants.BundleKey.ActiveStatus;
import com.lannorix.doctor.constants.BundleKey.TemplateGroupType;
import com.lannorix.doctor.constants.BundleKey.ViewType;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.bean.to.TemplateActionEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.listener.AddTemplateCallBack;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.listener.TemplateActionListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.widget.SearchKeyView.SearchType;
import com.lannorix.doctor.activity.home.template.view.SearchResultView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.TypeTabView;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.XListView.IXListViewListener;
import com.lannorix.doctor.widget.dialog.AddTemplateDialog;
import com.lannorix.doctor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragmet extends BaseFragment {

    private View parentView;
    private Titlebar title;
    /**
     * The tabs share these views: search box, list, the no-result view for searches, and the
     * empty-state layout shown when the user has no templates.
     */
    SearchKeyView searchView;
    private TypeTabView tabTemplate;
    XListView lvPlan;
    SearchResultView searchNoResultView;
    LinearLayout llMyTemplateNull;

    /**
     * Backing list for the user's-templates adapter; a search replaces it with the filtered
     * results.
     */
    List<Template> templateList = null;
    AllTemplateAdapter adapter;

    /**
     * Rows for the group tab, built by initTemplateGroupList: group rows plus at most one title
     * row.
     */
    List<TemplateGroupItem> groupList = null;
    TemplateGroupItemAdapter groupAdapter;

    /**
     * Paging state for the user's templates: the page last requested and the total page count.
     * Load-more increments myPage only while myPage < myCount.
     */
    int myPage = 1;
    int myCount = 1;

    /**
     * Paging state for the group tab, used the same way as myPage/myCount.
     */
    int allCount = 1;
    int currentPage = 1;

    /**
     * First visible row to restore after updateUI swaps in a new adapter. It is 0 after a refresh
     * or tab change, and the current scroll position before a load-more.
     */
    int selectPosition = 0;
    ViewType viewType = ViewType.MyTemplate;
    private SearchType type = SearchType.myTemplate;
    /**
     * Created lazily and reused, so repeated empty results never stack a second add-template
     * dialog.
     */
    private AddTemplateDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_template, container, false);
        // parentAct is inherited and must be set before registerEvents and initData, which pass it
        // to adapters and dialogs.
        parentAct = (MainActivity) getActivity();
        searchView = (SearchKeyView) parentView.findViewById(R.id.view_searchKey);
        tabTemplate = (TypeTabView) parentView.findViewById(R.id.tab_templatefragment);
        lvPlan = (XListView) parentView.findViewById(R.id.lv_fragTemplate_plan);
        searchNoResultView = (SearchResultView) parentView.findViewById(R.id.view_search_noResult);
        llMyTemplateNull = (LinearLayout) parentView.findViewById(R.id.ll_myTemplate_null_layout);

        title = (Titlebar) parentView.findViewById(R.id.title_templatefragment);
        title.applyTitleStyle(TitleSyle.Menu, "随访方案");
        title.setRightLayoutHidden(true);
        // Listeners are registered before initData starts any request, so the callbacks can reach
        // the list and title views.
        registerEvents();
        initData();

        return parentView;
    }

    private void registerEvents() {

        lvPlan.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads only the current tab from page 1 and scrolls back to
                // the top.
                selectPosition = 0;
                if (ViewType.MyTemplate == viewType) {
                    myPage = 1;
                    getMyTemplateList();
                } else {
                    currentPage = 1;
                    getTemplateGroupList();
                }
                searchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadMore() {
                // Saves the scroll position so that updateUI can restore it after it replaces the
                // adapter.
                selectPosition = lvPlan.getFirstVisiblePosition();
                if (ViewType.MyTemplate == viewType) {

                    // Example: with myPage 2 and myCount 3, page 3 is requested. With myPage 3 the
                    // list only stops its loading footer.
                    if (myPage < myCount) {
                        myPage++;
                        getMyTemplateList();
                    } else {
                        stopRefreshListView();
                    }

                } else {

                    if (currentPage < allCount) {
                        currentPage++;
                        getTemplateGroupList();
                    } else {
                        stopRefreshListView();
                    }
                }
            }
        });

        title.setLeftBtnOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((MainActivity) parentAct).openMenu();
            }
        });

        // Switching tabs stores the new type and rebuilds search, adapter and data through
        // changeCurrentTabView.
        tabTemplate.setTabType(parentAct, viewType, new TabTypeChangeListener() {

            @Override
            public void tabChangeListener(ViewType type) {

                viewType = type;
                changeCurrentTabView();
            }
        });

        //展示搜索框
        setCurrentSearchView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any no-result state left from an earlier search each time the fragment resumes.
        searchNoResultView.setVisibility(View.GONE);
        lvPlan.setVisibility(View.VISIBLE);
    }

    public void initData() {

        // 模板分组
        groupList = new ArrayList<TemplateGroupItem>();
        // The group adapter is attached first, and its data is requested even though the starting
        // tab is MyTemplate, so the group tab has cached data when it is opened.
        groupAdapter = new TemplateGroupItemAdapter(parentAct,
                groupList, false);
        lvPlan.setAdapter(groupAdapter);
        getTemplateGroupList();

        // 我的模板
        templateList = new ArrayList<Template>();
        // The first adapter wraps an empty list; refreshAdapter builds a fresh adapter from
        // templateList once data arrives.
        adapter = new AllTemplateAdapter(parentAct, templateList, null);
        adapter.setTemplateActionlistener(listener);
        templateList = TemplateData.getMyTemplateList();

        getMyTemplateList();
        // The wait dialog is opened after both requests have been issued.
        DialogUtils.waitDialog(parentAct);
    }

    protected void updateUI() {

        // Copies the stored paging values into the fields, so a later load-more continues from
        // what was actually loaded.
        if (ViewType.MyTemplate == viewType) {
            myPage = TemplateData.getMyCurrentPage();
            myCount = TemplateData.getMyPageCount();
            templateList = TemplateData.getMyTemplateList();

        } else {
            currentPage = TemplateGroupData.instance().getCurrentPage();
            allCount = TemplateGroupData.instance().getPageCount();
            initTemplateGroupList(TemplateGroupData.instance().getGroupList());

        }

        // refreshAdapter replaces the adapter, which resets the scroll, so setSelection then
        // restores the saved row.
        refreshAdapter();
        lvPlan.setSelection(selectPosition);
    }

    /**
     * Rebuilds groupList from groups in server order, inserting one TitleItem before the first
     * group whose type equals the prefecture value. Example: types [other, prefecture, prefecture]
     * give rows [item, title, item, item]. A null or empty input leaves groupList unchanged.
     */
    final void initTemplateGroupList(List<TemplateGroup> currentTemplateGroupList) {

        if (!ValueUtil.isListEmpty(currentTemplateGroupList)) {
            groupList.clear();
            // Ensures only one title row is added, however many prefecture groups follow.
            boolean isAddHead = false;
            for (TemplateGroup group : currentTemplateGroupList) {
                int templateType = group.getType();
                if ((TemplateGroupType.prefecture.getValue() == templateType)
                        && !isAddHead) {
                    isAddHead = true;
                    TitleItem item = new TitleItem();
                    groupList.add(item);
                }

                TemplateItem item = new TemplateItem();
                item.setTemplateGroup(group);
                groupList.add(item);
            }
        }
    }

    private void refreshAdapter() {
        if (ViewType.MyTemplate == viewType) {
            // An empty list of the user's templates hides the list, shows the empty layout and
            // offers the add-template dialog.
            if (ValueUtil.isListEmpty(templateList)) {
                lvPlan.setVisibility(View.GONE);
                llMyTemplateNull.setVisibility(View.VISIBLE);
                showAddTemplateDialog();
            } else {
                llMyTemplateNull.setVisibility(View.GONE);
                lvPlan.setVisibility(View.VISIBLE);
                // A new adapter is built over the current templateList on each redraw, and the
                // page numbers are passed to the list for its load-more footer.
                adapter = new AllTemplateAdapter(parentAct, templateList, null);
                adapter.setTemplateActionlistener(listener);
                lvPlan.setAdapter(adapter);
                lvPlan.setNoMoreDataContent(R.string.listview_bottom2);
                lvPlan.updateLoadEnableByPage(myPage, myCount);
            }
        } else {
            // The group tab never shows the empty layout; an empty groupList just gives an empty
            // list.
            groupAdapter = new TemplateGroupItemAdapter(parentAct,
                    groupList, false);
            lvPlan.setAdapter(groupAdapter);
            lvPlan.setNoMoreDataContent("更多分组正在整理上传");
            lvPlan.updateLoadEnableByPage(currentPage, allCount);
            llMyTemplateNull.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the group page held in currentPage; when no token is stored nothing is sent.
     */
    protected void getTemplateGroupList() {
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            TemplateGroupEntity entity = new TemplateGroupEntity();
            entity.setToken(token);
            entity.setPage(currentPage + "");
            dao.templateGroupList(161, entity,
                    new ResponseResultListener() {

                        @Override
                        public void onSuccess() {
                            stopRefreshListView();
                            // A response that arrives after the user has switched tabs only stops
                            // the list's loading and leaves the display alone.
                            if (ViewType.TemplateGroup == viewType) {
                                updateUI();
                            }
                        }

                        @Override
                        public void onFailed(ErrorResponse errorMsg) {
                            // Rolls currentPage back to the page stored in TemplateGroupData, so
                            // the next load-more asks for the failed page again.
                            currentPage = TemplateGroupData.instance().getCurrentPage();
                            stopRefreshListView();
                        }

                        @Override
                        public void loginAgain() {
                            parentAct.openLoginAct();

                        }
                    });
        }
    }

    /**
     * Requests page myPage of the user's templates with an empty name filter; callers set myPage
     * first (1 for a reload, +1 for load-more). When no token is stored nothing is sent.
     */
    public void getMyTemplateList() {
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            TemplateEntity entity = new TemplateEntity();
            entity.setToken(token);
            entity.setPage(myPage);
            entity.setTempName("");
            entity.setType("0");

            dao.templateList(OperateCode.GET_MY_TEMPLATE_LIST, entity,
                    new ResponseResultListener() {

                        @Override
                        public void onSuccess() {
                            stopRefreshListView();
                            // As for the group request, a late response for a tab that is no
                            // longer shown does not redraw.
                            if (ViewType.MyTemplate == viewType) {
                                updateUI();
                            }
                        }

                        @Override
                        public void onFailed(ErrorResponse errorMsg) {
                            ToastHelper.showToast(errorMsg.getResDesc());
                            // Falls back to the last page actually loaded, so load-more asks for
                            // the page that failed again.
                            myPage = TemplateData.getMyCurrentPage();
                            stopRefreshListView();
                        }

                        @Override
                        public void loginAgain() {
                            // Stops the refresh and footer animations before the login screen
                            // opens, so the list is not left spinning.
                            stopRefreshListView();
                            parentAct.openLoginAct();

                        }
                    });

        }
    }

    /**
     * Called on every result path of the list requests, so the refresh header and footer end in
     * the same state.
     */
    protected void stopRefreshListView() {
        lvPlan.stopRefresh();
        lvPlan.resetFooter();
    }

    /**
     * Receives row actions from AllTemplateAdapter; stop and activate both go through the
     * confirmation dialog, and opening a row starts TemplateIntroduceActivity with the Template
     * passed as a Serializable under "userInfo".
     */
    TemplateActionListener listener = new TemplateActionListener() {

        @Override
        public void stopTemplateListener(Template template) {

            showTemplateActionDialog(template, false);
        }

        @Override
        public void openTemplateInfoAct(Template template) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("from_activity", true);
            bundle.putSerializable("userInfo", template);
            parentAct.startCOActivity(
                    TemplateIntroduceActivity.class, bundle);
        }

        @Override
        public void addTemplateListener(Template template) {

        }

        @Override
        public void activeTemplateListener(Template template) {

            showTemplateActionDialog(template, true);

        }

        @Override
        public void refreshTemplateListener() {

        }
    };
    /**
     * 分组是否显示，模板显示对组及搜索显示规则
     */

    private void setCurrentSearchView() {
        // The search type must match the tab, because SearchKeyView returns results through the
        // matching callback below.
        if (ViewType.TemplateGroup == viewType) {
            type = SearchType.templateGroup;
        } else {
            type = SearchType.myTemplate;
        }
        searchNoResultView.setVisibility(View.GONE);
        lvPlan.setVisibility(View.VISIBLE);
        searchView.setSearchConfig(type, new SearchKeyListener() {

            @Override
            public void searchTemplate(List<Template> templates) {
                // Results are ignored while the search box is hidden, so a late search callback
                // cannot overwrite the list.
                if (searchView.isShown()) {
                    // Search results are applied only on the user's-templates tab, and only when
                    // that tab already has templates; otherwise the empty layout stays as it is.
                    if (!ValueUtil.isListEmpty(templateList)
                            && (ViewType.MyTemplate == viewType)) {
                        llMyTemplateNull.setVisibility(View.GONE);
                        // An empty result shows the no-result view in place of the list.
                        if (ValueUtil.isListNotEmpty(templateList)
                                && ValueUtil.isListEmpty(templates)) {
                            searchNoResultView.setVisibility(View.VISIBLE);
                            lvPlan.setVisibility(View.GONE);
                        } else {
                            searchNoResultView.setVisibility(View.GONE);
                            lvPlan.setVisibility(View.VISIBLE);
                            // templateList now holds only the results, so a later stop or activate
                            // notifies the adapter with this filtered list.
                            templateList = templates;
                            adapter = new AllTemplateAdapter(parentAct, templates, null);
                            adapter.setTemplateActionlistener(listener);
                            lvPlan.setAdapter(adapter);
                            // Results are treated as a single page (1 of 1), so load-more stays
                            // inactive until the next full reload.
                            lvPlan.updateLoadEnableByPage(1, 1);
                        }
                    }
                }

            }

            @Override
            public void searchTemplateGroup(List<TemplateGroup> tgGroups) {
                if (searchView.isShown()) {
                    // Group results apply only when groups were already loaded and the group tab
                    // is current.
                    if (!ValueUtil.isListEmpty(groupList)) {
                        llMyTemplateNull.setVisibility(View.GONE);
                        if (ViewType.TemplateGroup == viewType) {

                            if (ValueUtil.isListEmpty(tgGroups)) {
                                searchNoResultView.setVisibility(View.VISIBLE);
                                lvPlan.setVisibility(View.GONE);

                            } else {
                                searchNoResultView.setVisibility(View.GONE);
                                lvPlan.setVisibility(View.VISIBLE);
                                // Results are rebuilt with the same title-row rule as the full
                                // group list and treated as one page.
                                initTemplateGroupList(tgGroups);
                                groupAdapter = new TemplateGroupItemAdapter(
                                        parentAct, groupList, false);
                                lvPlan.setAdapter(groupAdapter);
                                lvPlan.updateLoadEnableByPage(1, 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void searchProjectHosptial(List<ProjectHospital> projectHospitals) {

            }

            @Override
            public void searchProjectDoctor(List<UserInfo> userInfos) {

            }

            @Override
            public void searchNewCustomer(List<Customer> customers) {

            }

            @Override
            public void searchGroupCustomer(List<TemplateCustomer> customers) {

            }
        });
    }

    /**
     * Confirms with a stop message built from the template name and, if the user confirms, stops
     * the template.
     */
    protected void showStopTemplatgeDialog(final Template template) {
        String templateName = template.getTemplateName();
        String content = String.format(ValueUtil.getString(R.string.template_stop_dialog_content), templateName);
        DialogUtils.showDialog(parentAct, content, false, new DialogCallBack() {
            @Override
            public void onSure() {
                stopTemplate(template);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });

    }

    /**
     * Sends a stop request for one template id and records an analytics event; when no token is
     * stored, nothing is sent, shown or recorded.
     */
    protected void stopTemplate(final Template template) {
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            TemplateActionEntity entity = new TemplateActionEntity();
            entity.setToken(token);
            entity.setTemplateIds(template.getId());
            dao.stopTemplate(OperateCode.STOP_TEMPLATE, entity,
                    new ResponseResultListener() {

                        @Override
                        public void onSuccess() {

                            ToastHelper.showToast("停用方案成功");
                            // On success the row's status is changed locally so it updates at
                            // once, and then the user's list is reloaded.
                            template.setStatus(ActiveStatus.stopUse.getValue());
                            adapter.notifyDataSetChanged(templateList);
                            // The reload uses the current myPage, not page 1.
                            getMyTemplateList();
                        }

                        @Override
                        public void onFailed(ErrorResponse errorMsg) {

                            ToastHelper.showToast(errorMsg.getResDesc());
                        }

                        @Override
                        public void loginAgain() {

                            parentAct.openLoginAct();
                        }
                    });
            DialogUtils.waitDialog(parentAct);
            DataAnalysisManager.recordEvent("Doctor_My_Template_Stop");
        }
    }

    /**
     * Order matters: the search is cleared and retyped first, then the cached list for the new tab
     * is drawn at once, and last that tab is refetched from page 1 behind the wait dialog.
     */
    final void changeCurrentTabView() {
        searchView.clearSearch();
        setCurrentSearchView();
        refreshAdapter();
        switch (viewType) {
            case TemplateGroup:
                currentPage = 1;
                selectPosition = 0;
                getTemplateGroupList();
                DialogUtils.waitDialog(parentAct);
                break;
            case MyTemplate:
                myPage = 1;
                selectPosition = 0;
                getMyTemplateList();
                DialogUtils.waitDialog(parentAct);
                break;
            default:
                break;
        }
    }


    final void showTemplateActionDialog(final Template template, final boolean isActive) {
        String templateName = template.getTemplateName();
        // Picks the activate or stop message, each filled with the template name through
        // String.format.
        String content = isActive ? String.format(ValueUtil.getString(R.string.template_active_dialog_content), templateName)
                : String.format(ValueUtil.getString(R.string.template_stop_dialog_content), templateName);
        DialogUtils.showDialog(parentAct, content, false, new DialogCallBack() {
            @Override
            public void onSure() {
                if (isActive) {
                    activeTemplate(template);
                } else {
                    stopTemplate(template);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });

    }

    /**
     * Mirrors stopTemplate with a start request; on success the status becomes canUse and the
     * user's list is reloaded from the current page.
     */
    protected void activeTemplate(final Template template) {
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            TemplateActionEntity entity = new TemplateActionEntity();
            entity.setToken(token);
            entity.setTemplateIds(template.getId());
            dao.startTemplate(163, entity,
                    new ResponseResultListener() {

                        @Override
                        public void onSuccess() {

                            ToastHelper.showToast("启用方案成功");
                            template.setStatus(ActiveStatus.canUse.getValue());
                            adapter.notifyDataSetChanged(templateList);
                            getMyTemplateList();
                        }

                        @Override
                        public void onFailed(ErrorResponse errorMsg) {

                            ToastHelper.showToast(errorMsg.getResDesc());
                        }

                        @Override
                        public void loginAgain() {

                            parentAct.openLoginAct();
                        }
                    });
            DialogUtils.waitDialog(parentAct);
            DataAnalysisManager.recordEvent("Doctor_My_Template_Start");
        }
    }

    /**
     * Shown from refreshAdapter whenever the user's list is empty. A successful add reloads the
     * user's templates, which hides the empty layout once the list has entries.
     */
    private void showAddTemplateDialog() {
        if (dialog == null) {
            dialog = new AddTemplateDialog(parentAct);
        }
        // The isShowing check stops redraws during a reload from opening the dialog again or
        // recording a second show event.
        if (!dialog.isShowing()) {
            dialog.showWithCallBack(new AddTemplateCallBack() {
                @Override
                public void addTemplateSuccess(String code) {
                    getMyTemplateList();
                }
            });
            DataAnalysisManager.recordEvent("Doctor_My_Template_Show_Add_Template");
        }
    }
}
