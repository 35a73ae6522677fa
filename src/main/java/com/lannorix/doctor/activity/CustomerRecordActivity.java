/*
 * Shows one patient's record: the template title, a completion ring and a list of template points
 * grouped by status. The patient arrives as the serializable "customerInfo" extra. When it is
 * present, initData sends two requests with the token from UserData, one for patient details and
 * one for the record. Each success callback reads its result from a shared data holder
 * (CustomerData, CustomerRecordData) rather than from the callback, then refreshes the title, or
 * the ring and the list. Tapping a point opens CustomerAndRecordActivity with that point's id and
 * the patient.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplatePointAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.CustomerRecordData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.CustomerRecord;
import com.lannorix.doctor.domain.TemplatePoint;
import com.lannorix.doctor.domain.entity.CustomerInfoEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.RoundProgressBar;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户，患者会话记录
 */
public class CustomerRecordActivity extends BaseActivity
{
    // 会话记录标题
    @ViewInject(R.id.tvRecordTitle)
    private TextView tvRecordTitle;
    // 完成进度
    @ViewInject(R.id.progressView)
    private RoundProgressBar progressView;
    // 会话列表
    @ViewInject(R.id.lvPointRecord)
    private ListView lvPointRecord;
    // 适配器
    private TemplatePointAdapter adapter;
    // 数据列表
    private List<TemplatePoint> templatePointList;
    // 患者
    private Customer customer;
    // 用户Token
    private String token;
    
