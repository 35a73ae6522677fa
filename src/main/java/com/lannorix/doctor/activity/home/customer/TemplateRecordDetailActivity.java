/*
 * Shows one customer's follow-up template as a swipeable gallery of points, with template actions
 * in a title bar menu. Launch extras supply the customer, template, team and the ids that pick the
 * record and the starting point. The customer detail and record data are then requested, and each
 * success handler reads its result from shared singletons (CustomerData, TemplateData), not from
 * callback arguments. updateUIByCustomerRecordData rebuilds the title, picks the starting index
 * and installs the gallery adapter, and the count indicator follows currentIndex. A
 * customer-change listener and onNewIntent both update recordId and reload through the same
 * request.
 */
package com.lannorix.doctor.activity.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.NetUtil;
import com.renbenix.toolslib.widget.mpopwindow.MPopWin;
import com.renbenix.toolslib.widget.mpopwindow.PopBeanItem;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.view.CustomerRecordView;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CurrentPointInfo;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.to.RecordEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.PointLink;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.ChangePointDateListener;
import com.lannorix.doctor.listener.CustomerChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XGallery;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 随访模板记录详情
 */
public class TemplateRecordDetailActivity extends BaseActivity {
    @ViewInject(R.id.recordGallery)
    private XGallery recordGallery;//左右滑动的随访点列表
    @ViewInject(R.id.iv_right)
    private ImageView ivRight;
    @ViewInject(R.id.tv_first_count)
    private TextView tvFirstCount;
    @ViewInject(R.id.tv_center_count)
    private TextView tvCenterCount;
    @ViewInject(R.id.tv_last_count)
    private TextView tvLastCount;
    @ViewInject(R.id.iv_first_dian)
    private ImageView ivFirstDian;
    @ViewInject(R.id.iv_last_dian)
    private ImageView ivLastDian;
    @ViewInject(R.id.ll_star)
    private LinearLayout llStar;

    /**
     * Read once in initData and reused by both customer requests; getMyAllTemplateList reads its
     * own copy from UserData.
     */
    private String token;
    private GalleryAdapter galleryAdapter;
    /**
     * Number of points in the loaded template, passed to the indicator row together with
     * currentIndex.
     */
    private int allSize = 0;
    /**
     * Index of the selected gallery point. updateUIByCustomerRecordData does not reset it, so a
     * reload started by the listener begins from the previous value; onNewIntent sets it to 0
     * first.
     */
    private int currentIndex = 0;
    private Context mContext;
    private Customer customer;
    private TemplatePoint tempPoint;
    private Template template;
    private List<TemplatePoint> pointList;
    private int templateId;
    private String groupName;
    private Team teamTo;
    private boolean fromTeam;
    /**
     * These three ids request a starting point. pointId matches a TemplatePoint id directly, and
     * linkId with linkPointId matches a PointLink inside a point; 0 means not requested.
     */
    private int linkPointId = 0;//templatePointLinkId
    private int linkId =0;//linkId
    private int pointId =0;//pointId
    /**
     * Sent as customerExtHosp on both customer requests, and written into the customer's id after
     * a detail fetch.
     */
    private int recordId =0;

