/*
 * Lists the teams found by the last search, read from the shared TeamData list, under a title
 * built from the keyword passed under "modelkey". Tapping a team the doctor has not joined opens
 * ApplyJoinForSearchTeamActivity with that Team. Tapping a team already joined does nothing.
 */
package com.lannorix.doctor.activity.team.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.join.ApplyJoinForSearchTeamActivity;
import com.lannorix.doctor.adapter.team.SearchTeamAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamData;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 检索到的 团队  结果列表页面
 */
public class SearchTeamResultActivity extends BaseActivity {

    @ViewInject(R.id.tv_searchResult)
    private TextView tvSearchResult;
    @ViewInject(R.id.lv_searchTeamResult)
    private ListView lvSearchTeamResult;
    private SearchTeamAdapter adapter;

    private List<Team> resultList;
    private String searchCondition = "";

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_searchteam_result);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "检索结果");
    }

    @Override
    protected void registerEvents() {
        lvSearchTeamResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // resultList is the same list given to the adapter in updateUI, so positions
                    // match. An out-of-range position is caught below.
                    Team team = resultList.get(position);
                    int hasJoin = team.getHasDoctor();
                    //如果医生已经加入了当前团队，则不需要再申请加入此团队
                    if (BundleKey.JoinStatus.HasJoin.getValue() == hasJoin) {
                        return;
                    }
                    // The whole Team is passed as a Serializable under the same "modelkey" key
                    // that the QR screens read.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelkey", team);
                    startCOActivity(ApplyJoinForSearchTeamActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter starts on an empty list, which stays on screen when no extras arrive.
        resultList = new ArrayList<Team>();
        adapter = new SearchTeamAdapter(this, resultList);
        lvSearchTeamResult.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        if (ValueUtil.isEmpty(extras)) {
            return;
        }
        searchCondition = extras.getString("modelkey");
        updateUI();
    }

    private void updateUI() {
        // Replaces the initial empty list with the shared search results. If those are empty, both
        // the list and the title are left as they were.
        resultList = TeamData.getTeamList();
        if (ValueUtil.isListEmpty(resultList)) {
            return;
        }

        adapter.notifyDataSetChanged(resultList);
        String title = getString(R.string.search_team_title);
        // For example, the keyword 心内 with three teams gives “心内” followed by the
        // search_team_title string and 3条.
        tvSearchResult.setText("“" + searchCondition + "”" + title + resultList.size() + "条");
    }

    @Override
    protected void resumeData() {
    }
}
