/*
 * Shows the signed-in doctor's own follow-up templates in a pull-to-refresh list, and lets the
 * doctor open, enable, disable and pin them. Pages are fetched through dao, parsed into the static
 * TemplateData store, and read back by updateUI, which rebuilds the adapter and restores the
 * scroll position. For page 1, a cached JSON copy keyed by doctor id is rendered first, and the
 * network request follows it. Refreshes come from pull-down, an EventBus SimpleEvent, the
 * TemplateManager listener, and the success callbacks of each status change. A long press stores
 * the template in longClickTemplate, and the bottom action dialog later acts on that stored
 * template.
 */
package com.lannorix.doctor.activity.home.template;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbenix.toolslib.broadcast.ConnectionChangeReceiver;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.NetWorkView;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateActionEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.to.TopStatusEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.AddTemplateCallBack;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateActionListener;
import com.lannorix.doctor.listener.TemplateClickListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.TemplateManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickSearchView;
import com.lannorix.doctor.widget.NoMoreDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.dialog.AddTemplateDialog;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;
import com.lannorix.doctor.widget.dialog.GuideHintDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyTemplateActivity extends BaseActivity {

    private Context mContext;
    /**
     * Replaced wholesale by updateUI with the list held in TemplateData, so it is not a list this
     * activity builds up itself.
     */
    private List<Template>  templateList = null;
    @ViewInject(R.id.lv_my_template)
    XListView               lvMyTemplate;
    @ViewInject(R.id.ll_my_template_null)
    LinearLayout            llMyTemplateNull;
    @ViewInject(R.id.rl_all_template)
    RelativeLayout          rlAllTemplate;
    @ViewInject(R.id.no_more)
    NoMoreDataView          searchNoResultView;
    private TemplateAdapter adapter;
    /**
     * Pages are 1-based; myPage is the page last requested or loaded, and myCount is the page
     * total reported by TemplateData.
     */
    private int             myPage    = 1;
    private int             myCount   = 1;
    /**
     * First visible row to restore after the adapter is rebuilt; it is set to 0 on every
     * refresh-to-top path.
     */
    private int             selectPosition = 0;
    /**
     * Set on long press and read by showSetTemplateTopDialog, clickButton and
     * changeTemplateTopStatus, so those only act after a long press has happened.
     */
    private Template        longClickTemplate = null;
    @ViewInject(R.id.netWorkView)
    NetWorkView mNetWorkView;
    @ViewInject(R.id.search_title)
    ClickSearchView clickSearchView;
    /**
     * Kept so onDestroy can unregister it; it stays null if registerEvents never ran.
     */
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_my_template);
        mContext = this;
        // Injection must follow setContentView so the @ViewInject fields can be found in the
        // inflated layout.
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "随访方案");
    }

    @Override
    protected void registerEvents() {
        // mContext is this activity, which matches the unregister(this) in onDestroy.
        EventBus.getDefault().register(mContext);
        registerNetReceiver();
        clickSearchView.setVisibility(View.VISIBLE);
        rlAllTemplate.setOnClickListener(onClickListener);
        // Pull-up loading starts off; refreshAdapter turns it on or off from the page numbers once
        // data arrives.
        lvMyTemplate.setPullLoadEnable(false);
        lvMyTemplate.setPullRefreshEnable(true);
        lvMyTemplate.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                selectPosition = 0;
                myPage = 1;
                getMyTemplateList();
            }
            @Override
            public void onLoadMore() {
                // Saves the current row so the rebuilt list reopens at the same place. Example:
                // myPage 2 and myCount 3 request page 3; with myPage 3 and myCount 3 only the
                // footer is reset.
                selectPosition = lvMyTemplate.getFirstVisiblePosition();
                if (myPage < myCount) {
                    myPage++;
                    getMyTemplateList();
                } else {
                    stopRefreshListView();
                }
            }
        });
        setCurrentSearchView();
        TemplateManager.getInstance().addListener(listener);
        clickSearchView.setOnClickType(ClickSearchView.ClickSearchType.TEMPLATE_SEARCH);
    }

    private void registerNetReceiver() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionChangeReceiver = new ConnectionChangeReceiver() {
            @Override
            public void changeNetStatus(boolean status) {
                if (status) {
                    mNetWorkView.setVisibility(View.VISIBLE);
                    mNetWorkView.init(mContext);
                } else {
                    mNetWorkView.setVisibility(View.GONE);
                    onResume();
                }
            }
        };
        registerReceiver(mConnectionChangeReceiver, mFilter);
    }

    @Override
    protected void initData() {
        templateList = new ArrayList<Template>();
        // Clears the shared store before the first fetch, so updateUI cannot show another screen's
        // leftover pages.
        TemplateData.clearData();
        adapter = new TemplateAdapter(this, templateList, clickListener);
        lvMyTemplate.setAdapter(adapter);
        myPage = 1;
        // Without a connection nothing is requested and the spinner stays hidden until the
        // receiver or a refresh triggers a load.
        if (NetUtil.isNetworkConnected(mContext)) {
            mTitleBar.setProgressVisible(true);
            getMyTemplateList();
        } else {
            mTitleBar.setProgressVisible(false);
        }
    }

    @Override
    protected void resumeData() {
        searchNoResultView.setVisibility(View.GONE);
        lvMyTemplate.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread, so the list can be scrolled directly; it reloads only when the
     * event asks for a template refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshMyTemplate()) {
            selectPosition = 0;
            myPage = 1;
            getMyTemplateList();
            lvMyTemplate.setSelection(0);
        }
    }

    protected void updateUI() {
        // Read before the adapter is rebuilt, because setAdapter sends the list back to the top.
        // Refresh paths also scroll the list to 0, so it reads 0 after a refresh.
        selectPosition = lvMyTemplate.getFirstVisiblePosition();
        // Paging state comes from TemplateData, which the parse step fills for both cached and
        // network data.
        myPage   = TemplateData.getMyCurrentPage();
        myCount  = TemplateData.getMyPageCount();
        templateList = TemplateData.getMyTemplateList();
        try {
            if (templateList.size() > 0) {
                // The guide dialog appears on every updateUI call while the preference stored
                // under the guide type's value is empty, and only when there is at least one
                // template.
                if(ValueUtil.isStrEmpty(SpfUtil.getSpfValue(mContext,
                        String.valueOf(BundleKey.GuideType.TIMPLATE_QR.getValue()),String.valueOf(BundleKey.GuideType.TIMPLATE_QR.getValue())))){
                    GuideHintDialog guideHintDialog = new GuideHintDialog(mContext,BundleKey.GuideType.TIMPLATE_QR.getValue());
                    guideHintDialog.show();
                }
            }
            refreshAdapter();
            lvMyTemplate.setSelection(selectPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAdapter() {
        // An empty or null list swaps the list for the empty placeholder and leaves the old
        // adapter in place.
        if (ValueUtil.isListEmpty(templateList)) {
            lvMyTemplate.setVisibility(View.GONE);
            llMyTemplateNull.setVisibility(View.VISIBLE);
        } else {
            llMyTemplateNull.setVisibility(View.GONE);
            lvMyTemplate.setVisibility(View.VISIBLE);
            // A new adapter is made each time because templateList is a different object after
            // every updateUI.
            adapter = new TemplateAdapter(this, templateList, clickListener);
            lvMyTemplate.setAdapter(adapter);
            lvMyTemplate.setNoMoreDataContent(R.string.list_no_more);
            // Gives the list the current page and page count so it can decide whether pull-up
            // loading stays available.
            lvMyTemplate.updateLoadEnableByPage(myPage, myCount);
        }
    }

    public void getMyTemplateList() {
        String token = UserData.instance().getToken();
        // With no token the method returns silently, so neither the cache nor the request runs and
        // refresh indicators are not reset.
        if (ValueUtil.isStrEmpty(token)) return;
        try {
            if (myPage == 1) {
                // Only page 1 is served from the cache, keyed by the doctor id, so the first
                // screen renders before the network replies.
                String tempJsonCache = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.MY_TEMPLATE.addOffset(UserData.instance().getDocotrId()));
                if (ValueUtil.isStrNotEmpty(tempJsonCache)) {
                    JsonParseData.instance().parseTemplateList(OperateCode.GET_MY_TEMPLATE_LIST, tempJsonCache);
                    updateUI();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TemplateEntity entity = new TemplateEntity();
        entity.setToken(token);
        entity.setPage(myPage);
        entity.setTempName("");
        // An empty name and type "0" ask for the doctor's own list without a name filter.
        entity.setType("0");
        ResponseResultListener listener = new ResponseResultListener() {
            @Override
            public void onSuccess() {
                stopRefreshListView();
                updateUI();
                mTitleBar.setProgressVisible(false);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showToast(errorResponse.getResDesc());
                // Rolls myPage back to the page TemplateData last recorded. Example: a load-more
                // that raised myPage from 2 to 3 and then failed goes back to 2, so the next
                // pull-up asks for 3 again.
                myPage = TemplateData.getMyCurrentPage();
                stopRefreshListView();
                mTitleBar.setProgressVisible(false);
            }

            @Override
            public void loginAgain() {
                stopRefreshListView();
                mTitleBar.setProgressVisible(false);
                openLoginAct();
            }
        };
        dao.templateList(OperateCode.GET_MY_TEMPLATE_LIST, entity, listener);
    }

    /**
     * Ends both the pull-down and pull-up indicators, whichever one started the load.
     */
    protected void stopRefreshListView() {
        lvMyTemplate.resetFooter();
        lvMyTemplate.resetHeader();
    }

    private void setCurrentSearchView() {
        searchNoResultView.setVisibility(View.GONE);
        lvMyTemplate.setVisibility(View.VISIBLE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_all_template:
                    Bundle bundle = new Bundle();
                    // Opens the full template catalogue with from_activity false, the same flag
                    // used when opening a template's details.
                    bundle.putBoolean("from_activity", false);
                    startCOActivity(AllTemplateActivity.class, bundle);
                    break;
            }
        }
    };

    private TemplateClickListener clickListener = new TemplateClickListener() {
        @Override
        public void onClick(Template template) {
            openTemplateIntroduceAct(template);
        }

        @Override
        public void onLongClick(Template template) {
            longClickTemplate = template;
            showSetTemplateTopDialog();
        }

        @Override
        public void clickRecordFromTemplate(Template template) {

        }
    };

    /**
     * Registered with TemplateManager in registerEvents and removed in onDestroy. Stop and enable
     * requests first go through a confirmation dialog.
     */
    private TemplateActionListener listener = new TemplateActionListener() {
        @Override
        public void openTemplateInfoAct(Template temp) {
            openTemplateIntroduceAct(temp);
        }

        public void stopTemplateListener(Template temp) {
            showTemplateActionDialog(temp, false);
        }

        public void activeTemplateListener(Template temp) {
            showTemplateActionDialog(temp, true);
        }

        @Override
        public void refreshTemplateListener() {
            // Reloads the page in myPage without resetting it to 1.
            getMyTemplateList();
        }

        public void addTemplateListener(Template temp) {

        }
    };

    /**
     * Callers must pass a non-null template; its id is sent as the template ids for the request.
     */
    protected void stopTemplate(final Template template) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        TemplateActionEntity entity = new TemplateActionEntity();
        entity.setToken(token);
        entity.setTemplateIds(template.getId());
        ResponseResultListener listener = new ResponseResultListener() {

            @Override
            public void onSuccess() {
                ToastHelper.showFinish("停用方案成功");
                // The local status is changed first so the row updates at once, before the reload
                // below replaces the list.
                template.setStatus(BundleKey.ActiveStatus.stopUse.getValue());
                adapter.notifyDataSetChanged(templateList);
                getMyTemplateList();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showToast(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        };
        dao.stopTemplate(OperateCode.STOP_TEMPLATE, entity,listener);
        // The wait dialog is opened after the request is dispatched; this method does not close
        // it.
        DialogUtils.waitDialog(this);
        DataAnalysisManager.recordEvent("Doctor_My_Template_Stop");
    }

    private void openTemplateIntroduceAct(Template template) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_activity", false);
        // The whole template is passed as a Serializable extra, so the details screen gets a copy
        // and not this list's object.
        bundle.putSerializable("userInfo", template);
        startCOActivity(TemplateIntroduceActivity.class, bundle);
    }

    private void showTemplateActionDialog(final Template temp, final boolean isActive) {
        String motion = temp.getTemplateName();
        if (isActive) {
            // The localized confirm text takes the template name as its format argument; isActive
            // chooses between the enable and stop wording.
            motion = String.format(ValueUtil.getString(R.string.active_current_template), motion);
        } else {
            motion = String.format(ValueUtil.getString(R.string.stop_current_template), motion);
        }
        DialogUtils.showDialog(this, motion, false, new DialogCallBack() {
            @Override
            public void onSure() {
                // Cancelling does nothing, so the template's status changes only after the user
                // confirms.
                if (isActive) {
                    activeTemplate(temp);
                } else {
                    stopTemplate(temp);
                }
            }

            @Override
            public void onCancel() {
            }
            @Override
            public void getInputContent(String inputContent) {
            }
        });
    }

    /**
     * Follows the same steps as stopTemplate, but sets canUse locally and shows no wait dialog.
     */
    protected void activeTemplate(final Template temp) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        TemplateActionEntity entity = new TemplateActionEntity();
        entity.setToken(token);
        entity.setTemplateIds(temp.getId());
        ResponseResultListener listener = new ResponseResultListener() {

            @Override
            public void onSuccess() {
                ToastHelper.showFinish("启用方案成功");
                temp.setStatus(BundleKey.ActiveStatus.canUse.getValue());
                adapter.notifyDataSetChanged(templateList);
                getMyTemplateList();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showToast(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        };
        dao.startTemplate(163, entity, listener);
        DataAnalysisManager.recordEvent("Doctor_My_Template_Start");
    }

    /**
     * Created lazily and reused, so repeated calls do not stack several add dialogs.
     */
    private AddTemplateDialog dialog;

    private void showAddTemplateToMyDialog() {
        if (dialog == null) {
            dialog = new AddTemplateDialog(this);
        }
        // A dialog that is already showing is left alone, and neither the callback nor the
        // analytics event is recorded again.
        if (!dialog.isShowing()) {
            dialog.showWithCallBack(new AddTemplateCallBack() {
                @Override
                public void addTemplateSuccess(String templateId) {
                    // After a template is added, the current page is reloaded so it can appear in
                    // the list.
                    getMyTemplateList();
                }
            });
            DataAnalysisManager.recordEvent("Doctor_My_Template_Show_Add_Template");
        }
    }

    private void showSetTemplateTopDialog() {
        if (ValueUtil.isEmpty(longClickTemplate)) {
            return;
        }
        // The status decides the options: a stopped template offers only start; an active one
        // offers pin or unpin plus stop; any other status builds no options, and no dialog opens.
        String  tempStatus = longClickTemplate.getStatus();
        List<BottomBean> bottomBeanList = new ArrayList<>();
        BottomBean bean = new BottomBean();
        if (BundleKey.ActiveStatus.stopUse.getValue().equals(tempStatus)) {//停用状态下只有启用
            bean.setTitle(getString(R.string.start_temp));
            bean.setTextResId(R.string.start_temp);
            bottomBeanList.add(bean);
        } else if (BundleKey.ActiveStatus.canUse.getValue().equals(tempStatus)) {//启用状态下只有置顶和取消置顶和停用
            if (longClickTemplate.isTop()) {
                bean.setTitle(getString(R.string.unsettop_tv));
                bean.setTextResId(R.string.unsettop_tv);
            } else {
                bean.setTitle(getString(R.string.settop_tv));
                bean.setTextResId(R.string.settop_tv);
            }
            bottomBeanList.add(bean);
            // A new bean is needed here; reusing the first one would overwrite the pin option with
            // the stop option.
            bean = new BottomBean();
            bean.setTitle(getString(R.string.stop_temp));
            bean.setTextResId(R.string.stop_temp);
            bottomBeanList.add(bean);
        }
        // This return is reached when the status matched neither branch.
        if (ValueUtil.isListEmpty(bottomBeanList)) {
            return;
        }
        ButtonActionDialog dialog = new ButtonActionDialog(this, bottomBeanList, new ButtonClickListener() {
            @Override
            public void onClickButton(BottomBean bean) {
                clickButton(bean);
            }
            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void clickButton(BottomBean bean) {
        if (ValueUtil.isEmpty(bean)) {
            return;
        }
        // Options are matched by their string resource id, which showSetTemplateTopDialog sets
        // together with the title.
        int txtId = bean.getTextResId();
        switch (txtId) {
            case R.string.start_temp://启用
                activeTemplate(longClickTemplate);
                break;
            case R.string.stop_temp://停用
                stopTemplate(longClickTemplate);
                break;
            // Pin and unpin go to the same method because changeTemplateTopStatus reads isTop
            // itself to choose the direction.
            case R.string.unsettop_tv:
                changeTemplateTopStatus();
                break;
            case R.string.settop_tv:
                changeTemplateTopStatus();
                break;
            default:
                break;
        }
    }

    private void changeTemplateTopStatus() {
        if (ValueUtil.isEmpty(longClickTemplate)) return;
        TopStatusEntity entity = new TopStatusEntity();
        // The requested type is the opposite of the current flag: a pinned template is sent unTop
        // and an unpinned one is sent isTop.
        if (longClickTemplate.isTop()) {
            entity.setType(BundleKey.TemplateTopStatus.unTop.getValue());
        } else {
            entity.setType(BundleKey.TemplateTopStatus.isTop.getValue());
        }
        entity.setTemplateId(longClickTemplate.getId());
        ResponseResultListener listener = new ResponseResultListener() {

            @Override
            public void onSuccess() {
                // A pin change can move the template to another place in the order, so the list
                // reloads from page 1 and scrolls to the top, not to the saved row.
                refreshMyTemplateList();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showToast(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        };
        dao.setTemplateTop(208, entity, listener);
        // As in stopTemplate, the wait dialog opens after dispatch and is not closed here.
        DialogUtils.waitDialog(this);
    }

    private void refreshMyTemplateList() {
        // The page must be reset before the fetch, because getMyTemplateList reads myPage to
        // decide whether to use the cache and which page to request.
        myPage = 1;
        getMyTemplateList();
        selectPosition = 0;
        // The position is cleared after the fetch call returns, which also overrides any value a
        // cache-driven updateUI stored during that call.
        lvMyTemplate.setSelection(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations from registerEvents. Any exception is logged rather than
        // rethrown, so destruction always finishes.
        try {
            TemplateManager.getInstance().removeListener(listener);
            EventBus.getDefault().unregister(this);
            if (null != mConnectionChangeReceiver) {
                unregisterReceiver(mConnectionChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
