/*
 * Shows one customer's record to a doctor, and lets the doctor edit the alias, bed number and
 * hospital number, add remarks, call the customer, send a real-name reminder and share the record.
 * initData takes the Customer from the intent extras and draws it at once through
 * fillCustomerBaseInfo. It then asks the server for fresh details and for the customer's template
 * list. The Customer held in the customer field is shared by every render and request method. It
 * is replaced when the detail call succeeds, and the whole screen is rebuilt from the extras when
 * the remark editor returns RESULT_OK.
 */
package com.lannorix.doctor.activity.home.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.AndroidUtil;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.PointListView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.chat.ChatActivity;
import com.lannorix.doctor.activity.home.customer.view.CustomerBottomView;
import com.lannorix.doctor.adapter.CustomerInfoTemplateAdapter;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.EditCustomerAliasEntity;
import com.lannorix.doctor.bean.to.RemindEntity;
import com.lannorix.doctor.bean.to.TemplateingEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.bean.vo.MarkMediaDomain;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Works as the click listener for the remark text, the empty-remark placeholder, the phone number
 * and the real-name reminder, all of which registerEvents hooks up; onClick routes each by view
 * id.
 */
public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener {
    private Customer customer;
    /**
     * Compared with the CHAT_CONTACT intent type in two places: onChat uses it to choose between
     * finishing and opening a chat, and getCustomerInfo uses it to decide whether to send
     * customerExtHosp.
     */
    private int fromAct; // 标识来源页面
    /**
     * String form of customer.getCustomerId(). The detail and template requests run only when it
     * is non-empty, and the reminder request sends it.
     */
    private String customerId;
    private Context mContext;
    private String type = "0";
    /**
     * Set by fillCustomerBaseInfo from the customer. showPhone dials this value, so it holds
     * whatever was last rendered.
     */
    private String mobile;
    @ViewInject(R.id.btn_CustomInfoBottom)
    CustomerBottomView btnBottomView;
    @ViewInject(R.id.ll_customerInfo_parenr)
    private LinearLayout layout;
    @ViewInject(R.id.point_ListView)
    private PointListView lvRecord;
    private CustomerInfoTemplateAdapter adapter;
    @ViewInject(R.id.ll_check_CustomInfo)
    private LinearLayout llCustomerCheckInfo;
    @ViewInject(R.id.rl_no_template_Customer_Info)
    private View includeTemplateView;
    @ViewInject(R.id.include_templated_specialist_info)
    private View includeCustomerSubmit;
    @ViewInject(R.id.ll_has_no_remark_doctor)
    private RelativeLayout rlNoDataDoctorRemark;
    @ViewInject(R.id.ll_has_doctor_remark)
    private LinearLayout llHasDataDoctorRemark;
    @ViewInject(R.id.iv_customer_info)
    private MLImageView ivHead;//头像
    @ViewInject(R.id.tv_customer_info_name)
    private TextView tvName;// 姓名
    @ViewInject(R.id.tv_customer_info_sex)
    private TextView tvSex;//性别
    @ViewInject(R.id.tv_customer_info_age)
    private TextView tvAge;//年龄
    @ViewInject(R.id.tv_CustomerInfoApplyDate)
    private TextView tvApplyTime;// 申请日期
    @ViewInject(R.id.tv_CustomerInfoDesc)
    private TextView tvDesc;//描述
    @ViewInject(R.id.tv_customInfo_checkin_status)
    private TextView tvCheckin;//状态
    @ViewInject(R.id.tv_customerInfo_MobileNum)
    private TextView tvMobilePhone;//手机号码
    @ViewInject(R.id.tv_add_remark)
    private TextView tvAddRemark;// 备注
    @ViewInject(R.id.et_remark_CustomerName)
    private EditText etRemarkCustomerName;
    @ViewInject(R.id.et_CustomerBedNumber)
    private EditText etCustomerBedNumber;
    @ViewInject(R.id.et_CustomerHosptialNumber)
    private EditText etCustomerHosptialNumber;
    @ViewInject(R.id.pvIllnessImage)
    private PointGridView gvIllness;
    @ViewInject(R.id.pvRemarkImage)
    private PointGridView gvRemark;
    @ViewInject(R.id.iv_show_remark)
    private ImageView ivshowRemark;
    @ViewInject(R.id.iv_customer_no_chat)
    private ImageView ivNoChat;
    /**
     * Both adapters are rebuilt from scratch each time their grids are refilled, not updated in
     * place.
     */
    private GridViewAdapter remarkGridAdapter, descGridAdapter;
    /**
     * imgDesclist also backs the tap handler on the illness grid, which turns it into the path
     * list for the image pager.
     */
    private List<GridImage> imgRemarklist, imgDesclist;
    @ViewInject(R.id.tv_remind_to_real_name)
    private TextView tvRemindCheckin;
    @ViewInject(R.id.ll_ll_illness_picture)
    private LinearLayout llIllnessImage;

    @Override
    protected void installViews() {
        // The layout must be set before the xUtils injection, because the injection resolves each
        // @ViewInject id against the content view.
        setContentView(R.layout.activity_patient_file_select_template);
        x.view().inject(this);
        mContext = this;
        // ADJUST_PAN moves the window instead of resizing it, so the edit field in focus stays
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "详情");
        // The content stays hidden until fillCustomerBaseInfo has a customer to show. If no
        // customer arrives, it stays hidden.
        layout.setVisibility(View.GONE);
    }

    @Override
    protected void registerEvents() {
        AndroidUtil.setFocus(layout);
        tvAddRemark.setOnClickListener(this);
        rlNoDataDoctorRemark.setOnClickListener(this);
        tvRemindCheckin.setOnClickListener(this);
        tvMobilePhone.setOnClickListener(this);
        gvIllness.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while there are no description images, so the pager is never
                // opened with an empty list.
                if (ValueUtil.isListEmpty(imgDesclist)) {
                    return;
                }
                // Paths are collected in list order, so the tapped position picks the same image
                // in the pager. An item with no URL adds a null path and keeps the indexes
                // aligned.
                ArrayList<String> lists = new ArrayList<>();
                lists.clear();
                for (GridImage img : imgDesclist) {
                    lists.add(img.getPath());
                }
                ImageLoaderUtil.startImagePager(CustomerInfoActivity.this, position, lists, false);
            }
        });
        // Each of the three edit fields has a limit of 10 and its own callback into
        // editCustomerAlias. Codes 1, 2 and 3 say which field fired, but every call sends all
        // three current values. Only code 1 also sets RESULT_OK.
        EmojiFilter.addFocusLimit(this, etRemarkCustomerName, 10, new EmojiFilter.CallBackText() {

            @Override
            public void back(String str) {
                editCustomerAlias(1);
            }
        });
        EmojiFilter.addSelectOnFocusLimit(this, etCustomerBedNumber, 10, new EmojiFilter.CallBackText() {

            @Override
            public void back(String str) {
                editCustomerAlias(2);
            }
        });
        EmojiFilter.addSelectOnFocusLimit(this, etCustomerHosptialNumber, 10, new EmojiFilter.CallBackText() {

            @Override
            public void back(String str) {
                editCustomerAlias(3);
            }
        });
        // The right title button is the one shown by the TeamTwoBtn title style in
        // fillCustomerBaseInfo. The popup anchors to its iv_right child.
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View ivRight = mTitleBar.findViewById(R.id.iv_right);
                initPopWindow(ivRight);
            }
        });
    }

    @Override
    protected void initData() {
        // This also runs again from onActivityResult, so each reload reads the original intent
        // extras and fetches again from the server.
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customer = (Customer) bundle.getSerializable("customerInfo");
            fromAct = bundle.getInt("from_activity");
        }
        // type becomes "1" and customerId is derived only when a Customer was passed. Without one,
        // no request is sent.
        if (ValueUtil.isNotEmpty(customer)) {
            customerId = customer.getCustomerId() + "";
            type = "1";
        }
        DialogUtils.waitDialog(CustomerInfoActivity.this);
        if (ValueUtil.isStrNotEmpty(customerId)) {
            // Draws the passed copy right away, so the screen fills before the network answers.
            // getCustomerInfo redraws when the server copy arrives.
            fillCustomerBaseInfo();
            getCustomerInfo();
            getTemplateingList();
        }
        // The bottom bar gets the same dao and customer. Its shield and mark callbacks refresh the
        // header icons, then post a SimpleEvent so other screens can update.
        btnBottomView.setData(this, fromAct, dao, customer, new CustomerBottomView.CallBackStatus() {

            @Override
            public void onShield(boolean isBlocked) {
                showBloack(isBlocked);
                sendEvent();
            }

            @Override
            public void onMark(boolean isMark) {
                showRemark(isMark);
                sendEvent();
            }

            @Override
            public void onChat() {
                // When this screen was opened from a chat contact, it closes instead of starting a
                // second ChatActivity.
                if (fromAct == BundleKey.IntentType.CHAT_CONTACT.getValue()) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("modelkey", customer);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts a SimpleEvent built with true on the default EventBus. Only subscribers registered
     * elsewhere react to it.
     */
    private void sendEvent() {
        SimpleEvent simpleEvent = new SimpleEvent(true);
        EventBus.getDefault().post(simpleEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The remark text and the empty-remark placeholder both open the same remark editor.
            case R.id.tv_add_remark:
            case R.id.ll_has_no_remark_doctor:
                starRemarkActivity();
                break;
            case R.id.tv_customerInfo_MobileNum:
                showPhone();
                break;
            case R.id.tv_remind_to_real_name:
                remindUseRealName();
                break;
            default:
                break;
        }
    }

    /**
     * Offers a one-entry action sheet. Picking the entry dials the stored mobile, and cancelling
     * does nothing.
     */
    private void showPhone() {
        BottomBean bottomBean = new BottomBean();
        bottomBean.setTitle(getString(R.string.fllow_call));
        bottomBean.setTextResId(R.string.fllow_call);
        List<BottomBean> list = new ArrayList<>();
        list.add(bottomBean);
        ButtonActionDialog dialog = new ButtonActionDialog(mContext, list, new ButtonClickListener() {

            @Override
            public void onClickButton(BottomBean bean) {
                PhoneUtils.callPhone(mContext, mobile);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * This overload draws the remark text and images. The boolean overload below only toggles the
     * star icon. If both the remark text and the media list are empty, the placeholder is shown
     * instead of the remark panel.
     */
    private void showRemark() {
        // 备注
        String remark = customer.getRemark();
        if (ValueUtil.isStrNotEmpty(remark)) {
            tvAddRemark.setText(remark);
            tvAddRemark.setVisibility(View.VISIBLE);
        } else {
            tvAddRemark.setVisibility(View.GONE);
        }
        if (ValueUtil.isStrEmpty(remark) && ValueUtil.isListEmpty(customer.getMarkMedias())) {
            llHasDataDoctorRemark.setVisibility(View.GONE);
            rlNoDataDoctorRemark.setVisibility(View.VISIBLE);
        } else {
            llHasDataDoctorRemark.setVisibility(View.VISIBLE);
            rlNoDataDoctorRemark.setVisibility(View.GONE);
        }
        if (ValueUtil.isNotEmpty(customer)) {
            List<MarkMediaDomain> list = customer.getMarkMedias();
            if (ValueUtil.isListEmpty(list)) {
                gvRemark.setVisibility(View.GONE);
                return;
            } else {
                gvRemark.setVisibility(View.VISIBLE);
                // 备注图片
                imgRemarklist = new ArrayList<GridImage>();

                // Every media entry becomes a grid cell even when its URL is empty, so the cell
                // count always equals the media count.
                for (MarkMediaDomain bean : list) {
                    GridImage gridImage = new GridImage();
                    if (ValueUtil.isNotEmpty(bean.getUrl())) {
                        gridImage.setPath(bean.getUrl());
                    }
                    imgRemarklist.add(gridImage);
                }
            }
        }
        remarkGridAdapter = new GridViewAdapter(CustomerInfoActivity.this, imgRemarklist, true, 3);
        gvRemark.setAdapter(remarkGridAdapter);
        remarkGridAdapter.notifyDataSetChanged();
        // A press on the remark grid opens the remark editor. Returning false lets the grid still
        // handle the event itself.
        gvRemark.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    starRemarkActivity();
                }
                return false;
            }
        });
    }

    private void starRemarkActivity() {
        DataAnalysisManager.recordEvent("Doctor_CustomerDetail_Remark");
        Bundle bundle = new Bundle();
        bundle.putSerializable("customerInfo", customer);
        bundle.putBoolean("intent_type", true);
        // Request code 11 is the one onActivityResult watches, so saving in the editor triggers a
        // full reload through initData.
        startCOActivityForResult(CustomerRemarkActivity.class, bundle, 11);
    }

    /**
     * Fetches full details. On success the customer field is swapped for the copy in CustomerData
     * and the screen is redrawn. On failure the current copy is redrawn and the server message is
     * toasted. Nothing is sent without a token.
     */
    private void getCustomerInfo() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        // customerExtHosp comes from customer.getId() and is sent only when the screen was not
        // opened from a chat contact.
        if (fromAct != BundleKey.IntentType.CHAT_CONTACT.getValue()) {
            entity.setCustomerExtHosp(customer.getId() + "");
        }
        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {


            @Override
            public void onSuccess() {
                customer = CustomerData.getInstance().getCustomerInfo();
                fillCustomerBaseInfo();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                fillCustomerBaseInfo();
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });

    }

    /**
     * Saves all three editable fields in one request and reads them straight from the EditTexts,
     * so a partly typed value in another field is sent too.
     */
    private void editCustomerAlias(final int type) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        EditCustomerAliasEntity entity = new EditCustomerAliasEntity();
        entity.setToken(token);
        entity.setBedNo(etCustomerBedNumber.getText().toString());
        entity.setCustomerAlias(etRemarkCustomerName.getText().toString());
        entity.setCustomerCode(etCustomerHosptialNumber.getText().toString());
        entity.setCustomerExtHosp(customer.getId() + "");
        dao.editCustomerAlias(194, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                // Only an alias edit (code 1) marks this activity's result as OK for the caller.
                // Bed and hospital number edits leave the result as it was.
                if (type == 1) {
                    setResult(Activity.RESULT_OK);
                }
                // Raises the refresh flags for the my-customer, new-customer and un-surveyed lists
                // so those screens reload the edited fields.
                SimpleEvent simpleEvent = new SimpleEvent();
                simpleEvent.setRefreshMyCustomerList(true);
                simpleEvent.setRefreshNewCustomerList(true);
                simpleEvent.setRefreshUnSurveyCustomer(true);
                EventBus.getDefault().post(simpleEvent);
                AppManager.notifyCustomerBasicInfoChanged();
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
     * Renders every header field from customer and does nothing while customer is null. It runs
     * once with the intent copy and again after each detail response.
     */
    private void fillCustomerBaseInfo() {
        if (ValueUtil.isEmpty(customer)) return;
        int status = customer.getStatus();
        String applyTime = DateUtils.formatDate(customer.getCreateTime(), 7);
        // A grouped customer gets the "更多信息" title and no apply date, bottom bar or template
        // section. Any other status gets the two-button title, the apply date and the bottom bar,
        // and both header icons are hidden.
        if (status == BundleKey.CustomerStatusType.HAS_GROUP.getValue()) {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "更多信息");
            tvApplyTime.setVisibility(View.GONE);
            btnBottomView.setVisibility(View.GONE);
            includeTemplateView.setVisibility(View.GONE);
            lvRecord.setVisibility(View.GONE);
        } else {
            initTitleSyle(Titlebar.TitleSyle.TeamTwoBtn, "详情");
            tvApplyTime.setVisibility(View.VISIBLE);
            tvApplyTime.setText("申请日期：" + applyTime);
            btnBottomView.setVisibility(View.VISIBLE);
            ivshowRemark.setVisibility(View.GONE);
            ivNoChat.setVisibility(View.GONE);
        }
        layout.setVisibility(View.VISIBLE);
        if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
            tvName.setText(customer.getCustomerName());
        } else {
            tvName.setText("");
        }
        String face = customer.getFace();
        if (ValueUtil.isStrNotEmpty(face)) {
            String url = QiNiuUtil.getQiniuImg(face, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(this, ivHead, url, R.drawable.img_sanjiaoxing_nopic);
        } else {
            ivHead.setImageResource(R.drawable.img_sanjiaoxing_nopic);

        }
        // The two leading spaces put a gap between the sex and the name next to it.
        String sex = ValueUtil.getSex(customer.getSex());
        tvSex.setText("  " + sex);
        IfuUtils.getCustomerAge(tvAge, customer.getAge());
        String code = customer.getCustomerCode();
        // Each edit field is overwritten only by a non-empty server value. An empty value leaves
        // whatever text the field already holds.
        if (ValueUtil.isStrNotEmpty(code)) {
            etCustomerHosptialNumber.setText(code);
        }
        String customerAlias = customer.getCustomerAlias();
        if (ValueUtil.isStrNotEmpty(customerAlias)) {
            etRemarkCustomerName.setText(customerAlias);
        }
        String bedNo = customer.getBedNo();
        if (ValueUtil.isStrNotEmpty(bedNo)) {
            etCustomerBedNumber.setText(bedNo);
        }
        // 备注显示
        showRemark();

        showRemark(customer.isMark());
        showBloack(customer.isBlocked());
        mobile = customer.getMobile();
        if (ValueUtil.isStrNotEmpty(mobile)) {
            tvMobilePhone.setText(mobile);
            tvMobilePhone.setVisibility(View.VISIBLE);
        } else {
            tvMobilePhone.setVisibility(View.GONE);
        }
        String strCheckin = null;
        String strDesc = null;
        // customerDesc holds the check-in status and the description, split at the last space. For
        // example, "A B C" gives check-in "A B" and description " C", which becomes "C" once
        // spaces are stripped. Text with no space is all check-in, and the description is hidden.
        try {
            String desc = customer.getCustomerDesc();
            if (ValueUtil.isStrNotEmpty(desc)) {
                includeCustomerSubmit.setVisibility(View.VISIBLE);
                llCustomerCheckInfo.setVisibility(View.VISIBLE);
                if (desc.contains(" ")) {
                    strCheckin = desc.substring(0, desc.lastIndexOf(" "));
                    strDesc = desc.substring(desc.lastIndexOf(" "));
                    if (ValueUtil.isStrNotEmpty(strDesc) && strDesc.contains(" ")) {
                        strDesc = strDesc.replace(" ", "");
                    }
                    if (ValueUtil.isStrNotEmpty(strCheckin)) {
                        tvCheckin.setText(strCheckin);
                        tvCheckin.setVisibility(View.VISIBLE);
                    } else {
                        tvCheckin.setVisibility(View.GONE);
                    }
                    if (ValueUtil.isStrNotEmpty(strDesc)) {
                        tvDesc.setText(strDesc);
                        tvDesc.setVisibility(View.VISIBLE);
                    } else {
                        tvDesc.setVisibility(View.GONE);
                    }
                } else {
                    tvCheckin.setVisibility(View.VISIBLE);
                    tvCheckin.setText(desc);
                    tvDesc.setVisibility(View.GONE);
                }
            } else {
                tvDesc.setVisibility(View.GONE);
                tvCheckin.setVisibility(View.GONE);
                llCustomerCheckInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This tests the TextView's text, not strCheckin, so text set by an earlier render still
        // counts. Empty check-in text shows the real-name reminder and hides the submitted-info
        // block.
        if (ValueUtil.isStrNotEmpty(tvCheckin.getText().toString())) {
            tvRemindCheckin.setVisibility(View.GONE);
            includeCustomerSubmit.setVisibility(View.VISIBLE);
        } else {
            tvRemindCheckin.setVisibility(View.VISIBLE);
            includeCustomerSubmit.setVisibility(View.GONE);
        }
        // 描述图片
        List<MarkMediaDomain> list = customer.getDescMedias();
        gvIllness.setVisibility(View.VISIBLE);
        // The illness section stays visible if either description images exist or a description
        // was split out above.
        if (ValueUtil.isListEmpty(list) && ValueUtil.isStrEmpty(strDesc))
            llIllnessImage.setVisibility(View.GONE);
        else llIllnessImage.setVisibility(View.VISIBLE);


        // With no description images the method returns before an adapter is built, so the grid
        // keeps any adapter it had before.
        if (ValueUtil.isListEmpty(list)) {
            gvIllness.setVisibility(View.GONE);
            return;
        } else {

            imgDesclist = new ArrayList<GridImage>();
            for (MarkMediaDomain bean : list) {
                GridImage gridImage = new GridImage();
                if (ValueUtil.isNotEmpty(bean.getUrl())) {
                    gridImage.setPath(bean.getUrl());
                }
                imgDesclist.add(gridImage);
            }
        }
        descGridAdapter = new GridViewAdapter(this, imgDesclist, true, 6);
        gvIllness.setAdapter(descGridAdapter);
        descGridAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server to send the customer a real-name reminder and toasts the result. The wait
     * dialog is opened after the request has been handed to the dao.
     */
    private void remindUseRealName() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        RemindEntity entity = new RemindEntity();
        entity.setCustomerId(customerId);
        entity.setToken(token);
        dao.finishCustomerExtHospital(196, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                ToastHelper.showFinish("已发送提醒");
            }

            @Override
            public void onFailed(ErrorResponse error) {
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);
    }

    /**
     * Loads the template list in two steps. Cached JSON keyed by doctor and customer is parsed
     * into TemplateData and shown at once, or TemplateData is cleared when the cache is empty. A
     * network refresh then redraws. Errors while reading the cache are only printed.
     */
    private void getTemplateingList() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) return;
        TemplateingEntity entity = new TemplateingEntity();
        entity.setCustomerId(customerId);
        entity.setToken(token);
        // The cache key is built from the doctor id and customer.getCustomerId() and registered as
        // the current id before it is read.
        Integer kId = LruCacheUtil.DoctorCacheType.GROUP_CUSTOMER_INFO.addTwoOffsets(UserData.instance().getDocotrId(), customer.getCustomerId());
        LruCacheUtil.setCurrentId(kId);
        try {
            String jsonStr = LruCacheUtil.get(kId);
            if (ValueUtil.isStrNotEmpty(jsonStr)) {
                JsonParseData.instance().parseTemplateList(195, jsonStr);
                updateTemplateData();
            } else {
                TemplateData.clearData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dao.customerAllExtHospitalList(195, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                AndroidUtil.setFocus(layout);
                updateTemplateData();

            }

            @Override
            public void onFailed(ErrorResponse error) {
                // On failure the section is shown or hidden from whatever TemplateData still
                // holds, which may be the cached list parsed above.
                if (ValueUtil.isListEmpty(TemplateData.getTemplateIngList())) {
                    includeTemplateView.setVisibility(View.GONE);
                    lvRecord.setVisibility(View.GONE);
                } else {
                    includeTemplateView.setVisibility(View.VISIBLE);
                    lvRecord.setVisibility(View.VISIBLE);
                }
                updateTemplateData();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
        DialogUtils.waitDialog(this);

    }

    /**
     * Rebuilds the list from TemplateData's current contents. The section is hidden whenever that
     * list is empty.
     */
    private void updateTemplateData() {
        List<Template> templateingList = TemplateData.getTemplateIngList();
        adapter = new CustomerInfoTemplateAdapter(CustomerInfoActivity.this, templateingList);
        lvRecord.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The detail screen gets customer.getId() as current_index along with the whole
                // Customer.
                bundle.putInt("current_index", customer.getId());
                bundle.putSerializable("customerInfo", customer);
                startCOActivity(TemplateRecordDetailActivity.class, bundle);
            }
        });
        // The list is set to disabled right after the item listener is attached.
        lvRecord.setEnabled(false);
        if (ValueUtil.isListEmpty(templateingList)) {
            includeTemplateView.setVisibility(View.GONE);
            lvRecord.setVisibility(View.GONE);
        } else {
            includeTemplateView.setVisibility(View.VISIBLE);
            lvRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示已星标图标
     */
    private void showRemark(boolean isRemarks) {
        // The star icon can appear only for a group customer, and only when marked. Every other
        // status hides both icons.
        if (IfuUtils.hasGroupCustomer(customer.getStatus())) {
            if (isRemarks) {
                ivshowRemark.setVisibility(View.VISIBLE);
            } else {
                ivshowRemark.setVisibility(View.GONE);
            }
        } else {
            ivshowRemark.setVisibility(View.GONE);
            ivNoChat.setVisibility(View.GONE);
        }

    }

    /**
     * 是否显示黑名单图标
     */
    private void showBloack(boolean isRemarks) {
        // Works the same way as the star toggle, but for the no-chat icon, which shows for a
        // blocked group customer.
        if (IfuUtils.hasGroupCustomer(customer.getStatus())) {
            if (isRemarks) {
                ivNoChat.setVisibility(View.VISIBLE);
            } else {
                ivNoChat.setVisibility(View.GONE);
            }
        } else {
            ivshowRemark.setVisibility(View.GONE);
            ivNoChat.setVisibility(View.GONE);
        }

    }

    /**
     * Returns RESULT_OK with an empty intent, so the caller learns only that this screen finished
     * normally.
     */
    protected void finished() {
        Intent resultIntent = new Intent();
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }


    /**
     * The popup has a single item. Position 0 opens the share-to-team screen, and the whole
     * Customer is stored under the key "customerId".
     */
    private void initPopWindow(View v) {
        new MPopWin(CustomerInfoActivity.this, v, MPopWin.PopType.TEMPLATE_INFO, new MPopWin.OnItemOnClickListener() {

            @Override
            public void onItemClick(PopBeanItem item, int position) {
                switch (position) {
                    case 0:
                        if (ValueUtil.isEmpty(customer)) return;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("customerId", customer);
                        startCOActivity(CustomerShareToTeamActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        }, new PopBeanItem(getString(R.string.share_to_another_doctor)));
    }

    /**
     * Left empty, so coming back to this screen refreshes nothing. Reloads happen only through
     * onActivityResult.
     */
    @Override
    protected void resumeData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the remark editor (request 11) rebuilds the screen. Cancelled or
        // other results leave it as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

}
