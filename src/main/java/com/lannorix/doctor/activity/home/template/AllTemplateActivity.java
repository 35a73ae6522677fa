/*
 * Shows every template group page by page, with a title item placed before the first group of the
 * prefecture type. getTemplateGroupList parses the cached first page, if there is one, then
 * requests the page from the server; updateUI reads the page numbers and groups from the
 * TemplateGroupData singleton, rebuilds the item list and refreshes the adapter. The adapter is
 * created once in initData with the "from_activity" flag and the Team from the extras, and the
 * same item list is refilled on each update. With no network at start nothing is requested and no
 * cached content is shown.
 */
package com.lannorix.doctor.activity.home.template;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.NetUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplateGroupItemAdapter;
import com.lannorix.doctor.adapter.templategroup.TemplateGroupItem;
import com.lannorix.doctor.adapter.templategroup.TemplateItem;
import com.lannorix.doctor.adapter.templategroup.TitleItem;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllTemplateActivity extends BaseActivity {

    private Context mContext;

    private List<TemplateGroupItem> groupList = null;
    private TemplateGroupItemAdapter groupAdapter;
    private int allCount = 1;
    private int currentPage = 1;
    private int selectPosition = 0;
    /**
     * Read from the "from_activity" extra and handed to the adapter when it is created.
     */
    private boolean isFromCustomerTemplateAct=false;
    @ViewInject(R.id.lv_plan)
    XListView lvPlan;

    @ViewInject(R.id.ll_my_template_null)
    LinearLayout llMyTemplateNull;
    private Team team;

    @Override
    protected void installViews() {
        setContentView(R.layout.fragment_plan_bank);
        x.view().inject(this);
        // The same title is set again after a successful load, replacing a disconnected title.
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "全部方案");
        mContext = this;
    }

    @Override
    protected void registerEvents() {
        lvPlan.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                selectPosition = 0;
                currentPage = 1;
                getTemplateGroupList();
            }

            @Override
            public void onLoadMore() {
                selectPosition = lvPlan.getFirstVisiblePosition();
                // Same paging as a pull-up: with page 1 of 2 this asks for page 2; at the last
                // page only the header and footer are reset.
                if (currentPage < allCount) {
                    currentPage = currentPage + 1;
                    getTemplateGroupList();
                } else {
                    stopRefreshListView();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        // Extras are optional; without them the flag stays false and team stays null.
        if(ValueUtil.isNotEmpty(bundle)){
            isFromCustomerTemplateAct=bundle.getBoolean("from_activity");
            team=(Team)bundle.getSerializable("modelkey");
        }


        // Created once and refilled in place by initTemplateGroupList; the same list is handed to
        // the adapter on every refresh.
        groupList = new ArrayList<TemplateGroupItem>();
        groupAdapter = new TemplateGroupItemAdapter(this, groupList,isFromCustomerTemplateAct);
        groupAdapter.setTeamInfo(team);
        lvPlan.setAdapter(groupAdapter);
        // Offline at start, the cache is not read either, because that only happens inside
        // getTemplateGroupList.
        if (NetUtil.isNetworkAvailable(mContext)) {
            mTitleBar.updateNetStatus(true);
            getTemplateGroupList();
        } else {
            mTitleBar.updateNetStatus(false);
        }
    }

    @Override
    protected void resumeData() {

    }

    protected void getTemplateGroupList() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        // Show cached groups first, then refresh them from the server
        int requestPage = currentPage;
        try {
            // The key depends only on the doctor id, so the cached text is parsed only for page 1;
            // a later page would get the last cached page appended again.
            int lruKey = LruCacheUtil.DoctorCacheType.ALL_TEMPLATE.addOffset(UserData.instance().getDocotrId());
            String jsonStr = LruCacheUtil.get(lruKey);
            if (requestPage == 1 && ValueUtil.isStrNotEmpty(jsonStr)) {
                JsonParseData.instance().parseTemplateGroupList(161, jsonStr);
                updateUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TemplateGroupEntity templateGroup = new TemplateGroupEntity();
        templateGroup.setToken(token);
        templateGroup.setPage("" + requestPage);
        dao.templateGroupList(161, templateGroup, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                stopRefreshListView();
                mTitleBar.updateNetStatus(false);
                updateUI();
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, "全部方案");
            }

            @Override
            public void onFailed(ErrorResponse err) {
                mTitleBar.setDisconnectedTitle("全部方案");
                // Resets the page to the one TemplateGroupData last holds, undoing the step from
                // onLoadMore: going from 2 to 3 and failing returns to 2 if page 2 was the last
                // parsed.
                currentPage = TemplateGroupData.instance().getCurrentPage();
                stopRefreshListView();
            }

            @Override
            public void loginAgain() {
                mTitleBar.updateNetStatus(false);
                openLoginAct();
            }
        });
    }

    protected void stopRefreshListView() {
        lvPlan.resetFooter();
        lvPlan.resetHeader();
    }

    protected void updateUI() {
        // Takes the row shown now, so the value set in onRefresh or onLoadMore is replaced and the
        // list keeps its current position.
        selectPosition = lvPlan.getFirstVisiblePosition();
        currentPage = TemplateGroupData.instance().getCurrentPage();
        allCount = TemplateGroupData.instance().getPageCount();
        List<TemplateGroup> list = TemplateGroupData.instance().getGroupList();
        initTemplateGroupList(list);

        refreshAdapter();
        lvPlan.setSelection(selectPosition);

    }

    // Builds the list items, with one title item before the first prefecture group
    private void initTemplateGroupList(List<TemplateGroup> list) {
        // An empty or null list clears the previous items and adds none.
        groupList.clear();
        if (ValueUtil.isListEmpty(list))
            return;
        boolean isPre = false;
        for (TemplateGroup group : list) {
            int type = group.getType();
            // For groups [ordinary, prefecture, prefecture] the items are ordinary, title,
            // prefecture, prefecture; only one title is added, however many prefecture groups
            // follow.
            if (BundleKey.TemplateGroupType.prefecture.getValue() == type && !isPre) {
                isPre = true;
                TitleItem titleItem = new TitleItem();
                groupList.add(titleItem);
            }
            TemplateItem item = new TemplateItem();
            item.setTemplateGroup(group);
            groupList.add(item);
        }
    }

    private void refreshAdapter() {
        groupAdapter.notifyDataSetChanged(groupList);
        lvPlan.setNoMoreDataContent("更多分组正在整理上传");
        lvPlan.updateLoadEnableByPage(currentPage, allCount);

        // The empty-state layout is hidden on every update, whatever the size of the list.
        llMyTemplateNull.setVisibility(View.GONE);
    }
}