    //客户信息更新监听
    private CustomerChangeListener listener =new CustomerChangeListener() {
        @Override
        public void customerChangeBasicInfo() {
            //暂时不需要关注该行为
        }

        // Switches to the record id it is given and reloads, so the gallery is rebuilt from the
        // new template data.
        @Override
        public void customerChangeTemplate(final int extHospId) {
            //刷新数据
            TemplateRecordDetailActivity.this.recordId =extHospId;
            doGetCustomerRecordData();
        }

        // Carries no @Override, yet does the same as customerChangeTemplate: it adopts the record
        // id and reloads.
        public void customerGetNewTemplate(int extHospId) {
            TemplateRecordDetailActivity.this.recordId =extHospId;
            //刷新数据
            doGetCustomerRecordData();
        }

    };

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_customer_record);
        // Binds the @ViewInject fields. It must run after setContentView, because the ids are
        // looked up in that layout.
        x.view().inject(this);
        mContext = this;
    }
    @Override
    protected void registerEvents() {
        DataAnalysisManager.recordEvent("Doctor_ModifyCustomerTemplateDetail_StartPoint");
    }
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customer = (Customer) bundle.getSerializable("customerInfo");
            template = (Template) bundle.getSerializable("template");
            teamTo = (Team) bundle.getSerializable("teamTo");
            // A missing key reads as false for the boolean and 0 for the ints, and 0 later counts
            // as no request. The extra keys do not match the field names: linkId comes from
            // "pointId", pointId from "POINT" and recordId from "current_index".
            fromTeam = bundle.getBoolean("from_team");
            linkPointId =bundle.getInt("linkPointId");
            linkId=bundle.getInt("pointId");
            pointId=bundle.getInt("POINT");
            recordId =bundle.getInt("current_index");
        }
        // Until the record loads, this shows a provisional title. TemplateDetail carries the
        // right-hand menu button, and LeftBtn shows only a back button, for team viewers who
        // neither created the team nor own the template.
        if (fromTeam) {//不是团队创建者且不是医生自己的模板则隐藏右上角选项
            if (IfuUtils.isCreator(teamTo.getCreatorId()) || template.getDoctorId() == UserData.instance().getDocotrId()) {
                initTitleSyle(Titlebar.TitleSyle.TemplateDetail, "随访详情", "");
            }else {
                initTitleSyle(Titlebar.TitleSyle.LeftBtn, "随访详情");
            }
        } else {
            initTitleSyle(Titlebar.TitleSyle.TemplateDetail, "随访详情", "");
        }
        token = UserData.instance().getToken();
        if (ValueUtil.isNotEmpty(customer)) {
            initCustomerInfo();
        }
        // The menu depends only on fromTeam: a personal record gets the three-item menu (type 1)
        // and a team record gets the single end-follow-up item (type 2).
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromTeam) {
                    initPopWindow(ivRight, 2);
                } else {
                    initPopWindow(ivRight, 1);
                }
            }
        });
    }

    /**
     * type 1 menu positions are 0 for revise (RESET_TEMPLATE), 1 for replacing the template
     * through getMyAllTemplateList, and 2 for ending follow-up (STOP_TEMPLATE). type 2 has only
     * position 0, a team stop that also sends the team id under "model". Any other type shows
     * nothing.
     */
    private void initPopWindow(View view, int type) {

        switch (type) {
            //随访详情
            case 1:
                new MPopWin(mContext, view, MPopWin.PopType.TEMPLATE_INFO,
                        new MPopWin.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(PopBeanItem item, int postion) {
                                Bundle bundle = new Bundle();
                                switch (postion) {
                                    case 0:
                                        bundle.putSerializable("customerInfo", customer);
                                        // template is null until the record loads, unless it came
                                        // in the extras. Without it the action only shows an error
                                        // toast.
                                        if (ValueUtil.isNotEmpty(template)) {
                                            bundle.putSerializable("template", template);
                                            bundle.putInt("intent_type", BundleKey.IntentType.RESET_TEMPLATE.getValue());
                                            startCOActivity(TemplateSelectPointActivity.class, bundle);
                                        } else {
                                            ToastHelper.showError("未获取到数据");
                                        }
                                        break;
                                    case 1:
                                        getMyAllTemplateList();
                                        break;
                                    case 2:
                                        bundle.putSerializable("customerInfo", customer);
                                        if (ValueUtil.isNotEmpty(template)) {
                                            bundle.putSerializable("template", template);
                                            bundle.putInt("intent_type", BundleKey.IntentType.STOP_TEMPLATE.getValue());
                                            startCOActivity(TemplateSelectPointActivity.class, bundle);
                                        } else {
                                            ToastHelper.showError("未获取到数据");
                                        }
                                        break;
                                }
                            }
                        }, new PopBeanItem(getString(R.string.revise_table), R.drawable.t_change_icon),
                        new PopBeanItem(getString(R.string.upload_template), R.drawable.seach_icon),
                        new PopBeanItem(getString(R.string.follow_up_end), R.drawable.tab_out));
                break;
            //团队随访详情
            case 2:
                new MPopWin(mContext, view, MPopWin.PopType.TEMPLATE_INFO,
                        new MPopWin.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(PopBeanItem item, int postion) {
                                Bundle bundle = new Bundle();
                                switch (postion) {
                                    case 0:
                                        bundle.putSerializable("customerInfo", customer);
                                        if (ValueUtil.isNotEmpty(template)) {
                                            bundle.putSerializable("template", template);
                                            // With no team object, the click does nothing at all.
                                            // No toast is shown, because it returns before the
                                            // else branch.
                                            if (ValueUtil.isEmpty(teamTo)) {
                                                return;
                                            }
                                            bundle.putString("model", teamTo.getId());
                                            bundle.putInt("intent_type", BundleKey.IntentType.TEAM_STOP_TEMPLATE.getValue());
                                            startCOActivity(TemplateSelectPointActivity.class, bundle);
                                        } else {
                                            ToastHelper.showError("未获取到数据");
                                        }
                                        break;
                                }
                            }
                        }, new PopBeanItem(getString(R.string.follow_up_end), R.drawable.tab_out));
                break;
            default:
                break;
        }
    }

    /**
     * The detail request is skipped when both name and face are already present, and the passed
     * customer becomes the selected one straight away. Otherwise the selection is set in
     * fillCustomerInfo once the detail arrives. The record request goes out in both cases, in
     * parallel with any detail request.
     */
    private void initCustomerInfo() {
        String name = customer.getCustomerName();
        String face = customer.getFace();
        int customerId = customer.getCustomerId();
        //如果有姓名和头像则不在获取详情
        if (ValueUtil.isStrEmpty(name) || ValueUtil.isStrEmpty(face)) {
            doGetCustomerInfo(customerId);
        }else {
            AppManager.setSelectCustomer(customer);
        }
        DialogUtils.waitDialog(this);
        //获取客户记录
        doGetCustomerRecordData();
    }


    /**
     * 获取客户详细信息
     *
     * @param id customerId
     */
    private void doGetCustomerInfo(int id) {
        //判断有没token
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        CustomerInfoEntity em = new CustomerInfoEntity();
        em.setToken(token);
        em.setCustomerId(id + "");
        // The id is sent as a string, and type "1" is sent with the record id as customerExtHosp.
        em.setType("1");
        em.setCustomerExtHosp(recordId+"");
        dao.customerDetail(OperateCode.CUSTOMER_INFO, em, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                fillCustomerInfo();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {

            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * The result is the customer stored in CustomerData by the request. Its id is overwritten with
     * recordId, so the selected customer refers to this record.
     */
    protected void fillCustomerInfo() {
        customer = CustomerData.getInstance().getCustomerInfo();
        if (ValueUtil.isEmpty(customer))
            return;
        customer.setId(recordId);
        AppManager.setSelectCustomer(customer);
    }

    protected void updateUIByCustomerRecordData() {
        // The request stores its template in TemplateData. If none is present, the screen keeps
        // its provisional title and no gallery.
        if (ValueUtil.isEmpty(TemplateData.getTemplate()))
            return;
        template = TemplateData.getTemplate();
        templateId = template.getTemplateId();
        //获取该客户模板名称
        groupName = template.getTemplateName();

        // upTime is formatted with DateUtils pattern 7 and shown as the assignment time under the
        // template name. The same three-way title choice as initData follows, with
        // TemplateDetailTeam instead of LeftBtn.
        String temDate = DateUtils.formatTime(template.getUpTime(), 7);
        if (fromTeam) {
            if (IfuUtils.isCreator(teamTo.getCreatorId()) || template.getDoctorId() == UserData.instance().getDocotrId()) {
                initTitleSyle(Titlebar.TitleSyle.TemplateDetail, groupName, "分配时间：" + temDate);
            } else {
                initTitleSyle(Titlebar.TitleSyle.TemplateDetailTeam, groupName, "分配时间：" + temDate);
            }
        } else {
            initTitleSyle(Titlebar.TitleSyle.TemplateDetail, groupName, "分配时间：" + temDate);
        }

        //===================================================================================此处获取模板成功
        pointList = template.getTemplatePointList();
        if (ValueUtil.isListEmpty(pointList)) {
            return;
        }
        // Choosing the start index: a point that matches the template's current point always sets
        // currentIndex. A requested point, by id or by link pair, sets it only while currentIndex
        // is still 0. Example with 5 points: if the current point is at index 3 and POINT names
        // index 1, i=1 sets 1 and then i=3 sets 3. If the current point is at index 0 and POINT
        // names index 2, i=0 sets 0 and then i=2 sets 2.
        CurrentPointInfo currentPointInfo = ValueUtil.getCurrentPointInfoByTemplate(template);
        allSize = pointList.size();
        for (int i = 0; i < pointList.size(); i++) {
            TemplatePoint t = pointList.get(i);
            String currentPointStatus = t.getPointStatus();
            // This local shadows the field, which the code reaches as this.pointId.
            int pointId = t.getId();
            if (ValueUtil.isNotEmpty(currentPointInfo)) {
                if (currentPointInfo.getCurrentPointId() == pointId) {
                    currentIndex = i;
                }
            }

            if (this.pointId!=0 && pointId == this.pointId) {
                if (currentIndex == 0) {
                    currentIndex = i;
                }
            } else if(linkId!=0 && linkPointId!=0){
                List<PointLink> list =t.getPointLinkList();
                if(ValueUtil.isListNotEmpty(list)){
                    for (PointLink pointLink: list) {
                        int ptid =pointLink.getId();//点id
                        int lid=pointLink.getLinkId();//链id
                        if (linkId==lid && linkPointId == ptid) {
                            if (currentIndex == 0) {
                                currentIndex = i;
                            }
                        }
                    }
                }
            } else if (BundleKey.PointStatus.current.getValue().equals(currentPointStatus)) {

            }

        }

        if (allSize > 0) {
            llStar.setVisibility(View.VISIBLE);
        }
        // The indicator is drawn before the adapter is set, so it shows the computed index even
        // before any selection callback fires.
        initStarView();
        galleryAdapter = new GalleryAdapter(this, pointList);
        recordGallery.setAdapter(galleryAdapter);
        // After the adapter is installed, the gallery opens on the computed point. Each later
        // selection updates currentIndex and redraws the indicator.
        recordGallery.setSelection(currentIndex);
        recordGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                initStarView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Callers reach this only after pointList has been loaded with at least one point. It passes
     * allSize and currentIndex to IfuUtils.showTemplatePoint, which fills the first, centre and
     * last count views and the two dot images.
     */
    private void initStarView() {
        if (pointList.size() < 1)
            return;

        IfuUtils.showTemplatePoint(this, allSize, currentIndex, tvFirstCount, ivFirstDian, tvCenterCount, ivLastDian, tvLastCount);
    }

    /**
     * One page per template point. Item ids are simply positions.
     */
    private class GalleryAdapter extends BaseAdapter {
        List<TemplatePoint> dataList;
        private Context mContext;

        public GalleryAdapter(Context context, List<TemplatePoint> dataList) {
            mContext = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // tempPoint becomes the point of whichever view was built last, not necessarily the
            // selected one. The replace-template screen receives the selected point instead.
            tempPoint = dataList.get(position);
            // A new CustomerRecordView is built on every call, and convertView is never reused.
            // Each view renders its point with the activity's current customer, template and team
            // state.
            CustomerRecordView customerRecordView = new CustomerRecordView(mContext);
            customerRecordView.updateUI(tempPoint, customer, position, template, teamTo, fromTeam);
            customerRecordView.setChangeDateListener(new ChangePointDateListener() {
                @Override
                public void changeDate(int index) {
                    currentIndex = index;
                    AppManager.notifyCustomerTemplateChanged(recordId);
                }
            });
            return customerRecordView;
        }
    }

    /**
     * 获取客户随访记录
     */
    private void doGetCustomerRecordData() {
        //判断有没token和客户
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(customer)) {
            return;
        }
       final int customerId = customer.getCustomerId();
       RecordEntity em = new RecordEntity();
        em.setToken(token);
        em.setCustomerId(customerId + "");
        em.setCustomerExtHosp("" + recordId);
        // On success the gallery is rebuilt from TemplateData. On failure the server's message is
        // shown and the title falls back to a back button only, which removes the template menu.
        dao.customerInfo(198, em, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                updateUIByCustomerRecordData();
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                ToastHelper.showToast(errorResponse.getResDesc());
                TemplateRecordDetailActivity.this.initTitleSyle(Titlebar.TitleSyle.LeftBtn, "随访详情");
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * Loads page 1 of the doctor's templates, with an empty name filter and type "0", to check
     * that at least one is active before replacing this customer's template. If none is active, a
     * prompt to add or enable one is shown instead.
     */
    private void getMyAllTemplateList() {
        String token = UserData.instance().getToken();
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        if (NetUtil.isNetworkAvailable(this)) {
            TemplateEntity em = new TemplateEntity();
            em.setToken(token);
            em.setPage(1);
            em.setTempName("");
            em.setType(0+"");
            dao.templateList(146, em, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    if (!IfuUtils.checkDoctorHasTemplateActive(TemplateData.getMyTemplateList())) {
                        //需要先添加\启用模板
                        showAddTemplateDialog();
                        return;
                    }

                    try {
                        Bundle bundle = new Bundle();
						// templateId stays 0 until a template has loaded, and in that case the key
						// is left out of the bundle rather than sent as 0.
						if (templateId != 0) {
	                        bundle.putInt("templateId", templateId);
						}

						// getSelectedItem is cast to TemplatePoint and is null when the gallery
						// has no adapter or no selection. The try block catches any exception
						// raised while building the bundle or starting the screen.
						bundle.putSerializable("modelkey", (TemplatePoint) recordGallery.getSelectedItem());
                        bundle.putSerializable("customerInfo", customer);
                        bundle.putSerializable("template", template);
                        bundle.putInt("intent_type", BundleKey.IntentType.REPLACE_TEMPLATE.getValue());
                        startCOActivity(SendTemplateActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(ErrorResponse errorResponse) {
                    ToastHelper.showToast(errorResponse.getResDesc());
                }

                @Override
                public void loginAgain() {
                    openLoginAct();
                }
            });
            // The wait dialog opens after the request has been dispatched. With no network there
            // is only an error toast.
            DialogUtils.waitDialog(this);
        } else {
            ToastHelper.showError(ValueUtil.getString(R.string.please_check_net));
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            // Only customer and the point, link and record ids are replaced. The template, team
            // and fromTeam from the first launch stay, and currentIndex is reset so the reload
            // picks a point. Ids missing from the new extras become 0.
            customer = (Customer) bundle.getSerializable("customerInfo");
            currentIndex = 0;
            recordId = bundle.getInt("current_index");
            linkPointId =bundle.getInt("linkPointId");
            linkId=bundle.getInt("pointId");
            pointId=bundle.getInt("POINT");
        }
        //获取客户记录
        DialogUtils.waitDialog(this);
        doGetCustomerRecordData();
    }
    @Override
    protected void resumeData() {
        // The listener is added each time resumeData runs and removed only in onDestroy, so while
        // the activity lives it also receives changes made on other screens.
        AppManager.addCustomerChangeListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.removeCustomerChangeListener(listener);
    }
}
