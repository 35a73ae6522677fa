/*
 * Shows a certification-info popup whose body depends on the current user's certification status.
 * Callers open it through showCertifyInfo, which shows the dialog, stores the callback and then
 * builds the content. Closing via the close icon or any touch that no view inside handles calls
 * the callback's onCancel before dismissing.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;

public class CommitCertifyInfoDialog extends AlertDialog {
    private View contentView;
    private LayoutInflater inflater;
    private Context context;
    private ImageView closeButton;              // 关闭
    private RelativeLayout notAuditHeader;      // 未审核头部
    private LinearLayout notAuditBody;          // 未审核主体
    private LinearLayout auditedBody;           // 已审核主体
    private CallMobileDialog.CallBtn callBtn;

    public CommitCertifyInfoDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    /**
     * Builds the content each time the dialog is shown, reusing the inflated view after the first
     * time. With no cached user the dialog is dismissed before any listener is attached. Status
     * CertifyNotAudit shows the not-audited header and body; every other status value shows only
     * the audited body.
     */
    private void initView() {
        inflater = LayoutInflater.from(context);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_certify_info, null);
        }
        setContentView(contentView);
        closeButton = (ImageView) findViewById(R.id.dialog_certify_info_close);
        notAuditHeader = (RelativeLayout) findViewById(R.id.dialog_certiy_noaud_head);
        notAuditBody = (LinearLayout) findViewById(R.id.dialog_certiy_noaud_body);
        auditedBody = (LinearLayout) findViewById(R.id.dialog_certify_aud_body);
        UserInfo userInfo = UserData.instance().getUser();
        if (ValueUtil.isEmpty(userInfo)) {
            dismiss();
            return;
        }
        int status = userInfo.getStatus();
        if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status) {
            notAuditHeader.setVisibility(View.VISIBLE);
            notAuditBody.setVisibility(View.VISIBLE);
            auditedBody.setVisibility(View.GONE);
        } else {
            notAuditHeader.setVisibility(View.GONE);
            notAuditBody.setVisibility(View.GONE);
            auditedBody.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel runs before dismiss, so the caller is told of the close first.
                callBtn.onCancel();
                dismiss();
            }
        });
    }

    public void showCertifyInfo(CallMobileDialog.CallBtn callBtn) {
        // show comes first so the dialog is created before initView replaces its content and looks
        // up child views. callBtn is stored before initView so the close listener can use it.
        super.show();
        this.callBtn = callBtn;
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        callBtn.onCancel();
        dismiss();
        return super.onTouchEvent(event);
    }
}
