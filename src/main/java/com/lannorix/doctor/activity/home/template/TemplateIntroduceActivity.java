/*
 * Shows a template's introduction and lets the doctor add, enable, stop or send it, or open its QR
 * code. initData reads the launch flags and the Template, then doGetTemplateInfo loads the
 * details, and fillData rebuilds the page from TemplateData. fillData works out the status field,
 * which decides what the left button shows in setTemplateStatusView and what doSelectAction does
 * when it is tapped. Every action request updates status on success and then repaints the button.
 * The QR button first checks certification, using the cached user or a server call, and then
 * checks the status. Back navigation posts a search-refresh event only after a template was added
 * in this session.
 */
package com.lannorix.doctor.activity.home.template;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.SendTemplateActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.CertifyInfoData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.to.TemplateActionEntity;
import com.lannorix.doctor.bean.vo.CertifyInfo;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.constants.BundleKey.ActiveStatus;
import com.lannorix.doctor.constants.BundleKey.CertifyStatus;
import com.lannorix.doctor.constants.BundleKey.IntentType;
import com.lannorix.doctor.constants.BundleKey.TemplateStatus;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.TemplateAddManager;
import com.lannorix.doctor.manager.TemplateManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.IntroduceView;
import com.lannorix.doctor.widget.MarqueeView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.TemplateQrDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 方案简介
 */
