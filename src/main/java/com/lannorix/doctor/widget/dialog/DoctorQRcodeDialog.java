/*
 * Shows the doctor's QR code or a certification-status view after refreshing the user's status
 * from the server. onCreate inflates the layout, and initView starts requestStatus. Whether the
 * request succeeds or fails, refreshStatusView rebuilds the container from the cached user.
 * Closing by icon, text or unhandled touch goes through the overridden dismiss, which reports
 * success to callBtn when the loaded status is CertifySuccess.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.CertifyFialedView;
import com.lannorix.doctor.widget.CertifyNoView;
import com.lannorix.doctor.widget.CertifyingView;
import com.lannorix.doctor.widget.MyQRCodeView;

public class DoctorQRcodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;      // 关闭图标
    private TextView closeText;         // 关闭文字
    private CallMobileDialog.CallBtn callBtn;
    private RelativeLayout container;   // 容器
    private View statusView;            // 状态容器
    /**
     * Last status read from the cached user. It stays 0 until refreshStatusView runs, and dismiss
     * checks it.
     */
    private int status;                 // 状态

    public DoctorQRcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_qrcode);
        initView();
    }

    private void initView() {
        closeButton = (ImageView) findViewById(R.id.dialog_certify_info_close);
        container = (RelativeLayout) findViewById(R.id.dialog_doctor_qr_vaild_root);
        closeText = (TextView) findViewById(R.id.dialog_doctor_qrcode_text);
        closeButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        requestStatus();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_certify_info_close:
                dismiss();
                break;
            case R.id.dialog_doctor_qrcode_text:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void dismiss() {
        // onSure runs only when the last loaded status is CertifySuccess and callBtn is set;
        // super.dismiss still runs in every case.
        if (BundleKey.CertifyStatus.CertifySuccess.getValue() == status) {
            if (callBtn != null) {
                callBtn.onSure();
            }
        }
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

    /**
     * 刷新状态容器
     */
    private void refreshStatusView() {
        // With no cached user the dialog is dismissed and the container is left untouched.
        UserInfo userInfo = UserData.instance().getUser();
        if (ValueUtil.isEmpty(userInfo)) {
            dismiss();
            return;
        }
        status = userInfo.getStatus();
        // Each of the four known statuses gets its own view, and the non-QR views receive this
        // dialog as a constructor argument. A status matching none of them leaves statusView
        // holding whatever it held before.
        if (BundleKey.CertifyStatus.CertifySuccess.getValue() == status) {
            statusView = new MyQRCodeView(context);
        } else if (BundleKey.CertifyStatus.Certifying.getValue() == status) {
            statusView = new CertifyingView(context, this);
        } else if (BundleKey.CertifyStatus.CertifyFail.getValue() == status) {
            statusView = new CertifyFialedView(context, this);
        } else if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status) {
            statusView = new CertifyNoView(context, this);
        }
        // Old content is removed first so the container holds just one status view after each
        // refresh.
        container.removeAllViews();
        container.addView(statusView);
        ReferenceUtils.setString("open_certify_dialog", "true");
    }

    private void requestStatus() {
        String token = UserData.instance().getToken();
        // Without a token no request is made, and the view is built from the cached user straight
        // away.
        if (ValueUtil.isStrEmpty(token)) {
            refreshStatusView();
            return;
        }
        BasicRequestDao basicRequestDao = new BasicRequestDao();
        basicRequestDao.userInfo(OperateCode.GET_USER_INFO, token, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                refreshStatusView();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                refreshStatusView();
            }

            // No action here, so the container keeps its inflated content.
            @Override
            public void loginAgain() {

            }
        });
    }
}
