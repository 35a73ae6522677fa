/*
 * Lets the user confirm sending a new plan template to a patient, or replacing the patient's
 * current one, starting from a chosen point of the new template. initData reads the old template,
 * new template and customer from the intent extras and fills the views. It then starts two
 * asynchronous requests whose success callbacks redraw the same views with fresh data. The start
 * point defaults to the first point of the new template and can be changed through
 * SelectPointDialog. Confirming posts the assignment; on success a dialog shows for DELAY_TIME,
 * after which CustomerAndRecordActivity opens and this screen finishes.
 */
package com.lannorix.doctor.activity.template;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.CustomerAndRecordActivity;
import com.lannorix.doctor.activity.customer.CustomerInfoActivity;
import com.lannorix.doctor.activity.customer.CustomerTemplateActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.entity.CustomerGroupEntity;
import com.lannorix.doctor.entity.CustomerInfoEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TemplateChangePointListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.MarqueeView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.dialog.SelectPointDialog;
import com.lannorix.doctor.view.dialog.TemplateCustomerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 确认方案
 */
public class TemplateSelectPointActivity extends BaseActivity {

    /**
     * Prompt made visible only in replace mode, when an old template was passed in.
     */
    @ViewInject(R.id.tv_prompt)
    private TextView tvPrompt;

    /**
     * Hidden in send mode, when no old template arrived in the extras.
     */
    @ViewInject(R.id.ll_old_template)
    private LinearLayout oldTemplateLayout; // 原来的方案
    @ViewInject(R.id.mv_old_template)
    private MarqueeView mvOldTemplate; // 原来的方案
    @ViewInject(R.id.tv_old_template_name)
    private TextView tvOldTemplateName; // 方案名称
    @ViewInject(R.id.tv_old_template_status)
    private TextView tvOldTemplateStatus; // 方案状态
    @ViewInject(R.id.tv_old_template_type)
    private TextView tvOldTemplateType; // 方案类型
    @ViewInject(R.id.tv_desc)
    private TextView tvDesc; // 立即给患者发送/替换方案

    @ViewInject(R.id.mv_new_template)
    private MarqueeView mvNewTemplate; // 新的方案
    @ViewInject(R.id.tv_template_name)
    private TextView tvTemplateName; // 方案名称
    @ViewInject(R.id.tv_template_status)
    private TextView tvTemplateStatus; // 方案状态
    @ViewInject(R.id.tv_template_type)
    private TextView tvTemplateType; // 方案类型

    @ViewInject(R.id.tv_customer_info)
    private TextView tvCustomerInfo; // 患者信息


    @ViewInject(R.id.ll_start_point)
    private LinearLayout llStartPoint; // 起始重要节点

    /**
     * Shows the name of selectPoint; theme_font colour marks an important point, font_content
     * marks any other.
     */
    @ViewInject(R.id.tv_start_point)
    TextView tvStartPoint;

    @ViewInject(R.id.tv_confirm)
    private TextView tvConfirm;

    /**
     * Zero means no template is being replaced; startGroupCustomer and
     * notifyCustomerRecordChangeListener choose replace or add behaviour from it.
     */
    private int oldTemplateId = 0; // 原来方案的模板id

    private Template oldTemplate; // 原来的方案
    Template newTemplate;
    Customer customer;

    /**
     * Point list of newTemplate, reassigned in each updateUI call; the start-point row opens the
     * dialog only while it is non-empty.
     */
    List<TemplatePoint> list;
    /**
     * Point whose id is sent as pointId; while it is null, confirming does nothing.
     */
    TemplatePoint selectPoint;

    /**
     * Milliseconds the success dialog stays up before navigation, so 2000 gives two seconds.
     */
    private static final int DELAY_TIME = 2000;
    /**
     * Created in installViews; its pending callbacks are cleared in onDestroy.
     */
    private Handler handler;

