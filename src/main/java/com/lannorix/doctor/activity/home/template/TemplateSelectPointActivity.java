/*
 * Confirms one template action for a single patient (stopping, resetting, replacing, sending,
 * team-sending or adding a care template) and then routes the doctor to the next screen. The int
 * under "intent_type" in the launching bundle is read once in initData. It decides which panels
 * are shown, which confirm request onClick sends, and which navigation and EventBus refresh events
 * notifyCustomerRecordChangeListener performs afterwards. Patient, old template and new template
 * arrive as serializable extras and are refreshed through dao requests whose callbacks read the
 * CustomerData and TemplateData caches before redrawing. The chosen start point and start date
 * live in selectPoint and the date label (or, for resets, in the SelectStartPointView) and become
 * a request only when confirm is pressed.
 */
package com.lannorix.doctor.activity.home.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerGroupDetailActivity;
import com.lannorix.doctor.activity.home.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.home.customer.SendTemplateActivity;
import com.lannorix.doctor.activity.home.customer.TemplateRecordDetailActivity;
import com.lannorix.doctor.activity.team.customer.TeamNewCustomerDetailActivity;
import com.lannorix.doctor.activity.team.template.TeamAssignTemplateActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CurrentPointInfo;
import com.lannorix.doctor.bean.to.CustomerGroupEntity;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.RecordEntity;
import com.lannorix.doctor.bean.to.ResetTemplateEntity;
import com.lannorix.doctor.bean.to.StopTemplateEntity;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ChooseCustomerListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SelectStartPointListener;
import com.lannorix.doctor.listener.TemplateChangePointListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.MarqueeView;
import com.lannorix.doctor.widget.ResetTemplateView;
import com.lannorix.doctor.widget.SelectStartPointView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ConfirmCustomerDialog;
import com.lannorix.doctor.widget.dialog.DateDialog;
import com.lannorix.doctor.widget.dialog.SelectPointDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示筛选节点
 */
public class TemplateSelectPointActivity extends BaseActivity {
    /**
     * Current date string captured once in registerEvents; date labels show strToday instead of
     * it, and requests turn the label back into this value plus " 00:00:00".
     */
    private String today;
    /**
     * BundleKey.IntentType value read from "intent_type" and compared with the getValue() of those
     * constants throughout to pick layout, request and navigation; it stays 0 when the activity
     * starts without extras.
     */
    private int fromType;
    private String strStartPoint;
    /**
     * Point the template will start from. updateUI defaults it to the first point of newTemplate
     * except in reset mode, where it stays null until the user picks one in the point dialog;
     * confirm requests send its id.
     */
    private TemplatePoint selectPoint;
    /**
     * Created on the first point selection and reused afterwards.
     */
    private SelectPointDialog dialog;
    @ViewInject(R.id.rl_start_point)
    private RelativeLayout rlStartPoint;
    /**
     * Points of newTemplate as set in updateUI; a null or empty list keeps the point picker closed
     * in both the click listener and selectListener.
     */
    private List<TemplatePoint> list;
    private Handler handler;
    @ViewInject(R.id.tv_desc)
    private TextView tvDesc;
    @ViewInject(R.id.tv_confirm)
    private TextView tvConfirm;
    @ViewInject(R.id.tvOldTemplateName)
    private TextView tvOldTemplateName;
    @ViewInject(R.id.tvOldTemplateType)
    private TextView tvOldTemplateType;
    @ViewInject(R.id.tvOldTemplateStatus)
    private TextView tvOldTemplateStatus;
    @ViewInject(R.id.tvOldTemplateCurrentPoint)
    private TextView tvOldTemplateCurrentPoint;
    @ViewInject(R.id.tvOldTemplateCurrentPointDate)
    private TextView tvOldTemplateCurrentPointDate;
    @ViewInject(R.id.ll_top_message)
    private LinearLayout llTopNowTemplate;
    @ViewInject(R.id.tv_stop_template_hint)
    private TextView tvStopTemplateHint;
    @ViewInject(R.id.tv_prompt)
    private TextView tvPrompt;

    /**
     * 旧方案数据
     */
    private Template oldTemplate;
    /**
     * 新方案数据
     */
    private Template newTemplate;

    @ViewInject(R.id.mv_top)
    private MarqueeView mvOldTemplate;
    @ViewInject(R.id.mv_bottom)
    private MarqueeView mvNewTemplate;

