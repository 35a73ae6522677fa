/*
 * Shows the signed-in user's credit balance above a paged list of credit log entries. initData
 * builds the adapter and calls doGetCreditNumDetail, which sends a request for currentPage and, on
 * page 1 only, also replays a cached JSON copy through the same parser so the list can fill before
 * the server answers. A successful response and the cached replay both end in updateUI. updateUI
 * reads the page counters and the list back from the CreditNumData singleton, not from the
 * response itself. Pull-to-refresh resets to page 1, and load-more advances currentPage until it
 * reaches allCount.
 */
package com.lannorix.doctor.activity.my.creditnum;

import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CreditNumAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CreditNumData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CreditNumEntity;
import com.lannorix.doctor.bean.vo.CreditNum;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通护币明细
 */
public class CreditNumDetailActivity extends BaseActivity {
    /** 明细列表 */
    @ViewInject(R.id.lv_detail)
    private XListView lvDetail;
    /** 通护币数量 */
    @ViewInject(R.id.tv_credit_num_detail)
    private TextView tvCreditNumDetail;

    /**
     * Set in initData and read by updateUI for the balance shown at the top.
     */
    private UserInfo user;

    private List<CreditNum> dataList;
    /**
     * 1-based page number sent as the request's page field; updateUI overwrites it with the page
     * stored in CreditNumData after each parse.
     */
    private int currentPage = 1;
    /**
     * Starts at 1, the same as currentPage, so load-more sends nothing until parsed data reports
     * more pages.
     */
    private int allCount = 1;
    private CreditNumAdapter adapter;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_credit_detail);
        x.view().inject(this);

        initTitleSyle(Titlebar.TitleSyle.CreditRule,
                R.string.act_title_credit_num_detail);
        mTitleBar.setTitleBackgroundImage(R.drawable.app_title_bg);
        setmTitleBarBg();
    }

    @Override
    protected void registerEvents() {
        mTitleBar.updateNetStatus(true);
        lvDetail.setNoMoreDataContent("暂无更多明细");
        lvDetail.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                doGetCreditNumDetail();
            }

            @Override
            public void onLoadMore() {
                // On the last page, e.g. currentPage 3 with allCount 3, no request is sent and the
                // list's loading indicator is just stopped.
                if (currentPage == allCount) {
                    lvDetail.stopRefresh();
                } else {
                    // Incremented before the call because doGetCreditNumDetail reads currentPage
                    // when it builds the request.
                    ++currentPage;
                    doGetCreditNumDetail();
                }
            }
        });
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCOActivity(CreditNumRuleActivity.class);
                DataAnalysisManager
                        .recordEvent("Doctor_CreditNum_Rule_Click");
            }
        });
    }

    @Override
    protected void initData() {
        user = UserData.instance().getUser();
        // With no user, no adapter is created and no request is sent.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        dataList = new ArrayList<>();
        adapter = new CreditNumAdapter(CreditNumDetailActivity.this, dataList);
        lvDetail.setAdapter(adapter);
        doGetCreditNumDetail();
    }

    @Override
    protected void resumeData() {
    }

    protected void updateUI() {
        /** 通护币数量 */
        {
            int creditNum = user.getCreditNum();
            tvCreditNumDetail.setText("" + creditNum);
        }
        /** 分页处理 */
        {
            // The counters come from the shared store, so the last parsed data, whether from cache
            // or server, replaces the local values before updateLoadEnableByPage receives them.
            currentPage = CreditNumData.instance().getCurrentPage();
            allCount = CreditNumData.instance().getAllPageCount();
            lvDetail.updateLoadEnableByPage(currentPage, allCount);
        }
        /** 数据 **/
        {
            // The field is replaced by the store's list; a null or empty list skips the adapter
            // update, leaving the previous rows on screen.
            dataList = CreditNumData.instance().getCreditNumList();
            if (ValueUtil.isListNotEmpty(dataList)) {
                adapter.notifyDataSetChanged(dataList);
            }
        }
    }

    private void doGetCreditNumDetail() {
        String token = UserData.instance().getToken();
        // With no token, nothing is requested and no cached page is shown either.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        CreditNumEntity entity = new CreditNumEntity();
        entity.setToken(token);
        entity.setPage("" + currentPage);
        dao.creditLogList(164, entity,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        // On success the title bar's network state and title style are set again
                        // before the data is shown.
                        mTitleBar.updateNetStatus(false);

                        lvDetail.stopRefresh();
                        initTitleSyle(Titlebar.TitleSyle.CreditRule,
                                R.string.act_title_credit_num_detail);
                        updateUI();

                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        // The loading indicator is stopped on failure too, so a failed pull does
                        // not spin forever.
                        lvDetail.stopRefresh();

                        ToastHelper.showToast(error.getResDesc());

                        mTitleBar
                                .setDisconnectedTitle(getString(R.string.act_title_credit_num_detail));
                    }

                    @Override
                    public void loginAgain() {
                        mTitleBar.updateNetStatus(false);
                        openLoginAct();
                    }
                });

        // 第一页先显示缓存数据
        String jsonStr = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.IFU_CREDIT_NUM
                .addOffset(UserData.instance().getDocotrId()));
        // The cache key is built from the cache type with the doctor id as its offset, so each
        // doctor reads a separate entry. It is read only for page 1, so loading further pages
        // never mixes cached rows into them. Parsing fills CreditNumData, and updateUI then shows
        // it.
        if (ValueUtil.isStrNotEmpty(jsonStr) && currentPage == 1) {
            JsonParseData.instance().parseCreditNumList(jsonStr);
            updateUI();
        }
    }
}
