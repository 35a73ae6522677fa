/*
 * Shows a patient's detail screen titled 更多信息. initData takes the Customer passed as the "model"
 * extra. getCustomerInfo sends a detail request with the login token, the customer's ids and the
 * current doctor's id. On success, fillCustomerBaseInfo pushes the customer into four views. The
 * customer field is shared state: it starts as the passed-in object and is replaced by the one
 * read from CustomerData once the request succeeds. installViews must run first, because the
 * xUtils injection there sets the view fields that fillCustomerBaseInfo uses.
 */
package com.lannorix.doctor.activity.team.member;

import android.os.Bundle;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.team.view.HospitalBedNoView;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.CustomerInfoEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.CustomerBasicView;
import com.lannorix.doctor.widget.CustomerDescView;
import com.lannorix.doctor.widget.DoctorRemarkView;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 患者基本信息
 */
public class TeamCustomerBasicInfoActivity extends BaseActivity {
    // 患者基本信息
    @ViewInject(R.id.customerBasicInfo)
    CustomerBasicView customerBasicInfo;
    //床号病历号
    @ViewInject(R.id.hospitalBedView)
    HospitalBedNoView hospitalBedView;
    // 医生备注
    @ViewInject(R.id.doctorRemarkView)
    DoctorRemarkView doctorRemarkView;
    // 患者描述
    @ViewInject(R.id.customerDescView)
    CustomerDescView customerDescView;

    //患者信息
    private Customer customer;

    @Override
    protected void installViews() {
        // The layout must be set before injection, or the @ViewInject fields have no views to bind
        // to.
        setContentView(R.layout.activity_team_customer_baseinfo);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "更多信息");
    }

    @Override
    protected void registerEvents() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (ValueUtil.isNotEmpty(bundle)) {
            customer = (Customer) bundle.getSerializable("model");
        }
        // Without a customer there are no ids to send, so no request is made and the views stay
        // empty.
        if (ValueUtil.isEmpty(customer)) {
            return;
        }
        getCustomerInfo();
    }

    @Override
    protected void resumeData() {

    }


    private void fillCustomerBaseInfo() {
        // Covers the case where the customer read back in onSuccess is empty, so the views are
        // left untouched.
        if (ValueUtil.isEmpty(customer)) {
            return;
        }
        //患者基本信息
        customerBasicInfo.showCustomer(customer);
        //床位号病历号
        hospitalBedView.fillData(customer, false, null);
        //医生备注
        doctorRemarkView.showRemark(customer, false);
        //患者描述
        customerDescView.showCustomer(customer, this);
    }


    private void getCustomerInfo() {
        String token = UserData.instance().getToken();
        // With no token no request is sent, and the screen is never filled.
        if (ValueUtil.isStrEmpty(token)) {
            return;
        }
        CustomerInfoEntity customerInfo = new CustomerInfoEntity();
        customerInfo.setToken(token);
        // Both ids go out as strings: the customer id becomes customerId and the record id becomes
        // customerExtHosp.
        String customerId = String.valueOf(customer.getCustomerId());
        customerInfo.setCustomerId(customerId);
        customerInfo.setCustomerExtHosp(String.valueOf(customer.getId()));
        String doctorId = String.valueOf(UserData.instance().getDocotrId());
        customerInfo.setDoctorId(doctorId);
        dao.customerDetail(OperateCode.CUSTOMER_INFO, customerInfo, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                // The customer is replaced before filling, so the views show the copy the request
                // produced rather than the one from the intent.
                customer = CustomerData.getInstance().getCustomerInfo();
                fillCustomerBaseInfo();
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
}
