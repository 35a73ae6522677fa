/*
 * Shows template search results in a pinned, expandable list and keeps a per-doctor search
 * history. A key typed into the search box or picked from the history runs searchData. In
 * SEARCH_MY mode that builds one group from SearchUtil. The result panel can then start
 * searchAllTemplate, a paged server request. Its success switches the mode to SEARCH_ALL and
 * rebuilds a second group through searchData(true). mGroupList and mChildList are shared by
 * searchData, clearGroupData, updatePinnedHeader and the adapter that setAdapter rebuilds.
 * Pull-to-refresh and EventBus refresh events choose their path by searchType.
 */
package com.lannorix.doctor.activity.home.template;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.PinnedListView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.view.HistorySearchView;
import com.lannorix.doctor.activity.home.template.view.SearchResultView;
import com.lannorix.doctor.adapter.SearchMyTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.SearchAllTemplateEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.HistorySearch;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.db.HistorySearchDB;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.SearchUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 方案搜索结果页面
 */
public class SearchTemplateResultActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener
        , PinnedListView.OnHeaderUpdateListener {
    /**
     * Passed to SearchUtil and decides whether the result panel offers a search of all templates;
     * only the "AddTemplate" caller sets it false.
     */
    private boolean searchMyTemplate = true;
    /**
     * Value of the "from_activity" extra; selects templateType in initData and is forwarded to
     * SearchUtil and to each new adapter.
     */
    private String actType;
    /**
     * Name given to the first result group; updatePinnedHeader compares group names against
     * MY_TEMPLATE to pick the header icon.
     */
    private String templateType = BundleKey.SearchTemplateTag.MY_TEMPLATE.getValue();

    private Customer customer;
    private Template template;
    /**
     * Read from the bundle only when actType is "sendtemplate", so it stays 0 for every other
     * caller.
     */
    private int formType;
    private SearchMyTemplateAdapter searchMyTemplateAdapter;

    //搜索历史
    private String uid;
    /**
     * History rows are stored per doctor uid; onClickItem in setAdapter adds the current searchKey
     * here.
     */
    private HistorySearchDB historySearchDB;
    private List<HistorySearch> historyList;
    /**
     * Current query, set by typed input or by a tapped history key; an empty value makes
     * searchData show the default hint instead of searching.
     */
    private String searchKey;

    //搜索类型
    private SearchType searchType = SearchType.SEARCH_MY;

    /**
     * searchType starts as SEARCH_MY, is reset to SEARCH_MY on every typed input, and becomes
     * SEARCH_ALL only after a successful searchAllTemplate response.
     */
    public enum SearchType {
        SEARCH_MY, SEARCH_ALL, SEARCH_TEAM
    }

    @ViewInject(R.id.searchTemplateView)
    private SearchView searchTemplateView;

    @ViewInject(R.id.lvResult)
    private PinnedListView lvResult;

    private SearchResultView resultView;

    @ViewInject(R.id.historySearchView)
    private HistorySearchView historySearchView;


    @ViewInject(R.id.refresh_view_template)
    private XRefreshView refreshViewTemplate;
    /**
     * Static, so the last successful server refresh time carries over to the next instance of this
     * screen through restoreLastRefreshTime.
     */
    private static long lastRefreshTime;

    /**
     * Results for the caller's own templates; in SEARCH_ALL mode it is reused as it was unless
     * searchData is called with isRefresh true.
     */
    private List<Template> searchMyTemplatelist;
    private List<Template> searchAllTemplatelist;

    /**
     * Parallel lists: group i's children are mChildList.get(i). Each list is handed to every
     * adapter setAdapter creates.
     */
    private List<Template> mGroupList;
    private List<List<Template>> mChildList;

    private Context mContext;
    private View footView;

    //分页数据
    private int page = 1;
    /**
     * page is overwritten from TemplateData after each successful response; load-more asks for
     * page + 1 only while page is below totalPage.
     */
    private int pageSize = 50;
    private int totalPage;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_search_template_result);
        setmTitleBarColor("#FF9933");
        // Injection must follow setContentView so the @ViewInject fields can be resolved from the
        // inflated layout.
        x.view().inject(this);
        mContext = this;
    }


    @Override
    protected void initData() {
        Bundle mBundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(mBundle)) {
            actType = mBundle.getString("from_activity");
            customer = (Customer) mBundle.getSerializable("model");
            template = (Template) mBundle.getSerializable("template");
        }
        // "PersonalTemplate" and "teamTemplate" set the same values as the field defaults. An
        // unknown or empty actType also keeps those defaults.
        if (ValueUtil.isStrNotEmpty(actType)) {
            if (actType.equals("sendtemplate")) {
                templateType = BundleKey.SearchTemplateTag.MY_TEMPLATE.getValue();
                searchMyTemplate = true;
                // mBundle is non-null here, because a non-empty actType could only come from it.
                formType = mBundle.getInt("fromType");
            } else if (actType.equals("AddTemplate")) {
                templateType = BundleKey.SearchTemplateTag.OFFICIAL_TEMPLATE.getValue();
                searchMyTemplate = false;
            } else if (actType.equals("PersonalTemplate")) {
                templateType = BundleKey.SearchTemplateTag.MY_TEMPLATE.getValue();
                searchMyTemplate = true;
            } else if (actType.equals("teamTemplate")) {
                templateType = BundleKey.SearchTemplateTag.MY_TEMPLATE.getValue();
                searchMyTemplate = true;
            }
        }
    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        refreshViewTemplate.setPullRefreshEnable(true);
        refreshViewTemplate.restoreLastRefreshTime(lastRefreshTime);
        // Starts a refresh right away, which reaches onRefresh below while searchType is still
        // SEARCH_MY.
        refreshViewTemplate.setAutoRefresh(true);

        // The footer carries the result/hint panel; the count check keeps it from being added
        // twice to the list.
        footView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.footerview_template_list, null);
        resultView = (SearchResultView) footView.findViewById(R.id.searchResultView);
        setAdapter();
        resultView.setVisibility(View.VISIBLE);
        resultView.show(SearchResultView.ResultType.DEFAULT_HINT);
        if (lvResult.getFooterViewsCount() < 1) {
            lvResult.addFooterView(footView);
        }
        refreshViewTemplate.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // In SEARCH_ALL mode a refresh reloads page 1 from the server. Otherwise the
                // search is rerun and the spinner is stopped at once.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    if (searchType == SearchType.SEARCH_ALL) {
                        onreFershData();
                    } else {
                        searchData(true);
                        refreshViewTemplate.stopRefresh();
                    }
                } else {
                    refreshViewTemplate.stopRefresh(false);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Example: page 2 with totalPage 3 asks for page 3. In SEARCH_MY mode or on
                    // the last page nothing is requested.
                    if (searchType == SearchType.SEARCH_ALL && page < totalPage) {
                        page = page + 1;
                        searchAllTemplate();
                    }
                } else {
                    refreshViewTemplate.stopLoadMore();
                }
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        mChildList = new ArrayList<>();
        mGroupList = new ArrayList<>();
        searchMyTemplatelist = new ArrayList<>();

        // Doctor id as a string, the key under which history rows are saved, read and cleared.
        uid = UserData.instance().getDocotrId() + "";

        historySearchDB = new HistorySearchDB(mContext);
        try {
            // getHistoryData already returns at most ten rows, newest first. The history view
            // shows whenever any rows exist.
            historyList = getHistoryData();
            if (ValueUtil.isListNotEmpty(historyList)) {
                List<HistorySearch> localist = new ArrayList<>();
                localist.addAll(historyList);
                Collections.reverse(localist);
                if (localist.size() > 10) {
                    historyList = localist.subList(0, 10);
                }
                historySearchView.setVisibility(View.VISIBLE);
                onRefershSearchView(historyList);
            } else {
                historySearchView.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                // No query has been entered yet at this point, so the default hint is what
                // normally shows.
                if (StringUtil.isNotEmpty(searchKey)) {
                    resultView.show(SearchResultView.ResultType.NO_DATA);
                } else {
                    resultView.show(SearchResultView.ResultType.DEFAULT_HINT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //搜索框的回调接口
        searchTemplateView.configure(this, R.drawable.btn_search, R.color.text_darkgray, "方案/适用", new SearchView.Callback() {
            @Override
            public void InputText(Object object) {
                // Every new input starts over in SEARCH_MY mode, so paging is switched off until a
                // search of all templates succeeds.
                searchType = SearchType.SEARCH_MY;
                searchKey = object.toString();
                historyList = getHistoryData();
                refreshViewTemplate.setPullLoadEnable(false);
                refreshViewTemplate.setLoadComplete(true);
                if (ValueUtil.isListNotEmpty(historyList)) {
                    historySearchView.setVisibility(View.VISIBLE);
                    onRefershSearchView(historyList);
                }
                clearGroupData();
                // With an empty key and saved history, the history list takes the place of the
                // result panel.
                if (ValueUtil.isListNotEmpty(historyList) && ValueUtil.isStrEmpty(searchKey)) {
                    resultView.setVisibility(View.GONE);
                    historySearchView.setVisibility(View.VISIBLE);
                }
                // isRefresh false: in SEARCH_MY mode the flag has no effect, because the list is
                // always rebuilt.
                searchData(false);
            }

            @Override
            public void LeftBack() {
                finish();
            }
        });
        resultView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on touch and returns false, so the view still gets the event.
                ViewUtil.hideInputMethodManager(resultView);
                return false;
            }
        });

        lvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtil.hideInputMethodManager(resultView);
                return false;
            }
        });

    }

    /**
     * Restarts paging at page 1 before calling the server. When offline it only reports the error
     * and ends the refresh as failed.
     */
    private void onreFershData() {
        if (NetUtil.isNetworkAvailable(mContext)) {
            refreshViewTemplate.setPullRefreshEnable(true);
            // Prepares the refresh view for silent load-more while page 1 is fetched again.
            refreshViewTemplate.setSilenceLoadMore();
            page = 1;
            searchAllTemplate();
        } else {
            ToastHelper.showError(getString(R.string.network_error));
            refreshViewTemplate.stopRefresh(false);
        }
    }

    //接受刷新模版列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Same routing as pull-to-refresh, except that offline it shows a toast instead of
        // stopping a refresh.
        if (event.isRefreshSearchTemplate()) {
            if (NetUtil.isNetworkAvailable(mContext)) {
                if (searchType == SearchType.SEARCH_ALL) {
                    onreFershData();
                } else {
                    searchData(true);
                    refreshViewTemplate.stopRefresh();
                }
            } else {
                ToastHelper.showError(getString(R.string.network_error));
            }
        }
    }

    @Override
    protected void resumeData() {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //刷新搜索历史
    private void onRefershSearchView(List<HistorySearch> historySearchs) {
        // Each update passes a new callback that reloads history and calls this method again, so
        // the history view always shows the current rows.
        historySearchView.updateUI(historySearchs, new HistorySearchView.CallBackKey() {
            @Override
            public void backKey(String key) {
                searchKey = key;
                historyList = getHistoryData();
                if (ValueUtil.isListEmpty(historyList)) {
                    historySearchView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.show(SearchResultView.ResultType.DEFAULT_HINT);
                } else {
                    historySearchView.setVisibility(View.VISIBLE);
                    onRefershSearchView(historyList);
                }
                // A tapped history key is searched in the current mode. In SEARCH_ALL mode this
                // reloads page 1 from the server; otherwise the search runs through SearchUtil.
                if (searchType == SearchType.SEARCH_ALL) {
                    onreFershData();
                } else {
                    searchData(false);
                }
                // Copies the chosen key into the search box so the shown query matches searchKey.
                searchTemplateView.setEtSearch(key);
            }

            @Override
            public void onClear() {
                // Removes every history row for this doctor and hides the history view.
                historySearchDB.delete(HistorySearch.class, "uid=?", uid);
                historySearchView.setVisibility(View.GONE);
            }

            @Override
            public void onDeleteItem(String key) {
                // Deletes rows whose key matches, then re-reads the doctor's history. An empty
                // result falls back to the default hint.
                historySearchDB.delete(HistorySearch.class, "key=?", key);
                historyList = getHistoryData();
                if (ValueUtil.isListEmpty(historyList)) {
                    historySearchView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.show(SearchResultView.ResultType.DEFAULT_HINT);
                }
                onRefershSearchView(historyList);
            }
        });
    }

    //获取当前医生的搜索历史，最新的在前，最多10条
    private List<HistorySearch> getHistoryData() {
        // Reverses the stored order and keeps the first ten. Example: 15 rows come back as the
        // 15th to the 6th. An empty or null result is returned unchanged.
        List<HistorySearch> localList = historySearchDB.findAll(HistorySearch.class, "uid=?", uid);
        if (ValueUtil.isListNotEmpty(localList)) {
            Collections.reverse(localList);
            if (localList.size() > 10) {
                localList = localList.subList(0, 10);
            }
        }
        return localList;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Returning false lets the list run its default child click handling; item actions come
        // through the adapter callback instead.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the list's default expand and collapse on group taps.
        return false;
    }

    @Override
    public View getPinnedHeader() {
        // The header view is inflated first but discarded when there are no child lists, so no
        // pinned header shows for an empty result.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.group_expandablelistview_item2, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (ValueUtil.isListEmpty(mChildList)) {
            return null;
        }
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (ValueUtil.isListNotEmpty(mGroupList) && mGroupList.size() > 0) {
            if (ValueUtil.isListNotEmpty(mChildList)) {
                // The header mirrors the group at the top of the list. MY_TEMPLATE groups get the
                // template icon, and all other names get the hospital logo.
                Template firstVisibleGroup = (Template) searchMyTemplateAdapter.getGroup(firstVisibleGroupPos);

                ImageView templateTypeUrl = (ImageView) headerView
                        .findViewById(R.id.group_templatelist_item_imageview);
                TextView templateType = (TextView) headerView
                        .findViewById(R.id.group_templatelist_item_templatetype);
                String type = firstVisibleGroup.getTemplateName();
                if (ValueUtil.isStrNotEmpty(firstVisibleGroup.getTemplateName())) {
                    templateType.setText(type);
                    if (firstVisibleGroup.getTemplateName().equals(BundleKey.SearchTemplateTag.MY_TEMPLATE.getValue())) {
                        templateTypeUrl.setImageResource(R.drawable.template);
                    } else if (firstVisibleGroup.getTemplateName().equals(BundleKey.SearchTemplateTag.ALL_TEMPLATE.getValue())) {
                        templateTypeUrl.setImageResource(R.drawable.icon_hospital_logo);
                    } else {
                        templateTypeUrl.setImageResource(R.drawable.icon_hospital_logo);
                    }
                } else {
                    // A group with an empty name clears the header text and keeps the previous
                    // icon.
                    templateType.setText("");
                }
            }
        }
    }


    //搜索组数据
    private void searchData(boolean isRefresh) {
        // An empty key rebuilds the adapter over the current lists and shows the default hint
        // instead of searching.
        if (StringUtil.isNotEmpty(searchKey)) {
            historySearchView.setVisibility(View.GONE);
            switch (searchType) {
                case SEARCH_MY:
                    // Builds one group named templateType when results exist; clearGroupData runs
                    // first so old groups never stay.
                    searchMyTemplatelist = SearchUtil.instance().searchTemplateList(searchMyTemplate, actType, searchKey);
                    clearGroupData();
                    if (ValueUtil.isListNotEmpty(searchMyTemplatelist)) {
                        Template myTemplate = new Template();
                        myTemplate.setTemplateName(templateType);
                        mGroupList.add(myTemplate);
                        mChildList.add(searchMyTemplatelist);
                    }
                    updateUI(searchMyTemplatelist);
                    break;
                case SEARCH_ALL:
                    resultView.setVisibility(View.GONE);
                    // With isRefresh true the caller's own results are fetched again.
                    // "PersonalTemplate" keeps its own actType and every other caller searches as
                    // "sendtemplate". With false the earlier list is reused.
                    if (isRefresh) {
                        if (actType.equals("PersonalTemplate")) {
                            searchMyTemplatelist = SearchUtil.instance().searchTemplateList(searchMyTemplate, actType, searchKey);
                        } else {
                            searchMyTemplatelist = SearchUtil.instance().searchTemplateList(searchMyTemplate, "sendtemplate", searchKey);
                        }
                    }
                    clearGroupData();
                    if (ValueUtil.isListNotEmpty(searchMyTemplatelist)) {
                        Template myTemplate = new Template();
                        myTemplate.setTemplateName(templateType);
                        mGroupList.add(myTemplate);
                        mChildList.add(searchMyTemplatelist);
                    }
                    // Server results are read back through SearchUtil. Only templates whose
                    // isHasTemplate is false go into the second group, named ALL_TEMPLATE.
                    List<Template> searchList = SearchUtil.instance().searchTemplateList(searchMyTemplate, "searchAllTemplate", searchKey);
                    searchAllTemplatelist = new ArrayList<>();
                    if (ValueUtil.isListNotEmpty(searchList)) {
                        for (Template bean : searchList) {
                            if (!bean.isHasTemplate()) {
                                searchAllTemplatelist.add(bean);
                            }
                        }
                    }
                    if (ValueUtil.isListNotEmpty(searchAllTemplatelist)) {
                        Template allTemplate = new Template();
                        allTemplate.setTemplateName(BundleKey.SearchTemplateTag.ALL_TEMPLATE.getValue());
                        mGroupList.add(allTemplate);
                        mChildList.add(searchAllTemplatelist);
                    }
                    // updateUI gets only the all-templates list, so an empty second group takes
                    // the no-data branch even when the caller's own group has entries.
                    updateUI(searchAllTemplatelist);
                    break;
                default:
                    break;
            }
        } else {
            setAdapter();
            resultView.setVisibility(View.VISIBLE);
            resultView.show(SearchResultView.ResultType.DEFAULT_HINT);
        }
    }

    private void clearGroupData() {
        if (ValueUtil.isListNotEmpty(mGroupList)) {
            mGroupList.clear();
        }
        if (ValueUtil.isListNotEmpty(mChildList)) {
            mChildList.clear();
        }
        if (null != searchMyTemplateAdapter) {
            searchMyTemplateAdapter.notifyDataSetChanged();
        }
    }


    //搜索全部模版 API 210
    public void searchAllTemplate() {
        //判断登录
        String token = UserData.instance().getToken();
        // Without a token no request is sent, and any pending load-more is ended.
        if (ValueUtil.isStrEmpty(token)) {
            refreshViewTemplate.stopLoadMore();
            return;
        }
        //配置参数
        SearchAllTemplateEntity searchEntity = new SearchAllTemplateEntity();
        searchEntity.setToken(token);
        searchEntity.setPageNum(page);
        searchEntity.setPageSize(pageSize);
        searchEntity.setTemplateName(searchKey);
        searchEntity.setType(2);

        // On success the mode switches to SEARCH_ALL and paging state comes from TemplateData.
        // Example: page 3 of 3 turns load-more off and marks loading complete.
        dao.searchTemplates(210, searchEntity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                resultView.setVisibility(View.GONE);
                searchType = SearchType.SEARCH_ALL;
                refreshViewTemplate.stopRefresh();
                lastRefreshTime = System.currentTimeMillis();
                refreshViewTemplate.stopLoadMore();
                //获取总页数
                page = TemplateData.getCurrentPage();
                totalPage = TemplateData.getPageCount();
                if (page == totalPage) {
                    refreshViewTemplate.setPullLoadEnable(false);
                    refreshViewTemplate.setLoadComplete(true);
                } else {
                    refreshViewTemplate.setPullLoadEnable(true);
                }
                // Rebuilds both groups from fresh data, now in SEARCH_ALL mode.
                searchData(true);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                refreshViewTemplate.stopRefresh();
                refreshViewTemplate.stopLoadMore();

                resultView.setVisibility(View.VISIBLE);
                resultView.show(SearchResultView.ResultType.AGAIN_SEARCH, new SearchResultView.CallBack() {
                    @Override
                    public void onAllTemplate() {

                    }

                    @Override
                    public void againSearch() {
                        resultView.show(SearchResultView.ResultType.SEARCHING);
                        onreFershData();
                    }
                });
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                // The server asked for a new login, so the login screen opens.
                openLoginAct();
            }
        });
    }

    /**
     * Non-empty results rebuild the adapter. In SEARCH_ALL mode the list then scrolls to the last
     * group, on page 1 only when there are at least two groups.
     */
    private void updateUI(List<Template> searchedTemList) {
        if (ValueUtil.isListNotEmpty(searchedTemList)) {
            setAdapter();
            if (searchType == SearchType.SEARCH_ALL) {
                resultView.setVisibility(View.GONE);
                if (searchMyTemplateAdapter.getGroupCount() > 0) {
                    int groupPosition = searchMyTemplateAdapter.getGroupCount() - 1;
                    if (page == 1) {//滑动到最后一个组
                        if (searchMyTemplateAdapter.getGroupCount() > 1) {
                            lvResult.setSelectedGroup(groupPosition);
                        }
                    } else {
                        lvResult.setSelectedGroup(groupPosition);
                        // On later pages, if the last group has more than pageSize * 2 (100)
                        // children, the list jumps back that far. Example: 150 children selects
                        // child 50.
                        if (searchMyTemplateAdapter.getChildrenCount(groupPosition) > pageSize * 2) {
                            int pos = searchMyTemplateAdapter.getChildrenCount(groupPosition) - pageSize * 2;
                            lvResult.setSelectedChild(groupPosition, pos, true);
                        }
                    }
                }
            } else {
                resultView.setVisibility(View.VISIBLE);
                // SEARCH_MY results for a caller with searchMyTemplate true also offer a search of
                // all templates. Otherwise the panel is hidden.
                if (searchMyTemplate) {
                    resultView.show(SearchResultView.ResultType.ALL_TEMPLATE, new SearchResultView.CallBack() {
                        @Override
                        public void onAllTemplate() {
                            btnSearchAllTemplate(false);
                        }

                        @Override
                        public void againSearch() {

                        }
                    });
                } else {
                    resultView.setVisibility(View.GONE);
                }
            }

        } else {
            resultView.setVisibility(View.VISIBLE);
            // No results in SEARCH_MY mode: with a key, the panel offers a search of all templates
            // or reports no data, depending on searchMyTemplate.
            if (searchType == SearchType.SEARCH_MY) {
                setAdapter();
                if (StringUtil.isNotEmpty(searchKey)) {
                    if (searchMyTemplate) {
                        resultView.show(SearchResultView.ResultType.NO_DATA_FOR_SEARCH_ALL, new SearchResultView.CallBack() {
                            @Override
                            public void onAllTemplate() {
                                btnSearchAllTemplate(true);
                            }

                            @Override
                            public void againSearch() {
                            }
                        });
                    } else {
                        resultView.show(SearchResultView.ResultType.NO_DATA_FOR_CHILD);
                    }
                } else {
                    resultView.show(SearchResultView.ResultType.DEFAULT_HINT);
                }
            } else if (searchType == SearchType.SEARCH_ALL) {
                // Both groups empty turns paging off. If only the caller's own group has results,
                // group 0 is expanded and the panel reports no further data.
                if (ValueUtil.isListEmpty(searchMyTemplatelist) && ValueUtil.isListEmpty(searchAllTemplatelist)) {
                    setAdapter();
                    if (searchMyTemplate) {
                        resultView.show(SearchResultView.ResultType.NO_DATA_FOR_CHILD);
                    }
                    refreshViewTemplate.setPullLoadEnable(false);
                    refreshViewTemplate.setLoadComplete(true);
                } else if (ValueUtil.isListNotEmpty(searchMyTemplatelist) && ValueUtil.isListEmpty(searchAllTemplatelist)) {
                    lvResult.expandGroup(0);
                    resultView.show(SearchResultView.ResultType.NO_DATA);
                }
            }
        }
    }

    //搜索全部模版
    private void btnSearchAllTemplate(boolean isMytemplateNull) {
        // The flag only picks the "searching" message, depending on whether the caller's own
        // search came back empty. Offline it shows a toast and sends no request.
        if (NetUtil.isNetworkAvailable(mContext)) {
            resultView.setVisibility(View.VISIBLE);
            if (isMytemplateNull) {
                resultView.show(SearchResultView.ResultType.SEARCHING_NOMYTEMPLATE);
            } else {
                resultView.show(SearchResultView.ResultType.SEARCHING);
            }
            searchAllTemplate();
        } else {
            ToastHelper.showError(getString(R.string.network_error));
        }
    }


    private void setAdapter() {
        // A new adapter is built on every call so it picks up the current searchKey, actType and
        // lists.
        searchMyTemplateAdapter = new SearchMyTemplateAdapter(mContext, mGroupList,
                mChildList, searchKey, actType, customer, template, formType, new SearchMyTemplateAdapter.CallBackClick() {
            @Override
            public void onClickItem() {
                // When an item is clicked, the current key is saved to history only if this doctor
                // has no row with the same key yet.
                try {
                    if (ValueUtil.isStrNotEmpty(searchKey)) {
                        List<HistorySearch> listSearch = historySearchDB.findAll(HistorySearch.class, "uid=?", uid);
                        boolean isGoging = false;
                        for (HistorySearch historySearch : listSearch) {
                            if (ValueUtil.isStrNotEmpty(historySearch.getKey())) {
                                if (historySearch.getKey().equals(searchKey)) {
                                    isGoging = true;
                                    break;
                                }
                            }
                        }
                        if (!isGoging) {
                            HistorySearch historySearch = new HistorySearch();
                            historySearch.setKey(searchKey);
                            historySearch.setUid(uid);
                            historySearchDB.replace(historySearch);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        lvResult.setAdapter(searchMyTemplateAdapter);

        // Every group is expanded after each rebuild, since the new adapter starts with all groups
        // collapsed.
        int groupCount = searchMyTemplateAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            lvResult.expandGroup(i);
        }
        lvResult.setOnHeaderUpdateListener(this);
        lvResult.setOnChildClickListener(this);
        lvResult.setOnGroupClickListener(this);
        searchMyTemplateAdapter.notifyDataSetChanged();
    }
}
