/*
 * Shows one customer's records as swipeable pages, with a row of dots marking the current page.
 * initData reads the customer from the intent extras, makes it the selected customer and asks the
 * dao for the records. On success, updateUIByCustomerRecordData reads the list held by
 * CustomerRecordData and builds one RecordNoteView per record. It opens on the record whose id
 * equals recordId. A CustomerChangeListener is added in resumeData and removed in onDestroy;
 * template changes update recordId and reload the records.
 */
package com.lannorix.doctor.activity.customer;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ViewPagerAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.listener.CustomerChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.service.TemplatePromptService;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.RecordNoteView;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CustomerRecordActivity extends BaseActivity {

    @ViewInject(R.id.note_pager)
    private ViewPager notePager;
    /**
     * 承载页面指示点的容器
     */
    @ViewInject(R.id.ll_star)
    private LinearLayout llStar;
    private ViewPagerAdapter adapter;
    private List<View> viewList;

    /**
     * Index of the page shown. It is set while the pages are built and on each swipe, and
     * initStarView reads it to pick the highlighted dot.
     */
    int currentIndex = 0;
    /**
     * Starts as the customer's id and is later replaced by a template id from the listener; it is
     * matched against each record's getCustomerExtHospitalId.
     */
    int recordId = 0;
    private String token;
    List<Template> myTemplateList = null;
    Customer customer;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_customer_record);
        ViewUtils.inject(this);
        initTitleSyle(TitleSyle.AddTemplateBtn, "病人");
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
            public void onClick(View arg0) {
                DataAnalysisManager.recordEvent("Doctor_CustomerTemplatePre_Add");
                // The cached list is read again on every click, so templates loaded after initData
                // are seen here.
                myTemplateList = TemplateData.getMyTemplateList();
                if (ValueUtil.isListEmpty(myTemplateList)) {
                    // With no templates yet, a dialog is shown instead of opening the template
                    // screen.
                    CustomerRecordActivity.this.showAddTemplateDialog();
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("customerInfo", customer);
                    startCOActivity(CustomerTemplateActivity.class, b);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        // Without extras, customer stays null: no record request is made, and the title button
        // passes a null customer on.
        if (ValueUtil.isNotEmpty(b))
            customer = (Customer) b.getSerializable("customerInfo");
        token = UserData.instance().getToken();
        if (ValueUtil.isNotEmpty(customer)) {
            String name = customer.getCustomerName();
            if (ValueUtil.isStrNotEmpty(name))
                initTitleSyle(TitleSyle.AddTemplateBtn, name);
            recordId = customer.getId();
            AppManager.setSelectCustomer(customer);
            // The customer is made the selected one before the request, so the record data and the
            // selection refer to the same person.
            doGetCustomerRecordData();
        }
        myTemplateList = TemplateData.getMyTemplateList();
        if (ValueUtil.isListEmpty(myTemplateList))
            getMyAllTemplateList();
        // 模版宣传弹窗
        TemplatePromptService.getInstance().checkShowPromptDialog(this, BundleKey.PromptDialogType.TemplateAdd);
    }

    /**
     * 获取病情记录
     */
    final void doGetCustomerRecordData() {
        // Without a token nothing is requested, and the pager keeps whatever pages it already had.
        if (!ValueUtil.isStrEmpty(token)) {
            DialogUtils.waitDialog(this);
            // getCustomerId is used for the request, while recordId came from getId.
            String cumtomerId = "" + customer.getCustomerId();
            dao.customerExtHospitalList(151,
                    cumtomerId, new ResponseResultListener() {
                        @Override
                        public void onSuccess() {
                            // The callback carries no payload; the page builder reads the stored
                            // record list instead.
                            updateUIByCustomerRecordData();
                        }

                        @Override
                        public void onFailed(ErrorResponse message) {
                            ToastHelper.showToast(message.getResDesc());
                        }

                        @Override
                        public void loginAgain() {
                            openLoginAct();
                        }
                    });
        }
    }

    /**
     * 获取当前用户的所有Template数据
     */
    private void getMyAllTemplateList() {
        String token = UserData.instance().getToken();
        if (!ValueUtil.isStrEmpty(token)) {
            TemplateEntity entity = new TemplateEntity();
            entity.setToken(token);
            entity.setPage(1);
            entity.setTempName("");
            entity.setType("0");
            // No listener is passed, so this class never sees the outcome; a later title click
            // reads the cache again.
            dao.templateList(146, entity,
                    null);
        }
    }

    /**
     * 联网获取完病历信息后刷新界面
     */
    protected void updateUIByCustomerRecordData() {
        List<CustomerRecord> customerRecordList =
                CustomerRecordData.getCustomerRecordList();
        // An empty list leaves the old pages and dots in place.
        if (!ValueUtil.isListEmpty(customerRecordList)) {
            RecordNoteView recordNoteView;
            viewList = new ArrayList<View>();
            int recordCount = customerRecordList.size();
            // Example: with three records and recordId matching the second, currentIndex becomes
            // 1. If none match, currentIndex keeps its previous value (0 at first). If several
            // match, the last one wins.
            for (int i = 0; i < recordCount; i++) {
                CustomerRecord record = customerRecordList.get(i);
                if (record.getCustomerExtHospitalId() == recordId)
                    currentIndex = i;
                recordNoteView = new RecordNoteView(this);
                recordNoteView.setRecord(customer, record);
                viewList.add(recordNoteView);
            }
            // A new adapter replaces all old pages on each refresh.
            adapter = new ViewPagerAdapter(viewList);
            notePager.setAdapter(adapter);
            notePager.setCurrentItem(currentIndex);
            // The listener is set again on each refresh; each swipe stores the new index and
            // redraws the dots.
            notePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    currentIndex = index;
                    initStarView();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // The dots are drawn once here, because setting the current item before the listener
            // is attached raises no page event.
            initStarView();
        }
    }

    /**
     * 初始化页面指示点的显示
     */
    final void initStarView() {
        // viewList is non-null here, because this is only called after the pages were built.
        int total = viewList.size();
        if (total > 0) {
            // Margins are in pixels; the dot size comes from a dimension resource and is used for
            // both width and height, so each dot is square.
            int margin = 10;
            int width = getResources().getDimensionPixelSize(R.dimen.point_width);
            // 先清空原来的指示点
            llStar.removeAllViews();
            for (int i = 0; i < total; i++) {
                ImageView view = new ImageView(this);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, 0);
                // Example: with four pages and currentIndex 2, the third dot is orange and the
                // other three are gray.
                if (i == currentIndex) {
                    view.setImageResource(R.drawable.point_orange);
                } else {
                    view.setImageResource(R.drawable.point_gray);
                }

                layoutParams.width = width;
                layoutParams.height = width;
                view.setLayoutParams(layoutParams);

                llStar.addView(view);
            }
        }
    }

    @Override
    protected void resumeData() {
        // This is paired with the removal in onDestroy so the activity stops receiving changes
        // once it is gone.
        AppManager.addCustomerChangeListener(listener);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.removeCustomerChangeListener(listener);
    }

    private CustomerChangeListener listener = new CustomerChangeHandler();
    private class CustomerChangeHandler implements CustomerChangeListener {
        @Override
        public void customerChangeBasicInfo() {

        }
        @Override
        public void customerChangeTemplate(int templateId) {
            // Setting recordId before reloading makes the rebuilt pager open on the record with
            // that id.
            recordId = templateId;
            doGetCustomerRecordData();
        }
        public void customerGetNewTemplate(int templateId) {
            recordId = templateId;
            doGetCustomerRecordData();
        }

    }
}
