/*
 * Shows one team notice with its replies, lets the user post a reply, and opens the customer or
 * template the notice links to. installViews reads the notice and team from the intent, and
 * registerEvents wires the buttons and the pull-to-refresh view. With auto-refresh on, the first
 * load comes from onRefresh, which calls getNoticeDetail. On success, upDateUI reads the notice
 * and reply list from TeamNoticeData. A successful reply sets hasSendDiscuss and reloads the
 * detail, and leaving the screen with that flag set posts a SimpleEvent asking team screens to
 * refresh.
 */
package com.lannorix.doctor.activity.team.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.PointListView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lannorix.doctor.activity.team.customer.TeamGroupCustomerDetailActivity;
import com.lannorix.doctor.activity.team.customer.TeamNewCustomerDetailActivity;
import com.lannorix.doctor.adapter.team.NoticeGvAdapter;
import com.lannorix.doctor.adapter.team.TeamDiscussAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TeamNoticeData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.MessageBoard;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TeamFile;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团队公告详情，回复
 */

public class TeamNoticeDiscussActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * These views are filled in by xUtils in x.view().inject(this) in installViews, so they are
     * null before that call.
     */
    @ViewInject(R.id.refreshViewNew)
    XRefreshView refreshViewNew;
    @ViewInject(R.id.v_head)
    View vHead;
    @ViewInject(R.id.lv_discuss)
    PointListView lvDiscuss;
    @ViewInject(R.id.ll_bottom)
    RelativeLayout llBottom;
    @ViewInject(R.id.btn_submit)
    Button btnSubmit;
    @ViewInject(R.id.et_discuss)
    EditText etDiscuss;
    @ViewInject(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @ViewInject(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @ViewInject(R.id.gv_img)
    PointGridView gvImg;
    @ViewInject(R.id.tv_author)
    TextView tvAuthor;
    @ViewInject(R.id.tv_link_content)
    TextView tvLinkContent;
    /**
     * Read by both exit paths, the title-bar back button and the hardware back key, to decide
     * whether to post the team-refresh event before finishing.
     */
    private boolean hasSendDiscuss = false;//是否发表过回复
    private TeamDiscussAdapter teamDiscussAdapter;
    private Context mContext;
    /**
     * The empty list from initData is only a placeholder; each successful load replaces it with
     * the list held by TeamNoticeData.
     */
    private List<MessageBoard> mTeamList;
    /**
     * Holds the notice passed in under "model"; its id drives every detail request, and its team
     * fields are copied into each reply.
     */
    private MessageBoard msgBoard;
    private Team teamEntity;
    /**
     * Stays 0 when the intent has no "model" extra.
     */
    private int messageBoardId;
    /**
     * Stays null until the first successful load; the edit button, the submit check and the link
     * click all return early while it is null.
     */
    private MessageBoard bean; //公告详情
    private NoticeGvAdapter noticeGvAdapter;

    @Override
    protected void installViews() {
        // Sets a plain back-button title first, so the screen has a title even when the extras or
        // the team are missing and the method returns early.
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "详情与回复");
        setContentView(R.layout.activity_team_notice_discuss);
        mContext = this;
        x.view().inject(this);
        Bundle b = getIntent().getExtras();
        if (ValueUtil.isEmpty(b)) {
            return;
        }
        msgBoard = (MessageBoard) b.getSerializable("model");
        teamEntity = (Team) b.getSerializable("teamTo");
        if (ValueUtil.isNotEmpty(msgBoard)) {
            messageBoardId = msgBoard.getId();
        }
        if (ValueUtil.isEmpty(teamEntity)) {
            return;
        }
        // The TeamDiscuss title style is used only when the current doctor's id equals the team
        // creator's id; everyone else gets the back-button style.
        if (teamEntity.getCreatorId() == UserData.instance().getDocotrId()) {
            initTitleSyle(Titlebar.TitleSyle.TeamDiscuss, "详情与回复");
        } else {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "详情与回复");
        }
    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
        btnSubmit.setOnClickListener(this);
        tvLinkContent.setOnClickListener(this);
        // Editing sends the freshly loaded detail, not the intent's notice, together with
        // isEditNotice true and the team.
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑公告
                if (ValueUtil.isEmpty(bean) || ValueUtil.isEmpty(teamEntity)) {
                    return;
                }
                Bundle b = new Bundle();
                b.putBoolean("isEditNotice", true);
                b.putSerializable("model", bean);
                b.putSerializable("teamTo", teamEntity);
                startCOActivity(TeamNoticeEditActivity.class, b);
            }
        });
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSendDiscuss) {
                    sendEvent();
                } else {
                    finish();
                }
            }
        });
        // Pull-down refresh is the only user-driven reload; onLoadMore is empty, so the reply list
        // is never paged.
        refreshViewNew.setHeadBgColor(R.color.header_bg);
        refreshViewNew.setPullRefreshEnable(true);
        refreshViewNew.setAutoRefresh(true);
        refreshViewNew.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is made and the refresh header is stopped with a
                // failure state.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    getNoticeDetail();
                } else {
                    refreshViewNew.stopRefresh(false);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }


            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        // Hides the keyboard on any touch of the list; returning false lets the list still scroll
        // and take clicks.
        lvDiscuss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtil.hideKeyboard(mContext, lvDiscuss);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mTeamList = new ArrayList<>();
    }

    @Override
    protected void resumeData() {

    }

    /**
     * Posts the event before finishing, so subscribers to refreshTeamInfo receive it while this
     * screen closes.
     */
    private void sendEvent() {
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshTeamInfo(true);
        EventBus.getDefault().post(simpleEvent);
        this.finish();
    }

    //获取公告信息
    private void getNoticeDetail() {
        // The callback carries no data; upDateUI reads the result from TeamNoticeData after
        // onSuccess, and the header stops in both outcomes.
        dao.messageBoardDetail(232,
                messageBoardId,
                new ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        refreshViewNew.stopRefresh();
                        upDateUI();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        refreshViewNew.stopRefresh(false);
                        ToastHelper.showError(error.getResDesc());
                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                });
    }

    /**
     * Runs on the main thread whenever any poster sends a SimpleEvent with refreshNoticeDetail
     * set, and reloads the notice in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshNoticeDetail()) {
            getNoticeDetail();
        }
    }

    //发表意见
    private void subNoticeContent() {
        // This local bean shadows the field of the same name; the reply is built from the intent's
        // notice, not from the loaded detail.
        MessageBoard bean = new MessageBoard();
        bean.setType(1);
        bean.setTeamId(msgBoard.getTeamId()); //团队ID
        bean.setTeamName(msgBoard.getTeamName()); //团队名称
        bean.setTitle(msgBoard.getTitle());//标题
        bean.setMessageBoardId(msgBoard.getId());//公告ID
        // The content is trimmed here just as in the length check in onClick, so the text that
        // passed validation is the text sent.
        bean.setContent(etDiscuss.getText().toString().trim());//意见内容

        dao.replyMessageBoard(231, bean, new
                ResponseResultListener() {
                    @Override
                    public void onSuccess() {
                        // After a successful reply, the input is cleared, the flag is set so
                        // leaving triggers the team refresh, and the detail is reloaded so the new
                        // reply shows in the list.
                        etDiscuss.setText("");
                        hasSendDiscuss = true;
                        //发表意见后更新列表
                        getNoticeDetail();
                    }

                    @Override
                    public void onFailed(ErrorResponse error) {
                        ToastHelper.showError(error.getResDesc());

                    }

                    @Override
                    public void loginAgain() {
                        openLoginAct();
                    }
                }
        );
        DialogUtils.waitDialog(this);
    }

    /**
     * Rebuilds the header and both adapters from TeamNoticeData on every successful load instead
     * of updating the existing adapters.
     */
    private void upDateUI() {
        bean = TeamNoticeData.getMessageBoard();
        mTeamList = TeamNoticeData.getNoticeList();
        //公告详情
        if (ValueUtil.isNotEmpty(bean)) {
            vHead.setVisibility(View.VISIBLE);
            //标题
            if (ValueUtil.isStrNotEmpty(bean.getTitle())) {
                tvNoticeTitle.setText(bean.getTitle());
            }
            //描述
            if (ValueUtil.isStrNotEmpty(bean.getContent())) {
                tvNoticeContent.setText(bean.getContent());
                tvNoticeContent.setVisibility(View.VISIBLE);
            } else {
                tvNoticeContent.setVisibility(View.GONE);
            }
            //作者
            if (ValueUtil.isStrNotEmpty(bean.getDoctorName())) {
                // The author line is the doctor's name, three spaces, and the creation time
                // formatted with style 1; it is skipped when the name is empty.
                tvAuthor.setText(bean.getDoctorName() + "   " + DateUtils.formatDate(bean.getCreateTime(), 1));
            }
            //公告无图片内容
            if (ValueUtil.isListEmpty(bean.getTeamFileList())) {
                gvImg.setVisibility(View.GONE);
            } else {
                //公告有图片内容
                noticeGvAdapter = new NoticeGvAdapter(mContext, bean.getTeamFileList(), false);
                gvImg.setAdapter(noticeGvAdapter);
                noticeGvAdapter.notifyDataSetChanged();
                gvImg.setVisibility(View.VISIBLE);
                gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // URLs are collected in the same order as the grid's files, so the tapped
                        // position opens the matching image in the pager.
                        ArrayList<String> lists = new ArrayList<>();
                        for (TeamFile taImg : bean.getTeamFileList()) {
                            lists.add(taImg.getUrl());
                        }
                        ImageLoaderUtil.startImagePager(TeamNoticeDiscussActivity.this, position,
                                lists, false);
                    }
                });
            }
        }
        // The link label is hidden when there is no detail or when both names are empty. When both
        // names are set, the template text is written last and wins; for example, customer "A" and
        // template "B" show "[方案 B]". The click handler still opens the customer whenever
        // customerId is non-null.
        if (ValueUtil.isEmpty(bean) || (ValueUtil.isStrEmpty(bean.getCustomerName()) && ValueUtil.isStrEmpty(bean.getTemplateName()))) {
            tvLinkContent.setVisibility(View.GONE);
        } else {
            if (ValueUtil.isStrNotEmpty(bean.getCustomerName())) {
                tvLinkContent.setText("[患者 " + bean.getCustomerName() + "]");
            }
            if (ValueUtil.isStrNotEmpty(bean.getTemplateName())) {
                tvLinkContent.setText("[方案 " + bean.getTemplateName() + "]");
            }
            tvLinkContent.setVisibility(View.VISIBLE);
        }

        // The adapter is recreated on every load, so it is never null when notifyDataSetChanged
        // runs.
        teamDiscussAdapter = new TeamDiscussAdapter(mContext, mTeamList);
        lvDiscuss.setAdapter(teamDiscussAdapter);
        if (teamDiscussAdapter != null) {
            teamDiscussAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: //发表意见
                // Checks run in order: empty after trim, then fewer than 5 characters, then detail
                // not yet loaded. For example, "abcd" is rejected as too short, while "abcde"
                // passes to the detail check.
                if (ValueUtil.isStrEmpty(etDiscuss.getText().toString().trim())) {
                    ToastHelper.showError("请输入回复内容");
                    return;
                }
                if (ValueUtil.isStrNotEmpty(etDiscuss.getText().toString().trim()) &&
                        etDiscuss.getText().toString().trim().length() < 5) {
                    ToastHelper.showError("请输入不少于5字的回复");
                    return;
                }
                if (ValueUtil.isEmpty(bean)) {
                    ToastHelper.showError("未获取到公告信息");
                    return;
                }
                subNoticeContent();
                break;
            case R.id.tv_link_content: //关联的内容
                if (ValueUtil.isEmpty(bean)) {
                    return;
                }
                // A non-null customerId selects the customer branch; otherwise the notice is
                // treated as linking a template.
                if (bean.getCustomerId() != null) {
                    // A doctorId of 0 blocks opening the customer and only shows an error.
                    if (bean.getDoctorId() == 0) {
                        ToastHelper.showError("该病人无法查看");
                        return;
                    }
                    Customer customer = new Customer();
                    customer.setCustomerId(bean.getCustomerId());
                    // The customer's doctor id comes as a string and is parsed to an int here.
                    customer.setDoctorId(Integer.parseInt(bean.getCustomerDoctorId()));
                    // The notice status picks the screen: the group-customer detail when
                    // IfuUtils.hasGroupCustomer accepts it, otherwise the new-customer detail with
                    // the notice-link intent type.
                    if (IfuUtils.hasGroupCustomer(bean.getStatus())) {
                        //跳转患者详情

                        TeamGroupCustomerDetailActivity.launchIntent(mContext, teamEntity, customer,
                                BundleKey.IntentType.TEAM_GROUP_CUSTOMER_INFO);
                    } else {
                        //跳转患者信息
                        TeamNewCustomerDetailActivity.launchIntent(mContext, teamEntity, customer,
                                BundleKey.IntentType.NOTICE_LINK_CUSTOMER);
                    }
                } else {
                    //跳转方案
                    Template temp = new Template();
                    // The template id is also a string and is parsed into the Template passed to
                    // the intro screen, together with the team id under "model".
                    temp.setId(Integer.parseInt(bean.getTemplateId()));
                    temp.setTemplateName(bean.getTemplateName());
                    Bundle b = new Bundle();
                    b.putBoolean("from_activity", false);
                    b.putSerializable("userInfo", temp);
                    b.putString("model", teamEntity.getId());
                    startCOActivity(TemplateIntroduceActivity.class, b);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the default finish never runs; the same choice as the
        // title-bar back button decides whether the refresh event is posted first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (hasSendDiscuss) {
                sendEvent();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
