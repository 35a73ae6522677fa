/*
 * Lets the doctor search teams by keyword and keeps a per-doctor history of up to ten keywords in
 * the local database. Typing updates searchCondition through the emoji filter callback. The search
 * button or a history row first records the keyword via checkSearchKey and then sends the search
 * request. On success the results are read from the shared TeamData list, and only the keyword is
 * handed to SearchTeamResultActivity, which reads that same list. historyList, the adapter and
 * llResult are kept in step by reloading from SearchTeamDB and calling updateSearchHistoryView.
 */
package com.lannorix.doctor.activity.team.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.ClearEditText;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.team.TeamHistoryAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.to.SearchTeamEntity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索团队的 界面
 * 点击搜索的 时候，打开 团队检索结果列表
 */
public class SearchTeamActivity extends BaseActivity {

    /**
     * Cap on stored history entries. checkSearchKey evicts one row when the list already holds
     * exactly this many.
     */
    private static final int Max_Size = 10;
    private Context mContext;

    @ViewInject(R.id.et_condition)
    ClearEditText etCondition;
    @ViewInject(R.id.tv_chooseCondition)
    TextView tvChooseCondition;
    @ViewInject(R.id.tv_searchTeam)
    TextView tvSearchTeam;
    @ViewInject(R.id.lv_search_history)
    ListView lvSearchHistory;
    @ViewInject(R.id.ll_result)
    LinearLayout llResult;
    //retain查询条件
    private String searchCondition = "";
    /**
     * Never reassigned in this class, so every request and every history row carries the Specialty
     * type value.
     */
    private BundleKey.SearchTeamType searchType = BundleKey.SearchTeamType.Specialty;

    private List<SearchTeamHistory> historyList;
    private TeamHistoryAdapter adapter;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_search_team);
        x.view().inject(this);
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "检索团队");
    }

    @Override
    protected void registerEvents() {
        // tvChooseCondition shares the listener but falls into the default branch, so clicking it
        // does nothing.
        tvChooseCondition.setOnClickListener(listener);
        tvSearchTeam.setOnClickListener(listener);

        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of historyList, such as the footer row, throws here and
                // is caught below.
                try {
                    SearchTeamHistory history = historyList.get(position);
                    etCondition.setText(history.getSearchKey());
                    if (ValueUtil.isStrNotEmpty(history.getSearchKey())) {
                        etCondition.setSelection(history.getSearchKey().length());
                    }

                    // searchCondition is assigned only by the emoji filter callback, so these
                    // calls use whatever that callback last stored.
                    checkSearchKey();
                    searchTeam();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        EmojiFilter.addTextCallback(this, etCondition, new EmojiFilter.CallBackText() {
            @Override
            public void back(String filt) {
                searchCondition = filt;
            }
        });

        // 获取并显示EditText焦点,并弹出输入键盘
        ViewUtil.showInputMethodManager(etCondition);
    }


    @Override
    protected void initData() {
        //查询历史记录
        getSearchTeamHistory();
    }

    // 根据用户当前登录的id，查询该用户 的搜索记录，按 时间 降序排序
    private void getSearchTeamHistory() {
        // findHistoryByDoctorId returns null when no doctor id is set. An empty list is swapped in
        // so later code can iterate it and add to it.
        historyList = SearchTeamDB.getInstance().findHistoryByDoctorId();
        if (ValueUtil.isListEmpty(historyList)) {
            historyList = new ArrayList<SearchTeamHistory>();
        }

        updateSearchHistoryView();
    }

    private View footView() {
        // Footer row with a clear action: it deletes the doctor's rows, reloads the list and hides
        // the history area.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.view_search_history_foot, null);
        LinearLayout llClearSearchHistory = (LinearLayout) footView.findViewById(R.id.ll_clear_search_history);
        llClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTeamDB.getInstance().clearALLHistory();
                getSearchTeamHistory();
                llResult.setVisibility(View.GONE);
            }
        });
        return footView;
    }

    private void updateSearchHistoryView() {
        // The adapter and footer are created only on the first call. Later calls hand the adapter
        // the newly loaded list, because getSearchTeamHistory replaces historyList with a new
        // object.
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new TeamHistoryAdapter(this, historyList);
            if (lvSearchHistory.getFooterViewsCount() < 1) {
                lvSearchHistory.addFooterView(footView(), null, true);
            }

            lvSearchHistory.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(historyList);
        }

        // The history area is visible only while at least one keyword is stored.
        if(ValueUtil.isListEmpty(historyList)){
            llResult.setVisibility(View.GONE);
        }else{
            llResult.setVisibility(View.VISIBLE);
        }
    }

    private void searchTeam() {
        SearchTeamEntity entity = new SearchTeamEntity();
        entity.setType(searchType.getValue());
        entity.setContent(searchCondition);

        dao.searchTeam(218, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Results come from TeamData rather than from the callback. An empty list shows a
                // toast instead of opening the result screen.
                List<Team> resultList = TeamData.getTeamList();
                if (ValueUtil.isListEmpty(resultList)) {
                    ToastHelper.showSysToast("很遗憾，没有检索到符合的团队！");
                    return;
                }

                Bundle bundle = new Bundle();
                // Only the keyword goes in the bundle, and the result screen uses it for its
                // title.
                bundle.putString("modelkey", searchCondition);
                startCOActivity(SearchTeamResultActivity.class, bundle);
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

        // 弹出等待框
        DialogUtils.waitDialog(this);
    }

    /**
     * 校验搜索关键字，并更新搜索历史记录
     */
    private void checkSearchKey() {
        if (StringUtil.isEmpty(searchCondition)) {
            return;
        }

        // The first keyword is stored directly. addSearchHistory then reloads the list and
        // refreshes the view.
        if (ValueUtil.isListEmpty(historyList)) {
            historyList = new ArrayList<SearchTeamHistory>();
            addSearchHistory();
            return;
        }

        // An exact match with any stored key leaves the history unchanged, so repeating a search
        // neither duplicates nor reorders it.
        boolean haskey = false;
        for (SearchTeamHistory each : historyList) {
            String key = each.getSearchKey();
            if (searchCondition.equals(key)) {
                haskey = true;
            }
        }
        if (haskey) {
            return;
        }

        try {
            // The list is sorted newest first, so index Max_Size - 1 holds the oldest entry. For
            // example, with ten keys stored, a new key removes the entry at index 9 from the list
            // and the database before it is added.
            if (historyList.size() == Max_Size) {
                SearchTeamHistory history = historyList.get(Max_Size - 1);
                historyList.remove(history);
                SearchTeamDB.getInstance().deleteHistory(history);
            }

            //添加到本地数据库中
            addSearchHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateSearchHistoryView();
    }

    private void addSearchHistory() {
        SearchTeamHistory history = new SearchTeamHistory();
        // The new row gets its createTime and doctorId from SearchTeamHistory's field initializers
        // when it is constructed.
        history.setSearchTeamType(searchType.getValue());
        history.setSearchKey(searchCondition);

        //添加到本地数据库中
        SearchTeamDB.getInstance().addSearchHistory(history);
        // Reloading from the database puts the saved row in its sorted place and refreshes the
        // list view.
        getSearchTeamHistory();
    }

    @Override
    protected void resumeData() {
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_searchTeam:
                    //判断是否需要搜索
                    if (StringUtil.isEmpty(searchCondition)) {
                        return;
                    }

                    checkSearchKey();
                    searchTeam();
                    break;
                default:
                    break;
            }
        }
    };
}
