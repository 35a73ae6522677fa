/*
 * Shows a paged list of questionnaires that patients recently submitted, for the signed-in doctor
 * or for a team passed in the extras. Pull-to-refresh, auto load-more and an EventBus refresh
 * event all set nearPage and call getFinishedSurveylist. In personal mode, on page 1 it first
 * shows a cached copy and then requests the page from the server. The shared
 * ReceiverFinishedSurveyData holds the parsed result, and updateNearReceiveData copies its list,
 * page counters and total into the adapter, the title and the load-more state. Registration with
 * EventBus in registerEvents is paired with unregistration in onDestroy.
 */
package com.lannorix.doctor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.view.TeamHeadView;
import com.lannorix.doctor.adapter.home.NeedWriteTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.ReceiverFinishedSurveyData;
import com.lannorix.doctor.bean.data.UserData;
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

/**
 *最近收到的量表列表界面
 */
public class ReceiveTemplateActivity extends BaseActivity {

    @ViewInject(R.id.lvReceive)
    ListView lvReceive;
    @ViewInject(R.id.xRefreshView)
    XRefreshView refreshView;
    @ViewInject(R.id.noDataView)
    NoDataView noDataView;
    @ViewInject(R.id.teamheadview)
    TeamHeadView teamTopView;
    private Context mContext;
    private NeedWriteTemplateAdapter nearReceiveTemplateAdapter;
    private List<WriteTemplate> nearReceiveTemplates;
    /**
     * Current page, 1-based. It is set by the callers before a request and overwritten from the
     * server response on success.
     */
    private int nearPage=1;
    /**
     * Starts at 1, so until the first response arrives, load-more treats page 1 as the last page.
     */
    private int totalNearPage=1;
    private Team team;
    private boolean isFromTeam;


    @Override
    protected void installViews() {
        setContentView(R.layout.fragment_received_template);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "最近收到的量表");
        mContext = this;
        Bundle bundle= getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
       isFromTeam= bundle.getBoolean("from_activity",false);
       team=(Team)bundle.getSerializable("teamTo");

    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        if(isFromTeam){
            teamTopView.setVisibility(View.VISIBLE);
            teamTopView.fillData(this,team,true);
            // In team mode the shared data is cleared here, because the cache preload below runs
            // only in personal mode.
            ReceiverFinishedSurveyData.instance().clearData();
        }else{
            teamTopView.setVisibility(View.GONE);
        }
        noDataView.setHint(R.mipmap.customer_null,"您最近没有收到新提交的量表！");
        nearReceiveTemplates=new ArrayList<>();
        refreshView.setPullRefreshEnable(true);
        refreshView.setAutoRefresh(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setHeadBgColor(R.color.home_refresh_bg_color);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                nearPage = 1;
                getFinishedSurveylist();

            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // For example, with nearPage 2 and totalNearPage 3, page 3 is requested. With 3
                // and 3, the spinner is stopped and no request is made.
                if (nearPage < totalNearPage) {
                    nearPage++;
                    getFinishedSurveylist();
                } else {
                    refreshView.stopLoadMore();
                }

            }
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }

        });

    }

    /**
     * Delivered on the main thread so the request and UI updates run there; only events with the
     * near-receive refresh flag reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent message) {
        if (message.isRefreshNearReceiveSurvery()){
            nearPage = 1;
            getFinishedSurveylist();
        }
    }
    /**
     * 获取最近收到的提交的量表
     */
    private void getFinishedSurveylist() {
        try{
            // The cache shortcut applies only to the first page of the personal list; team lists
            // and later pages go straight to the network.
            if(nearPage==1&&!isFromTeam){
                ReceiverFinishedSurveyData.instance().clearData();
                // The cache entry is keyed per doctor id, so one doctor's cached list is not shown
                // to another.
                String data=LruCacheUtil.get(LruCacheUtil.DoctorCacheType.HOME_DOCTOR_NEAR_RECEIVE_SURVEY.addOffset(UserData.instance().getDocotrId()));
                if(ValueUtil.isStrNotEmpty(data)){
                    JsonParseData.instance().parseReceiverFinishedSurveylist(data);
                    updateNearReceiveData(true);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        final DoctorWriteCurveyEntity to = new DoctorWriteCurveyEntity();
        to.setToken(UserData.instance().getToken());
        if(isFromTeam){
            to.setTeamId(team.getId());
        }
        to.setPage(String.valueOf(nearPage));
        // Captures the page this request was for, so the failure handler can tell whether a newer
        // request has changed nearPage since.
        final int requestedPage = nearPage;
        dao.receiveSurvey(205, to, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateNearReceiveData(false);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                // Rolls back a failed load-more so the next scroll retries the same page. For
                // example, a failed page-2 request with nearPage still 2 sets it back to 1. If a
                // refresh has reset nearPage to 1 in the meantime, it is left alone.
                if (requestedPage > 1 && nearPage == requestedPage) {
                    nearPage = requestedPage - 1;
                }
                Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * When isLoadCache is true, page counters are left alone, and the refresh indicators keep
     * running until the network answers.
     */
    private void updateNearReceiveData(boolean isLoadCache) {
        nearReceiveTemplates = ReceiverFinishedSurveyData.instance().getWriteSurveyList();
        if(!isLoadCache){
            refreshView.stopRefresh();
            refreshView.stopLoadMore();
            // Page counters come from the response rather than from the requested value.
            nearPage=ReceiverFinishedSurveyData.instance().getCurrentPage();
            totalNearPage=ReceiverFinishedSurveyData.instance().getAllPageCount();
        }
        int total=ReceiverFinishedSurveyData.instance().getTotal();
        // The adapter is rebuilt only for a non-empty first page. Later pages reuse the existing
        // adapter and rely on notifyDataSetChanged.
        if (ValueUtil.isListNotEmpty(nearReceiveTemplates)&&nearPage==1) {
            nearReceiveTemplateAdapter = new NeedWriteTemplateAdapter(mContext, nearReceiveTemplates, false,isFromTeam);
            lvReceive.setAdapter(nearReceiveTemplateAdapter);
        }
        if (nearReceiveTemplateAdapter != null) {
            nearReceiveTemplateAdapter.notifyDataSetChanged();
        }
        if(ValueUtil.isListNotEmpty(nearReceiveTemplates)){
            refreshView.setVisibility(View.VISIBLE);
            // The title includes the total count only while the list has entries.
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "最近收到的量表"+"("+total+")");
            noDataView.setVisibility(View.GONE);
        }else{
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "最近收到的量表");
            refreshView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        // On the last page of a non-empty list, load-more is switched off and marked complete;
        // otherwise it is re-enabled. For example, when the cache loads with totalNearPage still
        // 1, this branch disables load-more until the network response sets the real page count.
        if((nearPage==totalNearPage)&&ValueUtil.isListNotEmpty(nearReceiveTemplates)){
            refreshView.setPullLoadEnable(false);
            refreshView.setLoadComplete(true);
        }else{
            refreshView.setAutoLoadMore(true);
            refreshView.setPullLoadEnable(true);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