public class TemplateIntroduceActivity extends BaseActivity {
    @ViewInject(R.id.ll_introduce)
    private LinearLayout llIntroduce;
    @ViewInject(R.id.tv_template_hospital)
    private TextView tvTemplateHospital;
    @ViewInject(R.id.tv_template_author)
    private TextView tvTemplateAuthor;
    @ViewInject(R.id.tv_template_title)
    private MarqueeView tvTemplateTitle;
    @ViewInject(R.id.ll_left)
    private LinearLayout llLeft;
    @ViewInject(R.id.ll_right)
    private LinearLayout llRight;
    @ViewInject(R.id.tv_left_action)
    private TextView tvLeftAction;
    @ViewInject(R.id.layout)
    private LinearLayout layout;
    private Context mContext;
    private Template template;
    /**
     * True when opened from the add-template flow. After a successful add it closes the list
     * screens and jumps to SendTemplateActivity.
     */
    private boolean isFromAddTemp = false;
    /**
     * Drives both the left button's appearance and its click action. It stays null until fillData
     * or an action callback sets it.
     */
    private BundleKey.TemplateStatus status;
    /**
     * Holds the single loaded template for the QR dialog. It is empty until fillData runs, so the
     * QR button does nothing before the details load.
     */
    private List<Template> hasqrList = new ArrayList<>();
    /**
     * When set, fillData forces the send state whatever the server status is.
     */
    private boolean sendTemplate = false;
    /**
     * Decides whether a successful add switches the button to send, or to active with a detail
     * reload.
     */
    private boolean canSend = false;
    /**
     * Set after a successful add, so leaving the screen posts the search-refresh event.
     */
    private boolean hasAdd = false;
    /**
     * A non-empty value means team mode. It is sent with the detail and add requests, hides the
     * left button for a template already held, and changes the add label.
     */
    private String teamId = "";
    /**
     * Launch origin, forwarded when sending. checkTemplate may overwrite it with the team value.
     */
    private int fromType;
    private Customer customer;
    private Template oldTemplate;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_template_info_view);
        x.view().inject(this);
        mContext = this;
        // Hidden until fillData shows it, so no empty panel appears while the details load.
        layout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void registerEvents() {
        llLeft.setOnClickListener(listener);
        llRight.setOnClickListener(listener);
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataAnalysisManager.recordEvent("Doctor_Template_Introduce_QRCode");
                checkDoctorCertifyStatus();
            }
        });
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The search-refresh event is posted before finish so listeners receive it while
            	// this screen is closing.
            	if (hasAdd) {
            		sendEventForSearch();
                }
                finish();
            }
        });
    }
    
    /**
     * Consumes both the down and up events of the back key, so the default back handling never
     * runs. Only the first down event with no repeat acts, so holding the key finishes the screen
     * once.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (hasAdd) {
                    sendEventForSearch();
                }
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isEmpty(bundle)) {
            return;
        }
        // Missing keys fall back to false, 0 or null, which gives the plain introduce state.
        isFromAddTemp = bundle.getBoolean("from_activity");
        sendTemplate = bundle.getBoolean("sendtemplate");
        canSend = bundle.getBoolean("canSend");
        template = (Template) bundle.getSerializable("userInfo");
        teamId = bundle.getString("model");
        fromType = bundle.getInt("intent_type");
        customer = (Customer) bundle.getSerializable("customerInfo");
        oldTemplate = (Template) bundle.getSerializable("template");
        // Without a template the title bar is never styled and no request is sent.
        if (ValueUtil.isEmpty(template)) {
            return;
        }
        tvTemplateTitle.setMarqueeContent(template.getTemplateName());
        initTitleSyle(Titlebar.TitleSyle.TemplateIntroduceQR, "方案简介");
        doGetTemplateInfo();
    }

    /**
     * The cached certify flag skips the network call when certification already succeeded.
     */
    private void checkDoctorCertifyStatus() {
        if (UserData.instance().isCertifySuccess()) {
            checkTemplate();
        } else {
            getCertyifyInfo();
        }
    }

    private void checkTemplate() {
        // A stopped template cannot show its QR code. The dialog offers to enable it, and
        // confirming runs the same request as the left button.
        if (status == BundleKey.TemplateStatus.stop) {
            new HintDialog(this, "方案启用后才能使用二维码", "启用", R.drawable.btn_cerfity_selector, new DialogCallBack() {
                @Override
                public void onSure() {
                    doActiveTemplate();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void getInputContent(String con) {
                }
            }).show();
        } else {
            if (ValueUtil.isListNotEmpty(hasqrList)) {
                // This overwrite of fromType lasts, so a later send from this screen also passes
                // the team type.
                if (ValueUtil.isStrNotEmpty(teamId)) {
                    fromType = IntentType.TEAM_TEMPLATE.getValue();
                }
                new TemplateQrDialog(this, 0, hasqrList, true, fromType).show();
            }
        }

    }

    private void doGetTemplateInfo() {
        String tempId = "" + template.getId();
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(tempId)) {
            return;
        }
        // Uses teamId so the server answers for team context. On success, fillData reads the
        // result from TemplateData.
        dao.templateDetail(OperateCode.GET_TEMPLATE_INFO, tempId, teamId, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                fillData();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * The hasAdd state and a null status have no action here.
     */
    protected void doSelectAction() {
        switch (status) {
            case active:
                doStopTemplate();
                break;
            case stop:
                doActiveTemplate();
                break;
            case canAdd:
                doAddTemplate();
                break;
            case sendTemplate:
                sendTemplate(template);
                break;
        }
    }

    /**
     * The template goes under "modelkey", and the customer, launch type and previous template are
     * forwarded as received.
     */
    private void sendTemplate(Template data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelkey", data);
        bundle.putSerializable("customerInfo", customer);
        bundle.putInt("intent_type", fromType);
        bundle.putSerializable("template", oldTemplate);
        startCOActivity(TemplateSelectPointActivity.class, bundle);
    }

    /**
     * Adds the template to the doctor's list, or to the team's list when teamId is set.
     */
    private void doAddTemplate() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        AddTemplateEntity entity = new AddTemplateEntity();
        entity.setToken(token);
        entity.setTemplateId(template.getId());
        if (StringUtil.isNotEmpty(teamId)) {
            entity.setTeamId(teamId);
        }
        dao.chooseTemplates(OperateCode.CHOICE_TEMPLATES, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                hasAdd = true;
                ToastHelper.showFinish("添加方案成功");
                // With canSend the button only switches to send. Otherwise status is set to active
                // and the details are reloaded, and that reload runs fillData and works out the
                // status again from the server data.
                if (canSend) {
                    status = BundleKey.TemplateStatus.sendTemplate;
                } else {
                    status = BundleKey.TemplateStatus.active;
                    if (StringUtil.isNotEmpty(teamId)) {
                        llLeft.setVisibility(View.INVISIBLE);
                    }
                    doGetTemplateInfo();
                }
                setTemplateStatusView();
                // Other screens are told to refresh before the navigation below, which may finish
                // this activity.
                TemplateManager.getInstance().notifyTemplateRefresh();
                Template temp = TemplateData.getTemplate();
                // If TemplateData holds nothing, the add notice and the flow navigation are
                // skipped, but hasAdd and the new button state remain.
                if (ValueUtil.isEmpty(temp)) {
                    return;
                }
                sendAddTemplateReceiver("" + temp.getId());
                if (isFromAddTemp) {
                    // Walks the app's open activities and finishes the template list screens, so
                    // that going back from SendTemplateActivity does not return to them.
                    for (Activity each : BaseApp.activityList) {
                        if (each instanceof AllTemplateActivity) {
                            each.finish();
                        }
                        if (each instanceof AddMyTemplateActivity) {
                            each.finish();
                        }
                    }
                    startCOActivity(SendTemplateActivity.class);
                    finish();
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * Posted on the default EventBus with the search-refresh flag set, for whichever subscriber
     * reloads search results.
     */
    private void sendEventForSearch() {
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshSearchTemplate(true);
        EventBus.getDefault().post(simpleEvent);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_left:
                    doSelectAction();
                    break;
                case R.id.ll_right:
                    Bundle bundle = new Bundle();
                    // Opens the detail gallery with the current template under the "userInfo" key
                    // that TemplateInfoActivity reads.
                    bundle.putSerializable("userInfo", template);
                    startCOActivity(TemplateInfoActivity.class, bundle);
                    DataAnalysisManager.recordEvent("Doctor_Template_Introduce_Info");
                    break;
            }
        }
    };

    private void fillData() {
        initTitleSyle(Titlebar.TitleSyle.TemplateIntroduceQR, "方案简介");
        // Clears the old introduction first, because fillData runs again after an add reloads the
        // details, and views would otherwise stack.
        llIntroduce.removeAllViews();
        // The extras template is replaced by the server copy, which later actions use.
        template = TemplateData.getTemplate();
        if (ValueUtil.isEmpty(template)) {
            return;
        }
        llLeft.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        IntroduceView introduceView = new IntroduceView(this, template);
        llIntroduce.addView(introduceView);
        tvTemplateAuthor.setText(template.getAuthor());
        tvTemplateHospital.setText(template.getHospitalName());
        String title = template.getTemplateName();
        if (ValueUtil.isStrNotEmpty(title)) {
            tvTemplateTitle.setMarqueeContent(title);
        }
        // For example, with sendTemplate false, hasTemplate true and a status string equal to the
        // canUse value, status becomes active and the button shows template_active.
        boolean hasTemp = template.isHasTemplate();
        if (sendTemplate) {
            status = TemplateStatus.sendTemplate;
        } else {
            llLeft.setVisibility(View.VISIBLE);
            if (hasTemp) {
                String tempStatus = template.getStatus();
                if (ActiveStatus.canUse.getValue().equals(tempStatus)) {
                    status = TemplateStatus.active;
                } else if (ActiveStatus.stopUse.getValue().equals(tempStatus)) {
                    status = TemplateStatus.stop;
                }
                // A team member does not get the enable or stop button for a template that is
                // already held.
                if (StringUtil.isNotEmpty(teamId)) {
                    llLeft.setVisibility(View.INVISIBLE);
                }
            } else {
                status = TemplateStatus.canAdd;
                if (StringUtil.isNotEmpty(teamId)) {
                    // A team template that is not yet added gets the plain title style without the
                    // QR button.
                    initTitleSyle(Titlebar.TitleSyle.LeftBtn, "方案简介");
                }
            }
        }
        // Cleared first so repeated loads keep exactly one entry.
        hasqrList.clear();
        hasqrList.add(template);
        // Guards setTemplateStatusView, whose switch cannot take a null status.
        if (status != null) {
            setTemplateStatusView();
        }
    }

    /**
     * Maps each status to the button's label, background and clickability. Only the hasAdd case
     * makes the button unclickable.
     */
    private void setTemplateStatusView() {
        switch (status) {
            case active:
                llLeft.setClickable(true);
                tvLeftAction.setText(R.string.template_active);
                tvLeftAction.setBackgroundResource(R.drawable.shape_radius_2_no_good);
                break;
            case stop:
                llLeft.setClickable(true);
                tvLeftAction.setText(R.string.template_stop);
                tvLeftAction.setBackgroundResource(R.drawable.shape_radius_2);
                break;
            case hasAdd:
                llLeft.setClickable(false);
                tvLeftAction.setText(R.string.template_added);
                tvLeftAction.setBackgroundResource(R.drawable.shape_radius_2_hint);
                break;
            case canAdd:
                llLeft.setClickable(true);
                if (StringUtil.isNotEmpty(teamId)) {
                    tvLeftAction.setText(R.string.template_add_team);
                } else {
                    tvLeftAction.setText(R.string.template_add);
                }
                tvLeftAction.setBackgroundResource(R.drawable.shape_radius_2);
                break;
            case sendTemplate:
                llLeft.setClickable(true);
                tvLeftAction.setText(R.string.template_send);
                tvLeftAction.setBackgroundResource(R.drawable.shape_radius_2_highlight);
                break;
        }
    }

    /**
     * Runs when the cached user is not marked as certified, and asks the server for the current
     * certification state.
     */
    private void getCertyifyInfo() {
        dao.auditStatus(OperateCode.GET_CERTIFY_INFO, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                CertifyInfo info = CertifyInfoData.getCertifyInfo();
                if (info == null) {
                    return;
                }
                int certifyStatus = info.getStatus();
                // Copies the server status into the cached user so later checks see it. On failure
                // the error is shown and the QR flow stops.
                UserData.instance().getUser().setStatus(certifyStatus);
                if (certifyStatus != CertifyStatus.CertifySuccess.getValue()) {
                    // The dialog receives the actual status so it can show the matching
                    // certification prompt.
                    IfuUtils.showNeedCertifyDialog(mContext, "需认证后才能使用二维码", certifyStatus);
                } else {
                    checkTemplate();
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Enables the template. On success, status becomes active and the template and add managers
     * are notified. No wait dialog is shown for this request.
     */
    private void doActiveTemplate() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        TemplateActionEntity entity = new TemplateActionEntity();
        entity.setToken(token);
        entity.setTemplateIds(template.getId());
        dao.startTemplate(163, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("启用方案成功");
                status = BundleKey.TemplateStatus.active;
                setTemplateStatusView();
                TemplateManager.getInstance().notifyTemplateRefresh();
                // An empty id is passed because the template was only enabled, not added.
                sendAddTemplateReceiver("");
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        // Recorded as soon as the request is sent, whatever the result, but skipped when the token
        // is missing because of the early return.
        DataAnalysisManager.recordEvent("Doctor_Template_Introduce_Start");
    }

    /**
     * Mirrors doActiveTemplate, but stops the template, sets status to stop on success and shows a
     * wait dialog.
     */
    private void doStopTemplate() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        TemplateActionEntity entity = new TemplateActionEntity();
        entity.setToken(token);
        entity.setTemplateIds(template.getId());
        dao.stopTemplate(OperateCode.STOP_TEMPLATE, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                ToastHelper.showFinish("停用方案成功");
                status = BundleKey.TemplateStatus.stop;
                setTemplateStatusView();
                TemplateManager.getInstance().notifyTemplateRefresh();
                sendAddTemplateReceiver("");
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
        DataAnalysisManager.recordEvent("Doctor_Template_Introduce_Stop");
    }

    /**
     * Routes every add, enable and stop result through TemplateAddManager, with the new template
     * id or an empty string.
     */
    private void sendAddTemplateReceiver(String templateId) {
        TemplateAddManager.getInstance().notifyTemplateAdded(templateId);
    }

    @Override
    protected void resumeData() {

    }

}