    private TemplateCustomerDialog successDialog;
    private SelectPointDialog dialog; // 选择重要节点

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_sel_template_point);
        // Runs after setContentView so the annotated fields can be resolved from the inflated
        // layout.
        ViewUtils.inject(this);

        handler = new Handler();
        initTitleSyle(TitleSyle.LeftBtn, "确认方案");
    }

    @Override
    protected void registerEvents() {
        llStartPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when the new template has no points, so there is nothing to
                // choose from.
                if (!ValueUtil.isListEmpty(list)) {
                    showSelectPointDialog();

                    DataAnalysisManager.onEvent("Doctor_New_Customer_Change_Point");
                    DataAnalysisManager.onEvent("Doctor_Group_Customer_Change_Point");
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startGroupCustomer returns without feedback if the token, template, customer or
                // selected point is missing.
                startGroupCustomer();
            }
        });
    }

    @Override
    protected void initData() {

        // The "templateId" extra holds the old Template object, "modelkey" the new one and
        // "customerInfo" the customer; with no extras all three stay null and send mode is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldTemplate = (Template) bundle.getSerializable("templateId");
            newTemplate = (Template) bundle.getSerializable("modelkey");
            customer = (Customer) bundle.getSerializable("customerInfo");
        }

        mvOldTemplate.setMarqueeContent("原方案");
        mvNewTemplate.setMarqueeContent("新方案");

        // Replace mode: show the two-line prompt, use the replace wording and keep the old id for
        // the request.
        if (ValueUtil.isNotEmpty(oldTemplate)) {
            oldTemplateLayout.setVisibility(View.VISIBLE);
            tvPrompt.setVisibility(View.VISIBLE);
            String text = ValueUtil.getString(R.string.str_select_point_prompt1)
                    + "\n" + ValueUtil.getString(R.string.str_select_point_prompt2);
            tvPrompt.setText(text);

            tvDesc.setText("立即给患者替换方案");

            oldTemplateId = oldTemplate.getId();

            fillOldTemplateInfo();
        } else {
            oldTemplateLayout.setVisibility(View.GONE);
            tvPrompt.setVisibility(View.GONE);
            tvDesc.setText("立即给患者发送方案");
        }

        // 填充新选择的模板
        if (ValueUtil.isNotEmpty(newTemplate)) {
            // Besides the labels, this sets list and the default selectPoint.
            updateUI();
        }


        fillCustomerInfo();

        // Both requests are asynchronous, so the views first show the passed-in data and are
        // redrawn when each request succeeds.
        getTemplateInfo();

        getCustomerInfo();
    }

    /**
     * Builds one line such as "患者信息：name    35    sex", with four spaces between fields; sex text
     * comes from ValueUtil.getSex.
     */
    final void fillCustomerInfo() {
        if (ValueUtil.isNotEmpty(customer)) {
            String customerName = customer.getCustomerName();
            String age = "" + customer.getAge();
            String sex = ValueUtil.getSex(customer.getSex());
            tvCustomerInfo.setText("患者信息：" + customerName + "    " + age + "    "
                    + sex);
        }
    }

    /**
     * 填充原来的方案
     */
    private void fillOldTemplateInfo() {
        // Each label is written only when its value is non-empty, so a blank name leaves the
        // layout's existing text in place.
        if (!ValueUtil.isEmpty(oldTemplate)) {
            String tempName = oldTemplate.getTemplateName(); // 方案名称
            if (ValueUtil.isStrNotEmpty(tempName)) {
                tvOldTemplateName.setText(tempName);
            }
            String type = oldTemplate.getTemplateType(); // 方案类型
            if (ValueUtil.isStrNotEmpty(type)) {
                tvOldTemplateType.setText(type);
            }
            // The tag text and its background style both derive from getType(); an empty tag hides
            // the badge.
            String status = ValueUtil.getTemplateTag(oldTemplate.getType()); // 方案状态
            if (ValueUtil.isStrNotEmpty(status)) {
                ValueUtil.setTemplateTagBackgroundStyle(oldTemplate.getType(), tvOldTemplateStatus);
                tvOldTemplateStatus.setVisibility(View.VISIBLE);
                tvOldTemplateStatus.setText(status);
            } else {
                tvOldTemplateStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新新的方案
     */
    protected void updateUI() {
        // Runs once with the intent's template and again after request 115 succeeds; each run
        // resets selectPoint to the first point of the list, replacing any point picked from the
        // dialog in between.
        if (!ValueUtil.isEmpty(newTemplate)) {
            String tempName = newTemplate.getTemplateName(); // 方案名称
            if (ValueUtil.isStrNotEmpty(tempName)) {
                tvTemplateName.setText(tempName);
            }

            String type = newTemplate.getTemplateType(); // 方案类型
            if (ValueUtil.isStrNotEmpty(type)) {
                tvTemplateType.setText(type);
            }

            String status = ValueUtil.getTemplateTag(newTemplate.getType()); // 方案状态
            if (ValueUtil.isStrNotEmpty(status)) {
                ValueUtil.setTemplateTagBackgroundStyle(newTemplate.getType(), tvTemplateStatus);
                tvTemplateStatus.setText(status);
                tvTemplateStatus.setVisibility(View.VISIBLE);
            } else {
                tvTemplateStatus.setVisibility(View.GONE);
            }

            // If the new list is empty, selectPoint and the start row keep whatever they held
            // before.
            list = newTemplate.getTemplatePointList();
            if (ValueUtil.isListNotEmpty(list)) {
                selectPoint = list.get(0);
                String text = selectPoint.getPointName(); // 起始节点（重要）
                if (ValueUtil.isStrNotEmpty(text)) {
                    tvStartPoint.setText(text);
                    // A named first point gets the theme colour and a trailing arrow; an unnamed
                    // one has the arrow removed and its text left unchanged.
                    tvStartPoint.setTextColor(getResources().getColor(R.color.theme_font));
                    tvStartPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.go, 0);
                } else {
                    tvStartPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 改变重要节点
     */
    final void showSelectPointDialog() {
        // The dialog is created once and reused; the isShowing check keeps a second tap from
        // reopening it while visible.
        if (dialog == null) {
            dialog = new SelectPointDialog(this);
        }

        if (!dialog.isShowing()) {
            dialog.show(newTemplate, new TemplateChangePointListener() {
                @Override
                public void changePoint(int pointType, TemplatePoint point, boolean isImportant) {
                    // A null point is ignored, leaving the current selection and label untouched.
                    if (!ValueUtil.isEmpty(point)) {
                        tvStartPoint.setText(point.getPointName());
                        if (isImportant) {
                            tvStartPoint.setTextColor(getResources().getColor(R.color.theme_font));
                        } else {
                            tvStartPoint.setTextColor(getResources().getColor(R.color.font_content));
                        }
                        selectPoint = point;
                    }
                }
            });
        }
    }

    private void getTemplateInfo() {
        if (!ValueUtil.isEmpty(newTemplate)) {
            String templateId = "" + newTemplate.getId();
            // Fetches the template by id; on success the result is read from TemplateData rather
            // than the callback. Failure and login callbacks do nothing, so the intent's template
            // stays on screen.
            dao.requestById(115, templateId, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    newTemplate = TemplateData.getTemplate();
                    updateUI();
                }

                @Override
                public void onFailed(String errorMessage) {
                }

                @Override
                public void loginAgain() {
                }
            });
        }
    }

    private void getCustomerInfo() {
        String token = UserData.instance().getToken();
        // Without a token or customer there is no refresh and the intent's customer data remains.
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customer))
            return;

        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId("" + customer.getCustomerId());
        entity.setType(customer.getStatus());
        // Two different ids are sent: getCustomerId as the customer id and getId as the
        // customer-hospital id.
        entity.setCustomerExtHosp("" + customer.getId());

        dao.request(113, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The refreshed customer is read from CustomerData after success and replaces the
                // intent's object.
                customer = CustomerData.getCustomerInfo();
                fillCustomerInfo();
            }

            @Override
            public void onFailed(String errorMessage) {
            }

            @Override
            public void loginAgain() {
            }
        });
    }

    /**
     * 立即给患者发送方案
     */
    protected void startGroupCustomer() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(newTemplate)
                || ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(selectPoint))
            return;

        String templateId = "" + newTemplate.getId();
        String templateName = newTemplate.getTemplateName();

        CustomerGroupEntity entity = new CustomerGroupEntity();
        entity.setToken(token); // 用户token标记
        entity.setCustomerId("" + customer.getCustomerId()); // 客户id
        entity.setCustomerName(customer.getCustomerName());
        entity.setTemplateId(templateId); // 模板id
        entity.setTemplateName(templateName); // 模板
        entity.setPointId("" + selectPoint.getId());

        // A non-zero old id turns the request into a replacement; otherwise, if the customer
        // already has templates, an add-new-template event is logged and no old id is sent.
        if (oldTemplateId != 0) {
            entity.setOldTemplateId("" + oldTemplateId);
        } else if (ValueUtil.isListNotEmpty(customer.getTemplateList())) {
            DataAnalysisManager.onEvent("Doctor_Group_Customer_Add_New_Template");
        }

        DialogUtils.waitDialog(this);
        dao.request(109, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // Order matters: the customer is reread from CustomerData before AppManager and
                // the notifications use it, and hideSuccessDialog later passes this refreshed
                // object on.
                showSuccessDialog();
                customer = CustomerData.getCustomerInfo();

                AppManager.updateCustomer(customer);
                notifyCustomerRecordChangeListener();
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastHelper.showToast(errorMessage);
            }

            @Override
            public void loginAgain() {
                // An expired login sends the user to the login screen instead of showing a toast.
                openLoginAct();
            }
        });
    }

    /**
     * 展示患者入组成功
     */
    final void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new TemplateCustomerDialog(this);
        }

        if (!successDialog.isShowing()) {
            successDialog.showDialog();
        }

        // A hide is scheduled on every call, even when the dialog was already showing.
        handler.postDelayed(new Runnable() {
            public void run() {
                hideSuccessDialog();
            }
        }, DELAY_TIME);
    }

    /**
     * Dismisses the dialog, then opens CustomerAndRecordActivity with the customer and its getId
     * as "current_index", and closes this screen.
     */
    final void hideSuccessDialog() {
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("customerInfo", customer);
        bundle.putInt("current_index", customer.getId());
        startCOActivity(CustomerAndRecordActivity.class, bundle);

        finish();
    }

    protected void notifyCustomerRecordChangeListener() {
        // A zero customer-hospital id skips both the notification and the closing of other
        // screens.
        int customerExtHospId = customer.getId();
        if ( customerExtHospId!= 0) {
            if (oldTemplateId != 0) {
                AppManager.notifyTemplateReplaced(customerExtHospId);
            } else {
                AppManager.notifyTemplateAdded(customerExtHospId);
            }

            // Closes every open CustomerInfoActivity and CustomerTemplateActivity in
            // BaseApp.activityList before this screen navigates on.
            for (Activity activity : BaseApp.activityList) {
                if (activity instanceof CustomerInfoActivity) {
                    activity.finish();
                }
                if (activity instanceof CustomerTemplateActivity) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    protected void resumeData() {
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops hideSuccessDialog from running after destruction, so
        // leaving within the delay skips the navigation.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        super.onDestroy();
    }
}