    @Override
    protected void installViews()
    {
        setContentView(R.layout.activity_customer_record);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "病人");
        activityList.add(this);
    }

    @Override
    protected void registerEvents()
    {
        // The ring is styled from resources and given a maximum of 100, so every value passed to
        // setFinishProgress is a percentage; it starts at 0 until the record arrives.
        float width = getResources().getDimension(R.dimen.round_width);
        progressView.setRoundWidth(width);
        int cricleColor = getResources().getColor(R.color.c10);
        progressView.setCricleColor(cricleColor);
        int progressCircleColor = getResources().getColor(R.color.c4);
        progressView.setCricleProgressColor(progressCircleColor);
        int textColor = getResources().getColor(R.color.white);
        progressView.setTextColor(textColor);
        float textSize = getResources().getDimension(R.dimen.f3);
        progressView.setTextSize(textSize);
        progressView.setMax(100);
        setFinishProgress(0);

        lvPointRecord.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // The position indexes templatePointList, the same list the adapter displays;
                    // any exception here, such as a position past the end, is printed and the tap
                    // does nothing.
                    TemplatePoint templatePoint = templatePointList.get(position);
                    int pointId = templatePoint.getId();
                    Bundle bundle = new Bundle();
                    // The point id goes under "POINT" and the patient under "customerInfo", the
                    // same key this activity reads its own patient from.
                    bundle.putInt("POINT", pointId);
                    bundle.putSerializable("customerInfo", customer);
                    startCOActivity(CustomerAndRecordActivity.class, bundle);
                }
                catch (Exception e)
                {
                   e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        Bundle extras = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(extras))
        {
            customer = (Customer) extras.getSerializable("customerInfo");
        }
        // Both requests below need this token; each one returns without calling the server when it
        // is empty.
        token = UserData.instance().getToken();
        if (ValueUtil.isNotEmpty(customer))
        {
            getCustomerInfo();
        }

        if (ValueUtil.isNotEmpty(customer))
        {
            doGetCustomerRecordData();
        }

        // The adapter holds this list object; later updates clear and refill it in place rather
        // than replacing it.
        templatePointList = new ArrayList<TemplatePoint>();
        adapter = new TemplatePointAdapter(templatePointList);
        lvPointRecord.setAdapter(adapter);

    }

    @Override
    protected void resumeData()
    {
    }

    /***
     * 设置进度
     * 
     * @param progress
     */
    private void setFinishProgress(final int progress)
    {
        // setProgress is called from a newly started thread, not from the caller's thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                progressView.setProgress(progress);
            }
        }).start();
    }

    /***
     * 获取患者数据
     */
    private void getCustomerInfo()
    {
        // Converting the int id to text never yields an empty string, so only the token check can
        // stop the request here.
        int id = customer.getCustomerId();
        String customerId = id + "";
        if (ValueUtil.isStrEmpty(token) || ValueUtil.isStrEmpty(customerId))
        {
            return;
        }
        CustomerInfoEntity customerInfoEntity = new CustomerInfoEntity();
        customerInfoEntity.setToken(token);
        customerInfoEntity.setCustomerId(customerId);
        // Type "1" and request code 105 are passed as given; a failure shows nothing to the user,
        // while a loginAgain callback opens the login screen.
        customerInfoEntity.setType("1");
        dao.getCustomerInfo(105, customerInfoEntity, new ResponseResultListener()
        {

            @Override
            public void onSuccess()
            {
                updateCustomerInfo();
            }

            @Override
            public void onFailed(String failDesc)
            {
            }

            @Override
            public void loginAgain()
            {
                openLoginAct();
            }
        });
    }

    /***
     * 获取病历信息
     */
    private void doGetCustomerRecordData()
    {
        if (ValueUtil.isStrEmpty(token))
        {
            return;
        }
        // The wait dialog is shown before the request and dismissed in each of the three
        // callbacks, so it closes on success, on failure or on a forced re-login.
        DialogUtils.waitDialog(this);
        int customerId = customer.getCustomerId();
        String customerIdStr = customerId + "";
        dao.getCustomerRecord(117, token, customerIdStr, new ResponseResultListener()
        {
            @Override
            public void onSuccess()
            {
                DialogUtils.dismissDialog();
                updateUIByCustomerRecordData();
            }

            @Override
            public void onFailed(String failDesc)
            {
                DialogUtils.dismissDialog();
                ToastHelper.showToast(failDesc);
            }

            @Override
            public void loginAgain()
            {
                DialogUtils.dismissDialog();
                openLoginAct();

            }
        });
    }

    /*********************************************************** 获取病人数据回调处理 **************************************************************/

    /***
     * 获取病人数据后，刷新视图
     */
    protected void updateCustomerInfo()
    {
        // The customer field is replaced by the fetched details; if the name is empty the title
        // keeps "病人" and AppManager is not updated.
        customer = CustomerData.getCustomerInfo();
        if (ValueUtil.isEmpty(customer))
        {
            return;
        }
        String customerName = customer.getCustomerName();
        if (ValueUtil.isStrEmpty(customerName))
        {
            return;
        }
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, customerName);
        // Stores the fetched patient as the app-wide selected customer.
        AppManager.setSelectCustomer(customer);

    }

    /****
     * 获取会话记录后刷新界面
     */
    protected void updateUIByCustomerRecordData()
    {
        CustomerRecord customerRecord = CustomerRecordData.getCustomerRecords();
        if (ValueUtil.isEmpty(customerRecord))
        {
            return;
        }
        String templateName = customerRecord.getTemplateName();
        if (ValueUtil.isStrNotEmpty(templateName))
        {
            tvRecordTitle.setText(templateName);
        }
        // Values below 1 are treated as a fraction and scaled, so 0.35 becomes 35; values of 1 or
        // more are taken as a percentage already, so 60.0 becomes 60. The int cast truncates, so
        // 0.357 gives 35.
        float progress = customerRecord.getCompletePercent();

        int circleProgress = 0;
        if (progress < Float.parseFloat("1"))
        {
            progress = progress * 100;
            circleProgress = (int) progress;
        }
        else
        {
            circleProgress = (int) progress;
        }

        setFinishProgress(circleProgress);

        ArrayList<TemplatePoint> templatePoints = customerRecord.getTemplatePointList();
        // With no points the previous list contents stay on screen; only the title and the ring
        // change.
        if (ValueUtil.isListEmpty(templatePoints))
        {
            return;
        }
        templatePointList.clear();
        // Each flag records whether a status group already has its header, so only the first point
        // of each of the three statuses gets setShowStatusTitle(true). For the statuses finished,
        // finished, current, the first and third points show a header. Points with any other
        // status are added without one.
        boolean finishFlag = false;
        boolean currentFlag = false;
        boolean laterFlag = false;
        for (TemplatePoint point : templatePoints)
        {
            String status = point.getPointStatus();

            if(BundleKey.PointStatus.finished.getType().equals(status)){
                if(!finishFlag){
                    finishFlag = true;
                    point.setShowStatusTitle(true);
                }
            }
            else if(BundleKey.PointStatus.current.getType().equals(status)){
                if(!currentFlag){
                    currentFlag = true;
                    point.setShowStatusTitle(true);
                }
            }
            else if(BundleKey.PointStatus.later.getType().equals(status)){
                if(!laterFlag){
                    laterFlag = true;
                    point.setShowStatusTitle(true);
                }
            }

            templatePointList.add(point);
        }

        // adapter is created in initData, so usually the existing one is given the refilled list;
        // the null branch builds and attaches one if it is missing.
        if (adapter == null)
        {
            adapter = new TemplatePointAdapter(templatePointList);
            lvPointRecord.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged(templatePointList);
    }

}
