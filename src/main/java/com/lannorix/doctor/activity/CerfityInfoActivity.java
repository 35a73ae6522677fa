/*
 * Lists the certification methods: a badge photo, which opens the camera screen, or a phone
 * number, which is sent to the server so customer service can get in touch. Both rows share one
 * click listener that dispatches on view id. The phone path runs from the input dialog to
 * sendPhoneNumber, then to either a confirmation dialog or a toast with the server's error.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.NoDataView;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CerfityInfoActivity extends BaseActivity {

    @ViewInject(R.id.rlCerfityCamera)
    private RelativeLayout rlCerfityCamera;
    @ViewInject(R.id.rlCerfityPhone)
    private RelativeLayout rlCerfityPhone;
    @ViewInject(R.id.bottomView)
    private NoDataView bottomView;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.rlCerfityCamera:
                    startCOActivity(CerfityCameraActivity.class);
                    break;
                case R.id.rlCerfityPhone:
                    showInputPhoneNumberDialog();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_cerfity_info);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "认证");
    }

    @Override
    protected void registerEvents() {
        rlCerfityCamera.setOnClickListener(listener);
        rlCerfityPhone.setOnClickListener(listener);
        // The footer view only carries text saying that no other certification methods exist.
        bottomView.setNoDataText("暂无更多认证方式");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void resumeData() {
    }

    protected void showInputPhoneNumberDialog() {
        DialogUtils.showAddTitleDialog(this, "请输入手机号码", "", new UIListener() {
            @Override
            public void notifyUI(Object... object) {
                // The first value passed back by the dialog is taken as the entered number.
                String phone = (String) object[0];
                sendPhoneNumber(phone);
            }
        });
    }

    protected void sendPhoneNumber(String phone) {
        // An empty number is dropped without any message.
        if (ValueUtil.isStrEmpty(phone)) {
            return;
        }

        // Request code 136; no wait dialog is shown, and a login-expired reply is ignored.
        dao.sendPhone(136, phone, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                showDialog();
            }

            @Override
            public void onFailed(String error) {
                ToastHelper.showToast(error);
            }

            @Override
            public void loginAgain() {
            }
        });
    }

    protected void showDialog() {
        // Dismissing the dialog is its only action; the screen stays open.
        DialogUtils.showDialog(this, "提交成功，客服会尽快联系您",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }
}