    @ViewInject(R.id.view_topPoint)
    private View viewTopPoint;
    @ViewInject(R.id.include_old_template)
    private View includeOldTemplate;
    @ViewInject(R.id.include_new_template)
    private View includeNewTemplate;
    @ViewInject(R.id.view_top)
    private View viewTop;
    /**
     * Set only in replace mode from the template being replaced; startGroupCustomer sends it as
     * the old template id only when it is nonzero.
     */
    private int oldTemplateId = 0;
    @ViewInject(R.id.rl_customer_info)
    private RelativeLayout rlCustomerInfo;
    @ViewInject(R.id.tv_customerInfo)
    private TextView tvCustomerInfo;
    @ViewInject(R.id.tv_templateName)
    private TextView tvTemplateName;
    @ViewInject(R.id.tv_templateType)
    private TextView tvTemplateType;
    @ViewInject(R.id.tv_templateStatus)
    private TextView tvTemplateStatus;
    @ViewInject(R.id.tv_old_customer_name)
    private TextView tvOldCustomerName;
    @ViewInject(R.id.tvCustomerSexInfo)
    private TextView tvCustomerSexInfo;
    private Context mContext;
    /**
     * Read from the "model" extra; passed to the patient detail request when present, but to the
     * group request only in team-send mode.
     */
    private String teamId;
    @ViewInject(R.id.include_pointDate)
    private View includePointDate;
    @ViewInject(R.id.tv_confirm_cuurent_point)
    private TextView tvCurrentPoint;
    @ViewInject(R.id.tv_confirm_cuurent_point_date)
    private TextView tvCurrentPointDate;
    //时间选择
    @ViewInject(R.id.tv_start_point)
    private TextView tvStartPoint;
    @ViewInject(R.id.tv_start_date)
    private TextView tvStartDate;
    @ViewInject(R.id.rl_start_date)
    private RelativeLayout rlStartDate;
    /**
     * Starts as today and is rebuilt as "<date> 00:00:00" just before a group or reset request is
     * built.
     */
    private String firstPointStartTime;
    private ConfirmCustomerDialog confirmDialog;
    /**
     * Ungrouped patients loaded by getNewCustomerData in send mode; after a successful send the
     * current patient is removed and any remaining ones are offered in ConfirmCustomerDialog.
     */
    private List<Customer> customerList;
    /**
     * Patient the action applies to; replaced from the CustomerData cache after the detail request
     * and again in notifyCustomerRecordChangeListener.
     */
    private Customer customer;
    @ViewInject(R.id.ll_reset)
    private LinearLayout llReset;
    @ViewInject(R.id.view_reset)
    private ResetTemplateView viewReset;
    @ViewInject(R.id.view_selectPoint)
    private SelectStartPointView viewSelectPoint;
    /**
     * Label shown instead of the current date; every date read back from the UI is compared with
     * it and swapped for today before use.
     */
    private String strToday = "今天";

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_template_select_point_info);
        x.view().inject(TemplateSelectPointActivity.this);
        handler = new Handler();
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "确认方案");
    }

    /**
     * Shared click handler for the confirm button, the start-point row and the start-date row,
     * attached in registerEvents.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    if (CommondUtils.isFastClick()) {
                        return;
                    }

                    // Both stop modes go to doctorStopTemplate, which later picks the personal or
                    // team request; reset has its own request; send, team send, add and replace
                    // all go through startGroupCustomer. Any other fromType does nothing.
                    if (fromType == BundleKey.IntentType.STOP_TEMPLATE.getValue() || fromType == BundleKey.IntentType.TEAM_STOP_TEMPLATE.getValue()) {
                        doctorStopTemplate(); //医生终止方案
                    } else if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
                        resetCustomerTemplate();
                    } else if (fromType == BundleKey.IntentType.ADD_TEMPLATE.getValue() || fromType == BundleKey.IntentType.SEND_TEMPLATE.getValue() ||
                            fromType == BundleKey.IntentType.TEAM_SEND_TEMPLATE.getValue() || fromType == BundleKey.IntentType.REPLACE_TEMPLATE.getValue()) {
                        startGroupCustomer();
                    }
                    break;
                case R.id.rl_start_point:
                    // With no points loaded (detail not yet returned, or a template without
                    // points) the picker does not open.
                    if (ValueUtil.isListEmpty(list)) {
                        return;
                    }
                    showSelectPointDialog();
                    // Both analytics events are recorded for every point change, whatever the
                    // mode.
                    DataAnalysisManager.recordEvent("Doctor_New_Customer_Change_Point");
                    DataAnalysisManager.recordEvent("Doctor_Group_Customer_Change_Point");
                    break;
                case R.id.rl_start_date:
                    showSelectStartPointDateDialog();
                    break;
            }
        }
    };

    @Override
    protected void registerEvents() {
        // The start-date label starts as strToday, so a request sent without touching the date
        // uses today's date.
        today = DateUtils.getCurrentDate();
        tvConfirm.setOnClickListener(listener);
        rlStartPoint.setOnClickListener(listener);
        rlStartDate.setOnClickListener(listener);
        firstPointStartTime = today;
        tvStartDate.setText(strToday);
    }

    /**
     * Opens the date picker preset to the shown start date. Reset mode reads and writes the date
     * inside SelectStartPointView, while every other mode uses tvStartDate; a label equal to
     * strToday is first turned back into today's date string.
     */
    private void showSelectStartPointDateDialog() {
        String showdate;
        if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
            //重置方案
            if (ValueUtil.isStrNotEmpty(viewSelectPoint.getStartPointDate()) && viewSelectPoint.getStartPointDate().equals(strToday)) {
                showdate = DateUtils.getCurrentDate();
            } else {
                showdate = viewSelectPoint.getStartPointDate();
            }

        } else {
            //其他方案
            if (ValueUtil.isStrNotEmpty(tvStartDate.getText().toString()) && tvStartDate.getText().toString().equals(strToday)) {
                showdate = DateUtils.getCurrentDate();
            } else {
                showdate = tvStartDate.getText().toString();
            }
            // An empty date label leaves the picker closed.
            if (ValueUtil.isStrEmpty(showdate)) return;
        }

        // The date goes to DateDialog with "#" in place of "-", so a "yyyy-MM-dd" string becomes
        // "yyyy#MM#dd"; ReturnDate converts the answer back.
        if (showdate.contains("-")) {
            showdate = showdate.replace("-", "#");
        }
        DateDialog dateDialog = new DateDialog(this, 31, showdate, new DateDialog.DateBack() {
            @Override
            public void ReturnDate(String date) {
                if (ValueUtil.isStrEmpty(date)) return;


                // Restores "-" so the result can be compared with today.
                if (date.contains("#")) {
                    date = date.replace("#", "-");
                }

                // Picking the current date shows strToday again, coloured point_active_text; any
                // other date is shown as-is in point_normal_text. Reset mode writes the same label
                // into SelectStartPointView without colouring.
                if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
                    //重置方案
                    String s = date.equals(today) ? "今天" : date;
                    viewSelectPoint.setSelectStartPointDate(s);
                } else {
                    if (date.equals(today)) {
                        tvStartDate.setText(strToday);
                        tvStartDate.setTextColor(getResources().getColor(R.color.point_active_text));
                    } else {
                        tvStartDate.setText(date);
                        tvStartDate.setTextColor(getResources().getColor(R.color.point_normal_text));
                    }
                }
            }
        });
        dateDialog.show();
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // Reads the extras, resets every panel to a default layout, adjusts it per mode, then
        // starts the network loads. Keys: "template" is the old template, "modelkey" the new one,
        // "customerInfo" the patient, "model" the team id.
        Bundle bundle = getIntent().getExtras();
        mvOldTemplate.setMarqueeContent("原方案");
        mvNewTemplate.setMarqueeContent("新方案");
        if (bundle != null) {
            oldTemplate = (Template) bundle.getSerializable("template");
            newTemplate = (Template) bundle.getSerializable("modelkey");
            customer = (Customer) bundle.getSerializable("customerInfo");
            fromType = bundle.getInt("intent_type");
            teamId = bundle.getString("model");
        }
        // These defaults give the send layout; each branch below hides or reveals parts of it.
        // ADD_TEMPLATE matches no branch and keeps them unchanged.
        viewTopPoint.setVisibility(View.VISIBLE);
        viewTop.setVisibility(View.VISIBLE);
        tvStopTemplateHint.setVisibility(View.GONE);
        includePointDate.setVisibility(View.VISIBLE);
        rlCustomerInfo.setVisibility(View.GONE);
        llTopNowTemplate.setBackgroundColor(getResources().getColor(R.color.template_bar_bg));
        mvOldTemplate.setMarqueBg(R.color.marquee_bg);
        mvNewTemplate.setMarqueBg(R.color.marquee_bg);
        tvCurrentPoint.setVisibility(View.GONE);
        tvCurrentPointDate.setVisibility(View.GONE);
        llReset.setVisibility(View.GONE);
        // Stop modes show the patient row and only the current template, with no new-template
        // panel and no date selection.
        if (fromType == BundleKey.IntentType.STOP_TEMPLATE.getValue() ||
                fromType == BundleKey.IntentType.TEAM_STOP_TEMPLATE.getValue()) {
            tvDesc.setText("方案立即终止");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "终止方案");
            llTopNowTemplate.setBackgroundColor(getResources().getColor(R.color.template_bar_stop_bg));
            tvStopTemplateHint.setVisibility(View.VISIBLE);
            rlCustomerInfo.setVisibility(View.VISIBLE);
            // This text remains only if fillOldTemplateInfo finds no current point info, because
            // it returns before overwriting the label.
            tvOldTemplateCurrentPoint.setText(getString(R.string.current_node)+"门诊");
            viewTopPoint.setVisibility(View.GONE);
            mvOldTemplate.setVisibility(View.GONE);
            includePointDate.setVisibility(View.GONE);
            includeNewTemplate.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);

            fillOldTemplateInfo();
        } else if (fromType == BundleKey.IntentType.REPLACE_TEMPLATE.getValue()) {
            includeOldTemplate.setVisibility(View.VISIBLE);
            tvPrompt.setVisibility(View.VISIBLE);
            String prompt = ValueUtil.getString(R.string.select_point_prompt1) + "\n" + ValueUtil.getString(R.string.select_point_prompt2);
            tvPrompt.setText(prompt);
            tvDesc.setText("立即给患者替换方案");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "替换方案");
            // In replace mode a missing old template returns from initData, which also skips
            // updateUI, the patient refresh and both loads below.
            if (ValueUtil.isEmpty(oldTemplate)) return;
            // Kept so startGroupCustomer sends it as the template being replaced.
            oldTemplateId = oldTemplate.getTemplateId();
            fillOldTemplateInfo();
        } else if (fromType == BundleKey.IntentType.SEND_TEMPLATE.getValue()) {
            includeOldTemplate.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.GONE);
            tvDesc.setText("立即给患者发送方案");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "确认方案");
            // Loaded now so the other ungrouped patients are ready when the send succeeds.
            getNewCustomerData();// 获取其他未分组患者
        } else if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "重置方案");
            includeOldTemplate.setVisibility(View.GONE);
            mvOldTemplate.setVisibility(View.GONE);
            includePointDate.setVisibility(View.GONE);
            includeNewTemplate.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            llReset.setVisibility(View.VISIBLE);
            tvDesc.setText("立即重置方案");
            if (ValueUtil.isEmpty(oldTemplate)) return;
            // Reset mode fetches the patient's current template; its onSuccess stores the result
            // in newTemplate, which is what the point dialog then lists.
            getTemplateInfo(oldTemplate.getTemplateId() + "");
            viewReset.setTemplateInfo(oldTemplate);
            // selectListener routes the view's point and date taps to the same dialogs the other
            // modes use.
            viewSelectPoint.bindTemplate(oldTemplate, selectListener);

        } else if (fromType == BundleKey.IntentType.TEAM_SEND_TEMPLATE.getValue()) {
            includeOldTemplate.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.GONE);
            tvDesc.setText("立即给患者发送方案");
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "确认方案");
        }
        // Draws the new template from the extras at once; the detail request below redraws it with
        // fresh data.
        if (ValueUtil.isNotEmpty(newTemplate)) {
            updateUI();
        }

        // Uses the customer from the extras; the callback replaces it and fills the patient
        // labels.
        getCustomerInfo();  //获取更新完的客户信息
        if (newTemplate != null)
            getTemplateInfo(newTemplate.getId() + "");
        // Sends nothing unless a token, a patient and an old template are all present.
        doGetCustomerRecordData();//获取原方案的包含的信息
    }

    /**
     * Builds the patient labels from customer. Age "0" gives "1岁以下", "35" gives "35岁", an empty
     * age gives an empty part; sex text comes from ValueUtil.getSex.
     */
    private void fillCustomerInfo() {
        if (ValueUtil.isEmpty(customer)) return;
        String customerName = customer.getCustomerName();
        String age = "";
        if (ValueUtil.isStrNotEmpty(customer.getAge())) {
            if (Integer.parseInt(customer.getAge()) < 1) {
                age = "1岁以下";
            } else {
                age = customer.getAge() + "岁";
            }
        }
        String sex = ValueUtil.getSex(customer.getSex());
        // The combined info line is hidden when the name is empty, while the separate name label
        // keeps its previous text.
        if (ValueUtil.isStrNotEmpty(customerName)) {
            tvCustomerInfo.setVisibility(View.VISIBLE);
            tvCustomerInfo.setText("患者信息：" + customerName + "    " + age + "    " + sex);
        } else {
            tvCustomerInfo.setVisibility(View.GONE);
        }
        if (ValueUtil.isStrNotEmpty(customerName)) {
            tvOldCustomerName.setText(customerName);
        }
        tvCustomerSexInfo.setText(age + "       " + sex);
        // Only the reset layout shows the patient inside ResetTemplateView.
        if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
            viewReset.setCustomerInfo(customer);
        }
    }

    /**
     * Requests the patient detail with token, patient id, doctor id and, when present, team id; on
     * success the result is read from the CustomerData singleton, not from the callback.
     */
    private void getCustomerInfo() {
        //获取token
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId(customer.getCustomerId() + "");
        if (ValueUtil.isStrNotEmpty(teamId)) {
            entity.setTeamId(teamId);
        }
        entity.setDoctorId(customer.getDoctorId() + "");
        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                customer = CustomerData.getInstance().getCustomerInfo();
                fillCustomerInfo();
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
     * Fills the old-template panel: name and type are overwritten only when non-empty, the status
     * tag is styled and shown or hidden, and current point name and date come from
     * ValueUtil.getCurrentPointInfoByTemplate. Called from initData and again after the patient
     * record request succeeds.
     */
    private void fillOldTemplateInfo() {
        if (ValueUtil.isEmpty(oldTemplate)) return;
        String name = oldTemplate.getTemplateName();
        if (ValueUtil.isStrNotEmpty(name)) {
            tvOldTemplateName.setText(name);
        }

        String type = oldTemplate.getTemplateType();
        if (ValueUtil.isStrNotEmpty(type)) {
            tvOldTemplateType.setText(type);
        }

        // An empty tag hides the status view entirely.
        String tag = ValueUtil.getTemplateTag(oldTemplate.getType());
        if (ValueUtil.isStrNotEmpty(tag)) {
            ValueUtil.setTemplateTagBackgroundStyle(oldTemplate.getType(), tvOldTemplateStatus);
            tvOldTemplateStatus.setVisibility(View.VISIBLE);
            tvOldTemplateStatus.setText(tag);
        } else {
            tvOldTemplateStatus.setVisibility(View.GONE);
        }

        CurrentPointInfo pointInfo = ValueUtil.getCurrentPointInfoByTemplate(oldTemplate);
        // Without point info the current-point labels keep whatever text they had.
        if (ValueUtil.isEmpty(pointInfo)) return;

        tvOldTemplateCurrentPoint.setText(getString(R.string.current_node)+pointInfo.getCurrentPointName());
        tvOldTemplateCurrentPointDate.setText(getString(R.string.current_node_date) + pointInfo.getCurrentPointDate());
    }

    /**
     * 更新UI 界面
     */
    protected void updateUI() {
        // Redraws the new-template panel from newTemplate and stores its points in list. In reset
        // mode it stops once list is set, leaving selectPoint and the start-point label untouched;
        // in other modes the first point becomes the default selection.
        if (ValueUtil.isEmpty(newTemplate)) return;
        String name = newTemplate.getTemplateName();
        if (ValueUtil.isStrNotEmpty(name)) {
            tvTemplateName.setText(name);
        }
        String type = newTemplate.getTemplateType();
        if (ValueUtil.isStrNotEmpty(type)) {
            tvTemplateType.setText(type);
        }

        String tag = ValueUtil.getTemplateTag(newTemplate.getType());
        if (ValueUtil.isStrNotEmpty(tag)) {
            ValueUtil.setTemplateTagBackgroundStyle(newTemplate.getType(), tvTemplateStatus);
            tvTemplateStatus.setText(tag);
            tvTemplateStatus.setVisibility(View.VISIBLE);
        } else {
            tvTemplateStatus.setVisibility(View.GONE);
        }

        list = newTemplate.getTemplatePointList(); //得到所有的节点
        if (ValueUtil.isListEmpty(list)) return;

        if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {//重置方案
            return;
        }

        // The default first point gets point_active_text, the colour the dialog uses for a default
        // pick.
        selectPoint = list.get(0);
        strStartPoint = selectPoint.getPointName();
        if (ValueUtil.isStrNotEmpty(strStartPoint)) {
            tvStartPoint.setText(strStartPoint);
            tvStartPoint.setTextColor(getResources().getColor(R.color.point_active_text));
        } else {
            // When the first point has no name, the only visible change is removing the label's
            // compound drawables; selectPoint is still set.
            tvStartPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


    }

    /**
     * Lists newTemplate's points; the chosen one replaces selectPoint in every mode, while which
     * label is updated depends on the mode. A call while the dialog is showing is ignored.
     */
    private void showSelectPointDialog() {
        if (dialog == null) {
            dialog = new SelectPointDialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.showForTemplate(newTemplate, new TemplateChangePointListener() {
                @Override
                public void changePoint(int templateId, TemplatePoint point, boolean isDefault) {
                    if (ValueUtil.isEmpty(point)) return;
                    //重置方案
                    if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
                        viewSelectPoint.setSelectStartPointName(point.getPointName());
                    } else {
                        //其他方案
                        tvStartPoint.setText(point.getPointName());
                        // isDefault picks the active colour, otherwise the normal one, matching
                        // the date label's convention.
                        if (isDefault) {
                            tvStartPoint.setTextColor(getResources().getColor(R.color.point_active_text));
                        } else {
                            tvStartPoint.setTextColor(getResources().getColor(R.color.point_normal_text));
                        }
                    }
                    selectPoint = point;
                }
            });
        }
    }

    /**
     * Fetches template detail by id; an empty id string returns without a request.
     */
    private void getTemplateInfo(String templateId) {
        if (ValueUtil.isStrEmpty(templateId)) return;
        // The result is taken from the TemplateData cache and overwrites newTemplate. A failure
        // shows its message and an expired session opens the login screen.
        dao.templateDetail(OperateCode.GET_TEMPLATE_INFO, templateId, null, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                newTemplate = TemplateData.getTemplate();
                updateUI();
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
     * 请求客户档案信息
     */
    private void doGetCustomerRecordData() {
        // Needs a token, the patient and the old template. The old template's ext-hospital id goes
        // with the request, and on success only the old-template panel is repainted.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(oldTemplate)) return;

        String customerId = customer.getCustomerId() + "";
        RecordEntity entity = new RecordEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        if (ValueUtil.isStrNotEmpty(oldTemplate.getCustomerExtHospitalId() + "")) {
            entity.setCustomerExtHosp(oldTemplate.getCustomerExtHospitalId() + "");
        }
        dao.customerInfo(OperateCode.CUSTOMER_RECORD, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                fillOldTemplateInfo();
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
     * Asks for confirmation first, and only onSure sends a request. Personal and team stops use
     * different dao calls and entity setters for the same ext-hospital id; both end in
     * notifyCustomerRecordChangeListener on success.
     */
    private void doctorStopTemplate() {
        HintDialog hintDialog = new HintDialog(mContext, "确认终止当前方案？", new DialogCallBack() {
            @Override
            public void onSure() {
                // Without a token, patient or old template the confirmation ends with no request.
                if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(oldTemplate)) return;
                StopTemplateEntity entity = new StopTemplateEntity();
                entity.setToken(token);
                if (fromType == BundleKey.IntentType.STOP_TEMPLATE.getValue()) {
                    entity.setCustomerExtHospId(oldTemplate.getCustomerExtHospitalId() + "");
                    dao.deleteCustomerExtHospital(197, entity, new ResponseResultListener() {
                        @Override
                        public void onSuccess() {
                            notifyCustomerRecordChangeListener();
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
                } else if (fromType == BundleKey.IntentType.TEAM_STOP_TEMPLATE.getValue()) {
                    entity.setCustomerExtHospitalId(oldTemplate.getCustomerExtHospitalId() + "");
                    dao.deleteTeamCustomerHospital(250, entity, new ResponseResultListener() {
                        @Override
                        public void onSuccess() {
                            notifyCustomerRecordChangeListener();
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
                DialogUtils.waitDialog(mContext);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });
        hintDialog.show();
    }

    /**
     * 开启分组客户
     */
    protected void startGroupCustomer() {
        // Starts the patient on newTemplate from selectPoint, for send, team send, add and
        // replace. It returns silently unless token, new template, patient and selected point are
        // all present.
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        if (ValueUtil.isEmpty(newTemplate) ||
                ValueUtil.isEmpty(customer) ||
                ValueUtil.isEmpty(selectPoint)) return;

        String templateId = newTemplate.getId() + "";
        String name = newTemplate.getTemplateName();


        CustomerGroupEntity entity = new CustomerGroupEntity();
        entity.setToken(token);

        // Turns the date label into a start time: strToday becomes today + " 00:00:00", any other
        // label text gets " 00:00:00" appended. An empty label leaves the start time out of the
        // request.
        if (ValueUtil.isStrNotEmpty(tvStartDate.getText().toString())) {
            if (tvStartDate.getText().toString().equals(strToday)) {
                firstPointStartTime = today.concat(" 00:00:00");
            } else {
                firstPointStartTime = tvStartDate.getText().toString().concat(" 00:00:00");
            }
            entity.setFirstPointStartTime(firstPointStartTime);
        }

        entity.setCustomerId(customer.getCustomerId() + "");
        entity.setCustomerName(customer.getCustomerName());
        entity.setTemplateId(templateId);
        entity.setTemplateName(name);
        // The team id is sent only in team-send mode, even if teamId was also given in another
        // mode.
        if (fromType == BundleKey.IntentType.TEAM_SEND_TEMPLATE.getValue() && ValueUtil.isStrNotEmpty(teamId)) {
            entity.setTeamId(teamId);
        }
        entity.setPointId(selectPoint.getId() + "");
        // Nonzero only in replace mode. Elsewhere an analytics event is recorded when the patient
        // already has templates, so an added template is told apart from a first one.
        if (oldTemplateId != 0) {
            entity.setOldTemplateId(oldTemplateId + "");
        } else {
            if (ValueUtil.isListNotEmpty(customer.getTemplateList())) {
                DataAnalysisManager.recordEvent("Doctor_Group_Customer_Add_New_Template");
            }
        }
        // Here the wait dialog opens before the request is dispatched; the other request methods
        // open it after.
        DialogUtils.waitDialog(this);

        dao.confirmCustomerGroup(OperateCode.CUSTOMER_GROUP, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                notifyCustomerRecordChangeListener();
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
     * 重置客户方案
     */
    private void resetCustomerTemplate() {

        // Needs a point chosen in the dialog, since reset mode gives selectPoint no default, and a
        // date from SelectStartPointView; each missing value shows an error and nothing is sent.
        if (selectPoint == null) {
            ToastHelper.showError("需设定节点");
            return;
        }

        String startDate = viewSelectPoint.getStartPointDate();
        if (ValueUtil.isStrEmpty(startDate)) {
            ToastHelper.showError("需设定日期");
            return;
        }

        // Same label-to-time conversion as startGroupCustomer: strToday maps to today + "
        // 00:00:00".
        if (startDate.equals(strToday)) {
            firstPointStartTime = today.concat(" 00:00:00");
        } else {
            firstPointStartTime = startDate.concat(" 00:00:00");
        }

        ResetTemplateEntity entity = new ResetTemplateEntity();
        // The reset targets the old template's existing ext-hospital record and sends the chosen
        // point's id and name with it.
        entity.setCustomerExtHospId(oldTemplate.getCustomerExtHospitalId());
        entity.setFirstPointStartTime(firstPointStartTime);
        entity.setPointId(selectPoint.getId());
        entity.setPointName(selectPoint.getPointName());
        dao.resetTemplate(207, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                notifyCustomerRecordChangeListener();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showError(errorResponse.getResDesc());
            }

            @Override
            public void loginAgain() {

            }
        });

        DialogUtils.waitDialog(mContext);
    }

    /**
     * 通知自己关心的界面，客户基本信息一面展示改动后的信息
     */
    protected void notifyCustomerRecordChangeListener() {
        // Common success path for every confirm request. It builds a bundle with the chosen point
        // id and the refreshed patient, closes the screens showing stale patient or template data,
        // then navigates and posts refresh events according to fromType.
        Bundle mBundle = new Bundle();
        if (ValueUtil.isNotEmpty(selectPoint)) {
            mBundle.putInt("POINT", selectPoint.getId());
        }
        // Re-reads the patient from the CustomerData cache and publishes it through AppManager
        // before the next screen receives the bundle.
        customer = CustomerData.getInstance().getCustomerInfo();
        mBundle.putSerializable("customerInfo", customer);
        AppManager.setGroupCustomer(customer);

        // Finishes every open patient-info, record-detail, send, search-result and introduce
        // screen; team send also closes the team assign and team new-patient screens.
        for (Activity act : BaseApp.activityList) {
            if (act instanceof CustomerInfoActivity) {
                act.finish();
            }
            if (act instanceof TemplateRecordDetailActivity) {
                act.finish();
            }
            if (act instanceof SendTemplateActivity) {
                act.finish();
            }
            if (act instanceof SearchTemplateResultActivity) {
                act.finish();
            }
            if (act instanceof TemplateIntroduceActivity) {
                act.finish();
            }
            if (fromType == BundleKey.IntentType.TEAM_SEND_TEMPLATE.getValue()) {
                if (act instanceof TeamAssignTemplateActivity) {
                    act.finish();
                }
                if (act instanceof TeamNewCustomerDetailActivity) {
                    act.finish();
                }
            }
        }

        // Replace, add and reset open TemplateRecordDetailActivity and finish; team send and both
        // stops finish after posting events, a personal stop first starting the template lookup;
        // send offers the next ungrouped patient.
        if (fromType == BundleKey.IntentType.REPLACE_TEMPLATE.getValue()) {
            ToastHelper.showFinish("方案替换成功");
            // Replace puts the patient's getId() under "current_index"; reset uses the record id
            // from CustomerRecordData instead.
            mBundle.putInt("current_index", customer.getId());
            mBundle.putSerializable("template", newTemplate);
            startCOActivity(TemplateRecordDetailActivity.class, mBundle);
            sendEventOther();
            finish();
        } else if (fromType == BundleKey.IntentType.SEND_TEMPLATE.getValue()) {
            // This activity finishes from the dialog's callbacks, or at once when no other
            // ungrouped patient remains.
            showConfirmCustomerDialog();
            sendEventForSendTemplate();
        } else if (fromType == BundleKey.IntentType.TEAM_SEND_TEMPLATE.getValue()) {
            ToastHelper.showFinish("分配方案成功");
            sendTeamEventForSendTemplate();
            finish();
        } else if (fromType == BundleKey.IntentType.ADD_TEMPLATE.getValue()) {
            ToastHelper.showFinish("新增方案成功");
            startCOActivity(TemplateRecordDetailActivity.class, mBundle);
            sendEventOther();
            finish();
        } else if (fromType == BundleKey.IntentType.STOP_TEMPLATE.getValue() || fromType == BundleKey.IntentType.TEAM_STOP_TEMPLATE.getValue()) {
            ToastHelper.showFinish("终止方案成功");
            sendEventStopTemplate(mBundle);
            finish();
        } else if (fromType == BundleKey.IntentType.RESET_TEMPLATE.getValue()) {
            CustomerRecord record = CustomerRecordData.getCustomerRecord();
            if(ValueUtil.isNotEmpty(record)){
                mBundle.putInt("current_index", record.getId());
            }
            ToastHelper.showFinish("重置方案成功");
            startCOActivity(TemplateRecordDetailActivity.class, mBundle);
            sendEventOther();
            finish();
        }
    }

    /**
     * Tells team screens to refresh the new-patient list, group patient info, team info and group
     * patient list.
     */
    private void sendTeamEventForSendTemplate() {
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshTeamNewCustomerList(true);
        simpleEvent.setRefreshTeamGroupCustomerInfo(true);
        simpleEvent.setRefreshTeamInfo(true);
        simpleEvent.setRefreshTeamGroupCustomerList(true);
        EventBus.getDefault().post(simpleEvent);
    }

    /**
     * Team stops only post refresh flags; personal stops look up the patient's remaining templates
     * to decide where to go next.
     */
    private void sendEventStopTemplate(Bundle mBundle) {
        if (fromType == BundleKey.IntentType.TEAM_STOP_TEMPLATE.getValue()) {
            SimpleEvent simpleEvent = new SimpleEvent();
            simpleEvent.setRefreshTeamGroupCustomerInfo(true);
            simpleEvent.setRefreshTeamGroupCustomerList(true);
            EventBus.getDefault().post(simpleEvent);
        } else {
            getTemplateingList(mBundle);
        }
    }

    /**
     * Besides the patient info, survey and my-patient list flags of sendEventOther, also refreshes
     * the main, new-patient list and reflection views.
     */
    private void sendEventForSendTemplate() {
        SimpleEvent simpleEvent1 = new SimpleEvent();
        simpleEvent1.setRefreshCustomerInfo(true);
        simpleEvent1.setRefreshAnswerSurvery(true);
        simpleEvent1.setRefreshMyCustomerList(true);
        simpleEvent1.setRefreshNewCustomerList(true);
        simpleEvent1.setRefreshMain(true);
        simpleEvent1.setRefreshMyReflection(true);
        EventBus.getDefault().post(simpleEvent1);
    }

    /**
     * Refresh flags posted after replace, add and reset.
     */
    private void sendEventOther() {
        SimpleEvent simpleEvent1 = new SimpleEvent();
        simpleEvent1.setRefreshCustomerInfo(true);
        simpleEvent1.setRefreshAnswerSurvery(true);
        simpleEvent1.setRefreshMyCustomerList(true);
        EventBus.getDefault().post(simpleEvent1);
    }

    /**
     * Removes the patient just served from customerList by customer id, then finishes with a
     * success toast when nobody is left, or offers the rest in ConfirmCustomerDialog.
     */
    private void showConfirmCustomerDialog() {
        if (ValueUtil.isListNotEmpty(customerList)) {
            Customer deleteCustomter = null;
            // The loop keeps the last matching entry, and only that one is removed.
            for (Customer each : customerList) {
                int customerId = each.getCustomerId();
                if (customerId == customer.getCustomerId()) {
                    deleteCustomter = each;
                }
            }
            if (ValueUtil.isNotEmpty(deleteCustomter)) {
                customerList.remove(deleteCustomter);
            }
        }
        if (ValueUtil.isListEmpty(customerList)) {
            ToastHelper.showFinish("方案分配成功");
            finish();
            return;
        }

        try {
            confirmDialog = new ConfirmCustomerDialog(this);
            confirmDialog.showCustomers(new ChooseCustomerListener() {
                @Override
                public void chooseCustomerConfirm(Customer customer) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customerInfo", customer);
                    startCOActivity(CustomerInfoActivity.class, bundle);
                    finish();
                }

                @Override
                public void cancel() {
                    // Here customer is the activity field, so cancelling returns to the group
                    // detail of the patient just served.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customerInfo", customer);
                    bundle.putInt("from_activity", BundleKey.IntentType.GROUP_CUSTOMER.getValue());
                    startCOActivity(CustomerGroupDetailActivity.class, bundle);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void resumeData() {

    }

    /**
     * After a personal stop, reloads the patient's running templates, clearing the cached list
     * first so an older list cannot be read as this result. If none remain or none belong to the
     * logged-in doctor, updateCustomerFragment reopens the patient as a new patient; otherwise a
     * course-refresh event is posted. On failure CustomerGroupDetailActivity opens with the stop
     * bundle.
     */
    private void getTemplateingList(final Bundle bundle) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customer)) return;
        TemplateData.clearTemplateIngData();
        TemplateingEntity entity = new TemplateingEntity();
        entity.setCustomerId(customer.getCustomerId() + "");
        entity.setToken(token);
        dao.customerAllExtHospitalList(195, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                if (ValueUtil.isListEmpty(TemplateData.getTemplateIngList())) {
                    updateCustomerFragment();
                } else {
                    if (hasMyselfTemplate(TemplateData.getTemplateIngList())) {
                        SimpleEvent simpleEvent = new SimpleEvent();
                        simpleEvent.setRefreshCourseData(true);
                        EventBus.getDefault().post(simpleEvent);
                    } else {
                        updateCustomerFragment();
                    }
                }
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                startCOActivity(CustomerGroupDetailActivity.class, bundle);
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

        DialogUtils.waitDialog(this);
    }


    /**
     * Posts main and patient-list refresh flags, closes any open group detail screen, notifies
     * AppManager, and opens CustomerInfoActivity with the NEW_CUSTOER source type before
     * finishing.
     */
    private void updateCustomerFragment() {
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.setRefreshMain(true);
        simpleEvent.setRefreshMyCustomerList(true);
        simpleEvent.setRefreshNewCustomerList(true);
        EventBus.getDefault().post(simpleEvent);
        for (Activity act : BaseApp.activityList) {
            if (act instanceof CustomerGroupDetailActivity) {
                act.finish();
            }
        }
        AppManager.notifyCustomerBasicInfoChanged();

        Intent intent = new Intent(mContext, CustomerInfoActivity.class);
        intent.putExtra("customerInfo", customer);
        intent.putExtra("from_activity", BundleKey.IntentType.NEW_CUSTOER.getValue());
        startActivity(intent);
        finish();
    }

    /**
     * True when at least one template's doctor id equals the logged-in doctor's id; the loop does
     * not stop at the first match, which leaves the result unchanged.
     */
    private boolean hasMyselfTemplate(List<Template> templateList) {
        boolean hasTemplate = false;
        for (Template template : templateList) {
            if (template.getDoctorId() == UserData.instance().getDocotrId()) {
                hasTemplate = true;
            }
        }
        return hasTemplate;
    }

    /**
     * 获取未分组客户列表
     */
    private void getNewCustomerData() {
        // Stores the token in the token field and loads the ungrouped patients into customerList
        // from the CustomerData cache; a failure or re-login callback leaves customerList as it
        // was.
        token = UserData.instance().getToken();
        if (StringUtil.isEmpty(token)) return;
        dao.patientList(199,1,new ResponseResultListener(){

            @Override
            public void onSuccess() {
                customerList = CustomerData.getInstance().getNewCustomerList();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {

            }

            @Override
            public void loginAgain() {

            }
        });
    }

    // 选择开始节点和开始日期
    private SelectStartPointListener selectListener = new SelectStartPointListener() {
        // Callbacks from SelectStartPointView in reset mode, with the same empty-list check,
        // dialogs and analytics as the click listener.
        @Override
        public void selectStartPoint() {
            if (ValueUtil.isListEmpty(list)) return;

            showSelectPointDialog();
            DataAnalysisManager.recordEvent("Doctor_New_Customer_Change_Point");
            DataAnalysisManager.recordEvent("Doctor_Group_Customer_Change_Point");
        }

        @Override
        public void selectStartPointDate() {
            showSelectStartPointDateDialog();
        }
    };
}
