/*
 * Lists the medical scales still waiting for the doctor to fill in, either their own or, when
 * opened from a team, that team's. Pull-to-refresh and the SimpleEvent subscriber reset to page 1,
 * and load-more advances the page; all three call getDoctorNeedWriteSurvey. That method first
 * shows cached page-1 data where allowed and then asks the server. updateNeedDoctorWriteData reads
 * count, paging and rows back from the WriteSurveyData singleton to set the title, the empty view,
 * the adapter and whether more pages may load. The EventBus registration made in registerEvents is
 * released in onDestroy.
 */
package com.lannorix.doctor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.view.TeamHeadView;
import com.lannorix.doctor.adapter.home.NeedWriteTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.data.WriteSurveyData;
import com.lannorix.doctor.bean.to.DoctorWriteCurveyEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.WriteTemplate;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoDataView;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NeedDoctorWriteTemplateActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.lv_doctor_write)
    ListView lvDoctorWrite;
    @ViewInject(R.id.refresh_view)
    XRefreshView refreshView;
    @ViewInject(R.id.no_data_view)
    NoDataView noDataView;
    @ViewInject(R.id.home_team_top_view)
    TeamHeadView teamTopView;

    /**
     * needWritePage is the page last requested or loaded and totalWritePage the page count from
     * the last server result; both start at 1.
     */
    private int needWritePage = 1;
    private int totalWritePage = 1;
    private Context mContext;
    private List<WriteTemplate> writeTemplates;
    private NeedWriteTemplateAdapter needWriteTemplateAdapter;
    /**是否来自团队*/
    private boolean isFromTeam;
    private Team team;

    @Override
    protected void installViews() {
        setContentView(R.layout.doctor_write_template);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "待完成医用量表");
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen stays in personal mode, with no team and isFromTeam false.
        if (ValueUtil.isEmpty(bundle)){
            return;
        }
        isFromTeam = bundle.getBoolean("from_activity");
        team = (Team) bundle.getSerializable("teamTo");
    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        if (isFromTeam){
            teamTopView.setVisibility(View.VISIBLE);
            teamTopView.fillData(this,team,true);
            // Clearing the stored data keeps rows from the personal list or another team off
            // screen before this team's list loads.
            WriteSurveyData.instance().clearData(); //重置本地数据，重新加载团队中的量表数据。
        }else{
            teamTopView.setVisibility(View.GONE);
        }
        noDataView.setHint(R.drawable.ic_no_data,"目前没有需要您填写的医用量表！");
        writeTemplates = new ArrayList<>();
        refreshView.setPullRefreshEnable(true);
        // initData is empty, so loads start only from this refresh listener or from the refresh
        // event below.
        refreshView.setAutoRefresh(true);
        refreshView.setHeadBgColor(R.color.backgroud_color);
        refreshView.setSilenceLoadMore();
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                needWritePage =1;
                getDoctorNeedWriteSurvey();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // On page 1 of 3 this requests page 2; on page 3 of 3 it only stops the load-more
                // indicator.
                if (needWritePage < totalWritePage) {
                    needWritePage++;
                    getDoctorNeedWriteSurvey();
                } else {
                    //已是最后一页
                    refreshView.stopLoadMore();
                }
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        // Only events flagged for refresh reload the list from page 1, and others are ignored; the
        // handler runs on the main thread because it updates views.
        if (event.isRefreshAnswerSurvery()) {
            needWritePage =1;
            getDoctorNeedWriteSurvey();
        }
    }
    @Override
    protected void initData() {
    }

    @Override
    protected void resumeData() {

    }


    public void getDoctorNeedWriteSurvey(){
        // token comes from the base activity; without it nothing is loaded, not even the cache.
        if (ValueUtil.isStrEmpty(token)){
            return;
        }
        try {
            //先检查是否有缓存数据，如果有先显示缓存数据
            if(needWritePage == 1 && !isFromTeam){
                // The cache is used only for page 1 of the personal list, so team lists and later
                // pages always wait for the server; the key is offset by doctor id, giving each
                // doctor a separate entry.
                String json = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.HOME_DOCTOR_WRITE_SURVEY.addOffset(
                        UserData.instance().getDocotrId()));
                if (ValueUtil.isStrNotEmpty(json)){
                    JsonParseData.instance().parseDoctorWriteSurveyList(json);
                    updateNeedDoctorWriteData(true);
                }
            }
        } catch (Exception e) {
            // A failing cache read or parse is only logged, so the network request below still
            // runs.
            e.printStackTrace();
        }
        DoctorWriteCurveyEntity entity = new DoctorWriteCurveyEntity();
        entity.setToken(UserData.instance().getToken());
        if (isFromTeam){
            // Team mode relies on team having been read from the extras.
            entity.setTeamId(team.getId()); //设置团队ID
        }
        entity.setPage(String.valueOf(needWritePage));
        dao.doctorSurveyList(200, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Success and failure both stop the refresh spinner and redraw from whatever
                // WriteSurveyData currently holds.
                refreshView.stopRefresh();
                updateNeedDoctorWriteData(false);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                refreshView.stopRefresh();
                updateNeedDoctorWriteData(false);
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 更新
     * @param useCache 是否是缓存
     */
    private void updateNeedDoctorWriteData(boolean useCache) {
        int total = WriteSurveyData.instance().getTotal();
        writeTemplates = WriteSurveyData.instance().getWriteSurveyList();
        // Cached data leaves the page counters alone; they are taken only from a fresh server
        // result, so load-more never acts on cached paging.
        if (!useCache){
            needWritePage = WriteSurveyData.instance().getCurrentPage();
            totalWritePage = WriteSurveyData.instance().getAllPageCount();
        }
        if (ValueUtil.isListNotEmpty(writeTemplates)){
            refreshView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // The title shows the total, so a total of 4 gives "待完成医用量表(4)".
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "待完成医用量表("+total+")");
            // A new adapter is set only for page 1; for later pages the existing adapter is
            // notified below.
            if (needWritePage == 1){
                needWriteTemplateAdapter = new NeedWriteTemplateAdapter(mContext, writeTemplates, true,isFromTeam);
                lvDoctorWrite.setAdapter(needWriteTemplateAdapter);
            }
        }else{
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "待完成医用量表");
            refreshView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        if (needWriteTemplateAdapter != null){
            needWriteTemplateAdapter.notifyDataSetChanged();
        }
        // On page 2 of 2 with rows, load-more is disabled and marked complete; on page 1 of 3, or
        // with an empty list, it is enabled again.
        if (needWritePage == totalWritePage && ValueUtil.isListNotEmpty(writeTemplates)) {
            //禁止加载更多
            refreshView.setPullLoadEnable(false);
            refreshView.setLoadComplete(true);
        } else {
            //允许加载更多
            refreshView.setAutoLoadMore(true);
            refreshView.setPullLoadEnable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
