/*
 * Shows a team customer's detail screen. It reads a Team, a Customer and an IntentType from the
 * launch Intent and loads the customer from the server with one of two requests, chosen by that
 * type. It then loads the team's doctor list and fills the views. The root layout stays hidden
 * until that fill runs. Alias, bed and hospital-number fields are editable only when the logged-in
 * doctor owns the customer. A successful edit sets hasEdit, which makes leaving the screen post a
 * refresh event before finishing. An incoming refresh event or a successful return from the remark
 * screen reruns initData.
 */
package com.lannorix.doctor.activity.team.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.renbenix.toolslib.utils.PhoneUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.CustomerRemarkActivity;
import com.lannorix.doctor.activity.team.template.TeamAssignTemplateActivity;
import com.lannorix.doctor.adapter.GridViewAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.DoctorData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AssignDoctorEntity;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.EditCustomerAliasEntity;
import com.lannorix.doctor.bean.to.RemindEntity;
import com.lannorix.doctor.bean.vo.BottomBean;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.GridImage;
import com.lannorix.doctor.bean.vo.MarkMediaDomain;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ButtonClickListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.ButtonActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新客户列表详情
 *
 * @see #launchIntent(Context, Team, Customer, BundleKey.IntentType)
 */

public class TeamNewCustomerDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout)
    LinearLayout layout;
    @ViewInject(R.id.tv_team_customer_name)
    TextView tvTeamCustomerName;
    @ViewInject(R.id.tv_team_customer_sex)
    TextView tvTeamCustomerSex;
    @ViewInject(R.id.tv_team_customer_age)
    TextView tvTeamCustomerAge;

    @ViewInject(R.id.ll_illness_image)
    LinearLayout llIllnessImage;
    @ViewInject(R.id.gv_illness)
    PointGridView gvIllness;

    @ViewInject(R.id.llInfo)
    LinearLayout llInfo;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.ll_customer_check_info)
    LinearLayout llCustomerCheckInfo;
    @ViewInject(R.id.tvCheckin)
    TextView tvCheckin;
    @ViewInject(R.id.tv_desc)
    TextView tvDesc;
    @ViewInject(R.id.tv_submit_title_desc)
    TextView tvApplyTime;
    @ViewInject(R.id.iv_customer_head_icon)
    MLImageView ivCustomerHeadIcon;
    @ViewInject(R.id.iv_customer_hosptialnext)
    ImageView ivHosptialnext;
    @ViewInject(R.id.et_customer_hosptial_number)
    EditText etCustomerHosptialNumber;
    @ViewInject(R.id.iv_customer_bednext)
    ImageView ivCustomerBednext;
    @ViewInject(R.id.et_customer_bed_number)
    EditText etCustomerBedNumber;
    @ViewInject(R.id.et_remark_customer_name)
    EditText etRemarkCustomerName;
    @ViewInject(R.id.iv_nextRemark)
    ImageView ivnextRemark;
    @ViewInject(R.id.tv_remind_checkin)
    TextView tvRemindCheckin;
    @ViewInject(R.id.rl_no_data_doctor_remark)
    RelativeLayout rlNoDataDoctorRemark;
    @ViewInject(R.id.tv_addRemark)
    TextView tvAddRemark;
    @ViewInject(R.id.iv_next)
    ImageView ivnext;
    @ViewInject(R.id.include_customer_submit)
    View includeCustomerSubmit;
    @ViewInject(R.id.iv_doctor_remarknext)
    ImageView ivDoctorRemarknext;
    @ViewInject(R.id.ll_hasDataDoctorRemark)
    LinearLayout llHasDataDoctorRemark;
    @ViewInject(R.id.gvRemark)
    PointGridView gvRemark;
    @ViewInject(R.id.tv_isNotMyCustomer)
    TextView tvIsNotMyCustomer;
    @ViewInject(R.id.tv_send_doctor)
    TextView tvSendDoctor;
    @ViewInject(R.id.view_bottom)
    View viewBottom;
    @ViewInject(R.id.tv_assign_template)
    TextView tvAssignTemplate;
    /**
     * Kept separately from `this` so the anonymous listeners below can use it as a Context.
     */
    private Context mContext;
    private Team team;
    /**
     * Set first from the launch extras, then replaced by the server's copy from CustomerData after
     * each successful detail request.
     */
    private Customer customer;
    /**
     * String form of the launch customer's customer id. Only receivedIntent sets it, so it keeps
     * the launch value even after `customer` is replaced.
     */
    private String customerId;
    /**
     * Rebuilt in fillCustomerBaseInfo from the description media. The illness grid's click
     * listener reads it to hand every image path to the pager.
     */
    private List<GridImage> imgDesclist;
    private GridViewAdapter descGridAdapter;
    private List<GridImage> imgRemarklist;
    private GridViewAdapter remarkGridAdapter;
    /**
     * Copied from the customer on each fill. The call dialog in showPhone dials whatever value the
     * last fill stored.
     */
    private String mobile;
    /**
     * The default is overwritten by the from_activity extra in receivedIntent. It decides which
     * request initData sends and which branches fillCustomerBaseInfo and showSendTemplate take.
     */
    private BundleKey.IntentType type = BundleKey.IntentType.TEAM_NEW_CUSTOMER_INFO;
    /**
     * Becomes true only after editCustomerAlias succeeds. sendEvent reads it to decide whether to
     * broadcast a refresh.
     */
    private boolean hasEdit = false;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_team_customer_info_new);
        mContext = this;
        // Must come after setContentView, because injection binds the annotated fields to views in
        // the layout that is already set.
        x.view().inject(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "详情");
        // Hidden until fillCustomerBaseInfo has data to show, so a failed load leaves the screen
        // blank rather than half-filled.
        layout.setVisibility(View.GONE);
    }

    @Override
    protected void registerEvents() {
        // Registration lets onUseThread receive SimpleEvent posts. onDestroy pairs it with an
        // unregister.
        EventBus.getDefault().register(this);
        AndroidUtil.setFocus(layout);
        tvAddRemark.setOnClickListener(this);
        tvAssignTemplate.setOnClickListener(this);
        rlNoDataDoctorRemark.setOnClickListener(this);
        tvRemindCheckin.setOnClickListener(this);
        llInfo.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        // Opens the image pager at the tapped position over all description image paths. It does
        // nothing if the list has not been built yet.
        gvIllness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ValueUtil.isListEmpty(imgDesclist)) {
                    return;
                }
                ArrayList<String> lists = new ArrayList<>();
                lists.clear();
                for (GridImage img : imgDesclist) {
                    lists.add(img.getPath());
                }
                ImageLoaderUtil.startImagePager(TeamNewCustomerDetailActivity.this, position, lists, false);
            }
        });
        tvRemindCheckin.setVisibility(View.GONE);
        // Routes the title-bar back button through sendEvent, so it behaves like the hardware back
        // key in onKeyDown.
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent();
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before the switch, which reads the type that receivedIntent sets. Each rerun
        // also resets team, customer and type from the launch extras.
        receivedIntent();
        DialogUtils.waitDialog(this);
        // TEAM_NEW_CUSTOMER_INFO and any type not listed here use getTeamCustomerInfo. The four
        // other listed types use getCustomerInfo. Both chain into getDoctorList and then
        // fillCustomerBaseInfo.
        switch (type) {
            case TEAM_NEW_CUSTOMER_INFO:
                getTeamCustomerInfo();
                break;
            case TEAM_GROUP_CUSTOMER_INFO:
            case NOTICE_LINK_CUSTOMER:
            case TEAM_GROUP_CUSTOMER_FOR_DOCTOR:
            case TEAM_NEW_CUSTOMER_FOR_DOCTOR:
                getCustomerInfo();
                break;
            default:
                getTeamCustomerInfo();
                break;
        }
    }

    @Override
    protected void resumeData() {
    }

    private void receivedIntent() {
        Bundle bundle = getIntent().getExtras();
        team = (Team) bundle.getSerializable("teamTo");
        customer = (Customer) bundle.getSerializable("model");
        type = (BundleKey.IntentType) bundle.getSerializable("from_activity");
        // Without a customer extra, customerId stays unset, and getTeamCustomerInfo then returns
        // without sending a request.
        if (ValueUtil.isNotEmpty(customer)) {
            customerId = "" + customer.getCustomerId();
        }
    }

    /**
     * The extra keys written here are the ones receivedIntent reads back, so the two methods must
     * change together.
     */
    public static void launchIntent(Context mContext, Team team, Customer customer, BundleKey.IntentType intentType) {
        Intent intent = new Intent(mContext, TeamNewCustomerDetailActivity.class);
        intent.putExtra("teamTo", team);
        intent.putExtra("model", customer);
        intent.putExtra("from_activity", intentType);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                showPhone();
                break;
            case R.id.rl_no_data_doctor_remark:
            case R.id.tv_addRemark:
                starRemarkActivity();
                break;
            case R.id.tv_remind_checkin:
                remindUseRealName();
                break;
            case R.id.tv_assign_template:
                // Both objects are needed below for the team id and the customer payload, so the
                // click is ignored if either is missing.
                if (ValueUtil.isEmpty(customer) || ValueUtil.isEmpty(team)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("modelkey", team.getId());
                bundle.putSerializable("model", customer);
                startCOActivity(TeamAssignTemplateActivity.class, bundle);
                break;
            case R.id.llInfo:
                // Opens the doctor chooser for this customer and team.
                ChooseDoctorActivity.startTo(mContext, customer, team);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so it can reload views directly. Only events flagged for a
     * new-customer refresh trigger it. sendEvent posts a different flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseThread(SimpleEvent event) {
        if (event.isRefreshTeamNewCustomer()) {
            initData();
        }
    }

    /**
     * Builds a one-button bottom dialog. Choosing the button dials the current mobile field, and
     * cancelling does nothing.
     */
    private void showPhone() {
        BottomBean bottomBean = new BottomBean();
        bottomBean.setTitle(getString(R.string.call_phone));
        bottomBean.setTextResId(R.string.call_phone);
        List<BottomBean> list = new ArrayList<>();
        list.add(bottomBean);
        ButtonActionDialog dialog = new ButtonActionDialog(this, list, new ButtonClickListener() {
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
     * Called from fillCustomerBaseInfo after customer holds the server copy. It chooses between
     * the remark block and the empty placeholder, then fills the remark image grid.
     */
    private void showRemark() {
        String remark = customer.getRemark();
        if (ValueUtil.isStrNotEmpty(remark)) {
            tvAddRemark.setText(remark);
            tvAddRemark.setVisibility(View.VISIBLE);
        } else {
            tvAddRemark.setVisibility(View.GONE);
        }
        // The placeholder shows only when there is neither remark text nor remark media. For
        // example, an empty remark with one media item shows the remark block with tvAddRemark
        // hidden and a one-image grid.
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
            }
            gvRemark.setVisibility(View.VISIBLE);
            imgRemarklist = new ArrayList<>();
            // An entry is added even when the media URL is missing, leaving its path unset, so the
            // grid count always equals the media count.
            for (MarkMediaDomain bean : list) {
                GridImage gridImage = new GridImage();
                if (ValueUtil.isNotEmpty(bean.getUrl())) {
                    gridImage.setPath(bean.getUrl());
                }
                imgRemarklist.add(gridImage);
            }
        }
        remarkGridAdapter = new GridViewAdapter(this, imgRemarklist, true, 3);
        gvRemark.setAdapter(remarkGridAdapter);
        remarkGridAdapter.notifyDataSetChanged();
        // Any press that starts on the grid opens the remark editor. Returning false leaves the
        // touch event unconsumed, so normal grid handling still runs.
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

    /**
     * Only the doctor who owns the customer may edit remarks. Request code 11 is the one
     * onActivityResult checks before reloading.
     */
    private void starRemarkActivity() {
        if (customer.getDoctorId() == UserData.instance().getDocotrId()) {
            DataAnalysisManager.recordEvent("Doctor_CustomerDetail_Remark");
            Bundle bundle = new Bundle();
            bundle.putSerializable("customerInfo", customer);
            bundle.putBoolean("intent_type", true);
            bundle.putSerializable("teamTo", team);
            startCOActivityForResult(CustomerRemarkActivity.class, bundle, 11);
        }
    }

    /**
     * Used for TEAM_NEW_CUSTOMER_INFO and unlisted types. It returns without a request when the
     * token or customerId is empty. It sends the customer's own id, not customerId, as the
     * hospital-link id.
     */
    private void getTeamCustomerInfo() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(customerId)) {
            return;
        }
        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerExtHospitalId(String.valueOf(customer.getId()));
        dao.teamCustomerDetail(252, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The callback carries no payload; the parsed customer is read from the
                // CustomerData singleton, which the request is expected to have filled.
                customer = CustomerData.getInstance().getCustomerInfo();
                getDoctorList();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // On failure only a toast appears. getDoctorList is not called, so the layout
                // stays hidden.
                ToastHelper.showToast(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * In fillCustomerBaseInfo this runs after showSendTemplate, so its setting of
     * tvIsNotMyCustomer is the one that remains. The label ends hidden for the owner and visible
     * for anyone else.
     */
    private void editRemarkView(boolean canSend) {
        if (canSend) {
            tvIsNotMyCustomer.setVisibility(View.GONE);
            tvAddRemark.setClickable(true);
            rlNoDataDoctorRemark.setClickable(true);
            etCustomerBedNumber.setEnabled(true);
            etCustomerHosptialNumber.setEnabled(true);
            etRemarkCustomerName.setFocusable(true);
            etRemarkCustomerName.setFocusableInTouchMode(true);
            etRemarkCustomerName.requestFocus();
            etRemarkCustomerName.findFocus();
            // Each of the three watchers below limits input to 10 and calls editCustomerAlias from
            // its callback. Whichever field fires, the request always carries all three current
            // field values.
            EmojiFilter.addLengthLimit(this, etRemarkCustomerName, 10, new EmojiFilter.CallBackText() {
                @Override
                public void back(String s) {
                    editCustomerAlias(1);
                }
            });
            EmojiFilter.addSelectOnFocusLimit(this, etCustomerBedNumber, 10, new EmojiFilter.CallBackText() {
                @Override
                public void back(String s) {
                    editCustomerAlias(2);
                }
            });
            EmojiFilter.addSelectOnFocusLimit(this, etCustomerHosptialNumber, 10, new EmojiFilter.CallBackText() {
                @Override
                public void back(String s) {
                    editCustomerAlias(3);
                }
            });
        } else {
            // For a non-owner, every edit entry point is disabled and each arrow icon that
            // suggests editing is hidden.
            tvAddRemark.setClickable(false);
            rlNoDataDoctorRemark.setClickable(false);
            ivnext.setVisibility(View.GONE);
            ivnextRemark.setVisibility(View.GONE);
            ivHosptialnext.setVisibility(View.GONE);
            ivCustomerBednext.setVisibility(View.GONE);
            ivDoctorRemarknext.setVisibility(View.GONE);
            tvIsNotMyCustomer.setVisibility(View.VISIBLE);
            gvRemark.setEnabled(false);
            etRemarkCustomerName.setEnabled(false);
            etCustomerBedNumber.setEnabled(false);
            etCustomerHosptialNumber.setEnabled(false);
        }
    }

    /**
     * Used for the group, notice-link and for-doctor types. The team id is sent only when it is
     * non-empty. Both the customer id and the record id go with the owning doctor's id.
     */
    private void getCustomerInfo() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        CustomerInfoEntity entity = new CustomerInfoEntity();
        entity.setToken(token);
        entity.setCustomerId(customerId);
        entity.setCustomerExtHosp(String.valueOf(customer.getId()));
        if (ValueUtil.isStrNotEmpty(team.getId())) {
            entity.setTeamId(team.getId());
        }
        entity.setDoctorId(String.valueOf(customer.getDoctorId()));
        dao.customerDetail(OperateCode.CUSTOMER_INFO, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                customer = CustomerData.getInstance().getCustomerInfo();
                getDoctorList();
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
     * Sends the current bed, alias and hospital-number texts together. It returns silently without
     * a token. On failure it shows a toast and leaves hasEdit unchanged.
     */
    private void editCustomerAlias(final int type) {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        EditCustomerAliasEntity entity = new EditCustomerAliasEntity();
        entity.setToken(token);
        entity.setBedNo(etCustomerBedNumber.getText().toString());
        entity.setCustomerAlias(etRemarkCustomerName.getText().toString());
        entity.setCustomerCode(etCustomerHosptialNumber.getText().toString());
        entity.setCustomerExtHosp(customer.getId() + "");
        dao.editCustomerAlias(194, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                // The local customer object is not updated here; the flag only makes sendEvent ask
                // other screens to refresh.
                hasEdit = true;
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
     * Loads the team's doctors for this customer; fillCustomerBaseInfo later reads them from the
     * DoctorData singleton. Unlike the other requests, it has no token check.
     */
    private void getDoctorList() {
        AssignDoctorEntity bean = new AssignDoctorEntity();
        bean.setCustomerId(customer.getCustomerId());
        bean.setTeamId(team.getId());
        dao.assignDoctorList(249, bean, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                fillCustomerBaseInfo();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // The screen is filled even when the doctor list fails, so customer details still
                // appear and an error toast follows.
                fillCustomerBaseInfo();
                ToastHelper.showError(error.getResDesc());
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * Final step of the load chain. It decides edit rights and send-doctor visibility, sets the
     * title by group status, and then fills the header, editable fields, remarks, phone,
     * description text and illness images in that order.
     */
    private void fillCustomerBaseInfo() {
        if (ValueUtil.isEmpty(customer)) {
            return;
        }
        boolean canEdit = false;
        switch (type) {
            case TEAM_NEW_CUSTOMER_INFO:
            case TEAM_GROUP_CUSTOMER_INFO:
            case NOTICE_LINK_CUSTOMER:
            case TEAM_GROUP_CUSTOMER_FOR_DOCTOR:
            case TEAM_NEW_CUSTOMER_FOR_DOCTOR:
                // Edit rights need a type from this list and the logged-in doctor id equal to the
                // customer's doctor id. Any other type leaves canEdit false.
                if (UserData.instance().getDocotrId() == customer.getDoctorId()) {
                    canEdit = true;
                }
                showSendTemplate(IfuUtils.showSendDoctor(DoctorData.getInstance().getDoctorList(), llInfo, tvSendDoctor, viewBottom, tvIsNotMyCustomer));
                break;
            default:
                break;
        }
        editRemarkView(canEdit);
        String applyTime = DateUtils.formatTime(customer.getCreateTime(), 1);
        // Customers already in a group get the alternate title and the doctor-assignment row
        // hidden. Others get the default title with the row shown.
        if (IfuUtils.hasGroupCustomer(customer.getStatus())) {
            llInfo.setVisibility(View.GONE);
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "更多信息");
        } else {
            initTitleSyle(Titlebar.TitleSyle.LeftBtn, "详情");
            llInfo.setVisibility(View.VISIBLE);

        }
        // The apply line needs both the operator name and the import type. For example, it reads
        // the formatted create time, the member marker, the operator and the mapped import type,
        // separated by spaces.
        if (ValueUtil.isStrNotEmpty(customer.getOpName()) && ValueUtil.isStrNotEmpty(customer.getTeamType())) {
            tvApplyTime.setText(applyTime + " 成员 " + customer.getOpName() + " "
                    + IfuUtils.getTeamCustomerImportType(customer.getTeamType()));
            tvApplyTime.setVisibility(View.VISIBLE);
        } else {
            tvApplyTime.setVisibility(View.GONE);
        }
        layout.setVisibility(View.VISIBLE);
        if (ValueUtil.isStrNotEmpty(customer.getCustomerName())) {
            tvTeamCustomerName.setText(customer.getCustomerName());
        } else {
            // Cleared explicitly so a reload with no name does not keep the previous one.
            tvTeamCustomerName.setText("");
        }
        String face = customer.getFace();
        IfuUtils.loadImage(this, ivCustomerHeadIcon, face, R.drawable.head_default);
        String sex = ValueUtil.getSex(customer.getSex());
        tvTeamCustomerSex.setText("  " + sex);
        IfuUtils.getCustomerAge(tvTeamCustomerAge, customer.getAge());
        String code = customer.getCustomerCode();
        // These three fields are set only when the server value is non-empty, so an empty value
        // leaves whatever text the field already holds.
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
        showRemark();
        mobile = customer.getMobile();
        if (ValueUtil.isStrNotEmpty(mobile)) {
            tvPhone.setText(mobile);
            tvPhone.setVisibility(View.VISIBLE);
        } else {
            tvPhone.setVisibility(View.GONE);
        }
        String strDesc = null;
        try {
            String desc = customer.getCustomerDesc();
            if (ValueUtil.isStrNotEmpty(desc)) {
                includeCustomerSubmit.setVisibility(View.VISIBLE);
                llCustomerCheckInfo.setVisibility(View.VISIBLE);
                // Text before the last space is the check-in part and text after it is the
                // description. For "A B C", lastIndexOf gives 3, the check-in is "A B" and strDesc
                // is " C", which becomes "C" once spaces are removed.
                if (desc.contains(" ")) {
                    String strCheckin = desc.substring(0, desc.lastIndexOf(" "));
                    strDesc = desc.substring(strCheckin.length());
                    if (ValueUtil.isStrNotEmpty(strDesc) && strDesc.contains(" ")) {
                        strDesc = strDesc.replace(" ", "");
                    }
                    // With a leading space, such as " X", the check-in part is empty and hidden,
                    // and the description becomes "X".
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
                    // With no space, the whole text is check-in and strDesc stays null, which the
                    // illness-section test below treats as empty.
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
        // Recomputed from the check-in view's text after the parsing above, so this overrides the
        // visibility set at the start of the try block.
        if (ValueUtil.isStrNotEmpty(tvCheckin.getText().toString())) {
            includeCustomerSubmit.setVisibility(View.VISIBLE);
        } else {
            includeCustomerSubmit.setVisibility(View.GONE);
        }
        List<MarkMediaDomain> list = customer.getDescMedias();
        gvIllness.setVisibility(View.VISIBLE);
        // The illness section shows if there is either media or parsed description text. For
        // example, no media and "A B" leave the section visible with the grid hidden.
        if (ValueUtil.isListEmpty(list) && ValueUtil.isStrEmpty(strDesc)) {
            llIllnessImage.setVisibility(View.GONE);
        } else {
            llIllnessImage.setVisibility(View.VISIBLE);
        }
        // With no media, it returns before building an adapter, so the grid keeps whatever adapter
        // it had and is simply hidden.
        if (ValueUtil.isListEmpty(list)) {
            gvIllness.setVisibility(View.GONE);
            return;
        }
        imgDesclist = new ArrayList<>();
        for (MarkMediaDomain bean : list) {
            GridImage gridImage = new GridImage();
            if (ValueUtil.isNotEmpty(bean.getUrl())) {
                gridImage.setPath(bean.getUrl());
            }
            imgDesclist.add(gridImage);
        }
        descGridAdapter = new GridViewAdapter(this, imgDesclist, true, 6);
        gvIllness.setAdapter(descGridAdapter);
        descGridAdapter.notifyDataSetChanged();
    }

    /**
     * The two group types always hide the bottom divider and the not-my-customer label. Other
     * types follow the flag from IfuUtils.showSendDoctor, though editRemarkView later overrides
     * the label.
     */
    private void showSendTemplate(boolean show) {
        switch (type) {
            case TEAM_GROUP_CUSTOMER_INFO:
            case TEAM_GROUP_CUSTOMER_FOR_DOCTOR:
                viewBottom.setVisibility(View.GONE);
                tvIsNotMyCustomer.setVisibility(View.GONE);
                break;
            default:
                if (show) {
                    viewBottom.setVisibility(View.VISIBLE);
                    tvIsNotMyCustomer.setVisibility(View.VISIBLE);
                } else {
                    viewBottom.setVisibility(View.GONE);
                    tvIsNotMyCustomer.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Sends a reminder request keyed by customerId. It returns silently without a token. Success
     * and failure each show their own toast.
     */
    private void remindUseRealName() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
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
        // The wait dialog opens after the request is issued rather than before it.
        DialogUtils.waitDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return counts; a cancelled remark editor does not reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11:
                // Request 11 comes from starRemarkActivity. The reload refetches the customer so
                // the saved remark appears.
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts a refresh only when an edit succeeded, then always finishes. Both back paths lead
     * here.
     */
    private void sendEvent() {
        if (hasEdit) {
            SimpleEvent simpleEvent = new SimpleEvent();
            simpleEvent.setRefreshTeamGroupCustomerInfo(true);
            EventBus.getDefault().post(simpleEvent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendEvent();
            // Returning true consumes the key, so the default back handling does not run after
            // sendEvent has already finished the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
