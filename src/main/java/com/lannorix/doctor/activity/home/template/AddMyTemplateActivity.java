/*
 * Shows the templates of one template group page by page and lets the user add them to their own
 * templates, either every template not yet owned or a single one picked in the list.
 * getCommonTemplateList first parses the cached first page, if there is one, then asks the server
 * for the current page; updateUI takes the page numbers and list from TemplateData and hands them
 * to the adapter. doAddTemplate sends the ids of unowned templates, and on success reloads the
 * list, calls TemplateAddManager and, when opened with "from_activity", moves on to
 * SendTemplateActivity. A SimpleEvent asking for a refresh also reloads the list while the
 * activity is registered on EventBus.
 */
package com.lannorix.doctor.activity.home.template;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.SendTemplateActivity;
import com.lannorix.doctor.adapter.AllTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddTemp;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateActionListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.TemplateAddManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickSearchView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddMyTemplateActivity extends BaseActivity {

    private Context mContext;

    private String groupId;
    private String title;
    private Team team;
    private String teamId;
    private List<Template> templateList = null;
    /**
     * Page count from the last parsed response; it starts at 1, so pull-up loading asks for no
     * further page until a response has set a real count.
     */
    private int allCount = 1;
    private int currentPage = 1;
    /**
     * Row restored after each update: 0 on pull-down refresh, or the first visible row on load
     * more, so the list does not jump back to the top.
     */
    private int selectPosition = 0;
    /**
     * Read from the "from_activity" extra; when true the title bar's right button is hidden, a
     * successful add opens SendTemplateActivity, and the flag is passed on to
     * TemplateIntroduceActivity.
     */
    private boolean isFromAddTemp=false;

    private AllTemplateAdapter adapter;

    @ViewInject(R.id.clicksearchview)
    private ClickSearchView clickSearchView;

    @ViewInject(R.id.lv_all_template)
    private XListView lvAllTemplate;

    @ViewInject(R.id.tv_no_template)
    private TextView tvNoTemplate;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_all_template);
        mContext = this;
        x.view().inject(this);
        // Registered here and unregistered in finish() or onDestroy(), so the calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void registerEvents() {
        mTitleBar.updateNetStatus(true);
        // Pull-up loading starts off; refreshAdapter lets updateLoadEnableByPage switch it once a
        // page count is known.
        lvAllTemplate.setPullLoadEnable(false);
        lvAllTemplate.setPullRefreshEnable(true);
        lvAllTemplate.setNoMoreDataContent(R.string.none_more_template_group);
        lvAllTemplate.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                selectPosition = 0;
                currentPage = 1;
                getCommonTemplateList();
            }

            @Override
            public void onLoadMore() {
                selectPosition = lvAllTemplate.getFirstVisiblePosition();
                // With currentPage 2 and allCount 3 this requests page 3; at page 3 of 3 only the
                // header and footer are reset.
                if (currentPage < allCount) {
                    currentPage = currentPage + 1;
                    getCommonTemplateList();
                } else {
                    stopRefreshListView();
                }
            }
        });
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole loaded list is passed; doAddTemplate drops the templates the user
                // already has.
                doAddTemplate(templateList);
                DataAnalysisManager.recordEvent("Doctor_All_Template_Add_All_Template");
            }
        });

        clickSearchView.setOnClickType(ClickSearchView.ClickSearchType.TEMPLATE_GROUP);
        tvNoTemplate.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and groupId stays null.
        if (ValueUtil.isEmpty(bundle)) return;

        title = bundle.getString("customerInfo");
        initTitleSyle(Titlebar.TitleSyle.AddMyTemplate, title);
        groupId = bundle.getString("customerGroup");
        isFromAddTemp=bundle.getBoolean("from_activity");
        if(isFromAddTemp){
            mTitleBar.setRightLayoutHidden(true);
        }else{
            mTitleBar.setRightLayoutHidden(false);
        }

        // A Team under "modelkey" supplies the teamId used by the adapter and both requests, and
        // hides the search view.
        team = (Team) bundle.getSerializable("modelkey");
        if(ValueUtil.isNotEmpty(team)){
            teamId = team.getId();
            clickSearchView.setVisibility(View.GONE);
        }else{
            clickSearchView.setVisibility(View.VISIBLE);
        }

        getCommonTemplateList();
    }

    @Override
    protected void resumeData() {
    }

    /**
     * Runs after a cached parse and again after the server reply; each time it overwrites
     * currentPage and allCount with TemplateData's values, so paging follows whatever was parsed
     * last.
     */
    protected void updateUI() {
        stopRefreshListView();
        currentPage = TemplateData.getCurrentPage();
        allCount = TemplateData.getPageCount();
        templateList = TemplateData.getCommonTemplateList();
        if (ValueUtil.isListEmpty(templateList)) {
            lvAllTemplate.setVisibility(View.GONE);
            tvNoTemplate.setVisibility(View.VISIBLE);
        } else {
            lvAllTemplate.setVisibility(View.VISIBLE);
            tvNoTemplate.setVisibility(View.GONE);
            refreshAdapter();
            lvAllTemplate.setSelection(selectPosition);
        }
    }

    /**
     * The adapter is built on the first non-empty data with the teamId known at that moment; later
     * calls only hand it the new list.
     */
    private void refreshAdapter() {
        if (ValueUtil.isEmpty(adapter)) {
            adapter = new AllTemplateAdapter(mContext, templateList, teamId);
            adapter.setTemplateActionlistener(listener);
            lvAllTemplate.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(templateList);
        }

        lvAllTemplate.updateLoadEnableByPage(currentPage, allCount);
    }

    protected void stopRefreshListView() {
        lvAllTemplate.resetFooter();
        lvAllTemplate.resetHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshMyTemplate()) {
            getCommonTemplateList();
        }
    }

    protected void getCommonTemplateList() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        // The key joins the doctor id and the group id as two offsets, so each doctor and group
        // has its own cache entry; groupId must be numeric text, or Integer.parseInt throws
        // NumberFormatException.
        int key = LruCacheUtil.DoctorCacheType.MY_TEMPLATE_FOR_GROUP.addTwoOffsets(
                UserData.instance().getDocotrId(), Integer.parseInt(groupId)
        );
        LruCacheUtil.setCurrentId(key);
        // Show the cached first page at once, then refresh it from the server
        if (currentPage == 1 && ValueUtil.isStrNotEmpty(LruCacheUtil.get
                (key))) {
            JsonParseData.instance().parseTemplateList(OperateCode.GET_ALL_TEMPLATE_LIST,
                    LruCacheUtil.get
                            (key));
            updateUI();
        }
        TemplateEntity templateEntity = new TemplateEntity();
        templateEntity.setToken(token);
        templateEntity.setPage(currentPage);
        templateEntity.setTempName("");
        templateEntity.setType("1");
        templateEntity.setTemplateGroupId(groupId);

        // The team id is only added to the request when a Team was passed in.
        if (ValueUtil.isNotEmpty(team)) {
            templateEntity.setTeamId(team.getId());
        }

        dao.commonTemplateList(OperateCode.GET_ALL_TEMPLATE_LIST, templateEntity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                mTitleBar.updateNetStatus(false);
                // Replaces a disconnected title that onFailed may have set earlier.
                updateUI();
                initTitleSyle(Titlebar.TitleSyle.AddMyTemplate, title);
            }

            @Override
            public void onFailed(ErrorResponse err) {
                stopRefreshListView();
                // Undoes the step taken in onLoadMore so that the next try asks for the same page:
                // moving from 2 to 3 and failing puts it back to 2, while page 1 stays 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mTitleBar.setDisconnectedTitle(title);
                ToastHelper.showToast(err.getResDesc());
            }

            @Override
            public void loginAgain() {
                mTitleBar.updateNetStatus(false);
                openLoginAct();
            }
        });
    }

    /**
     * Shared by the title bar's add-all button and the adapter's single-template callback; with no
     * token or an empty list it returns without a request.
     */
    protected void doAddTemplate(final List<Template> list) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }

        if (ValueUtil.isListEmpty(list)) {
            return;
        }

        // Only templates the user does not have yet are sent
        List<String> tempIdList = new ArrayList<>();
        for (Template temp : list) {
            boolean isHas = temp.isHasTemplate();
            if (!isHas) {
                AddTemp addTemp = new AddTemp();
                // The list carries each AddTemp's toString form rather than the objects, built
                // from the template id turned into text.
                addTemp.setId("" + temp.getId());
                tempIdList.add(addTemp.toString());
            }
        }

        // When every template is already owned, only a toast is shown and no request is sent.
        if (ValueUtil.isListEmpty(tempIdList)) {
            ToastHelper.showToast("该方案组没有更多的方案可以添加");
            return;
        }

        AddTemplateEntity entity = new AddTemplateEntity();
        entity.setToken(token);
        entity.setTemplateIdList(tempIdList);
        if (StringUtil.isNotEmpty(teamId)) {
            entity.setTeamId(teamId);
        }

        dao.chooseTemplates(OperateCode.CHOICE_TEMPLATES, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                ToastHelper.showFinish("添加成功");
                DataAnalysisManager.recordEvent("Doctor_NewCustomer_AddTemplate_Success");
                // After a successful add the list is reloaded first, so the newly owned templates
                // are marked, before any screen change.
                getCommonTemplateList();
                sendAddTemplateReceiver();
                openCustomerTemplateAct();
            }

            @Override
            public void onFailed(ErrorResponse err) {
                ToastHelper.showToast(err.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    private void sendAddTemplateReceiver() {
        // Uses the template stored in TemplateData, not the ids just added; when there is none, no
        // notification is sent.
        Template template = TemplateData.getTemplate();
        if (ValueUtil.isEmpty(template)) {
            return;
        }
        TemplateAddManager.getInstance().notifyTemplateAdded(template.getId() + "");

    }

    private void openCustomerTemplateAct() {
        // Only used when opened with "from_activity": it finishes every open AllTemplateActivity,
        // opens SendTemplateActivity and then closes itself.
        if(!isFromAddTemp){
            return;
        }
        for (Activity activity : BaseApp.activityList) {
            if (activity instanceof AllTemplateActivity) {
                activity.finish();
            }
        }
        startCOActivity(SendTemplateActivity.class);
        finish();
    }

    /**
     * Callbacks from AllTemplateAdapter; stop and activate actions do nothing on this screen.
     */
    private TemplateActionListener listener = new TemplateActionListener() {

        @Override
        public void stopTemplateListener(Template temp) {
        }

        @Override
        public void refreshTemplateListener() {
            getCommonTemplateList();
        }

        @Override
        public void openTemplateInfoAct(Template t) {
            Bundle bundle = new Bundle();
            // The detail screen gets the same flag, the chosen template and the team id.
            bundle.putBoolean("from_activity",isFromAddTemp);
            bundle.putSerializable("userInfo", t);
            bundle.putString("model",teamId);
            startCOActivity(TemplateIntroduceActivity.class, bundle);
        }

        @Override
        public void addTemplateListener(Template temp) {
            // A single template is wrapped in a list so it takes the same path; if it is already
            // owned, the user gets the "no more templates" toast.
            if (ValueUtil.isEmpty(temp)) {
                return;
            }
            List<Template> list = new ArrayList<Template>();
            list.add(temp);
            doAddTemplate(list);
            DataAnalysisManager.recordEvent("Doctor_All_Template_Add_My_Template");
        }

        @Override
        public void activeTemplateListener(Template temp) {
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Unregisters when finish() is called, matching the register in installViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish() has normally unregistered already, so the check only unregisters when the
        // activity is destroyed without going through finish().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
