/*
 * Explains the credit rules and offers a next step based on the user's certification status.
 * resumeData reads the status on each call. A failed or not-yet-audited user gets the uncertified
 * rule text and a shortcut that opens EditUserInfoActivity. Any other status gets the certified
 * text and a row that shows a confirmation dialog before dialling the number held in the
 * client_mobile string resource.
 */
package com.lannorix.doctor.activity.my.creditnum;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.PhoneUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.my.userinfo.EditUserInfoActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.CallMobileDialog;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 通护币说明 **/
public class CreditNumRuleActivity extends BaseActivity {

    /** 规则说明 */
    @ViewInject(R.id.tv_rule_desc)
    private TextView tvRuleDesc;
    /** 快速认证 */
    @ViewInject(R.id.ll_certify_quickly)
    private LinearLayout llCertifyQuickly;
    /** 拨打电话 */
    @ViewInject(R.id.ll_call_mobile)
    private LinearLayout llCallMobile;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_credit_num_rule);
        x.view().inject(this);

        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "规则");
        mTitleBar.setTitleBackgroundImage(R.drawable.app_title_bg);
        setmTitleBarBg();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerEvents() {
        llCallMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallMobileDialog();
            }
        });
        llCertifyQuickly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle carries a fixed from_activity marker for the edit screen to read.
                Bundle bundle = new Bundle();
                bundle.putString("from_activity", "cerfitying");
                startCOActivity(EditUserInfoActivity.class, bundle);
            }
        });
    }

    @Override
    protected void resumeData() {
        // The status is read on every resumeData call rather than once in initData, so a status
        // changed on another screen is picked up the next time this runs.
        UserInfo user = UserData.instance().getUser();
        // With no user, neither row's visibility is changed, so both keep the layout's defaults.
        if (ValueUtil.isEmpty(user)) {
            return;
        }
        int status = user.getStatus();
        // Only these two statuses count as uncertified; any other value, including one outside
        // CertifyStatus, takes the certified branch.
        if (BundleKey.CertifyStatus.CertifyFail.getValue() == status
                || BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status) {
            llCertifyQuickly.setVisibility(View.VISIBLE);
            llCallMobile.setVisibility(View.GONE);
            tvRuleDesc.setText(R.string.credit_num_rule_uncertified);
        } else {
            llCertifyQuickly.setVisibility(View.GONE);
            llCallMobile.setVisibility(View.VISIBLE);
            tvRuleDesc.setText(R.string.credit_num_rule_certified);
        }
    }

    private void showCallMobileDialog() {
        // Only onSure dials the number; onCancel adds nothing beyond the dialog's own behaviour.
        CallMobileDialog dialog = new CallMobileDialog(CreditNumRuleActivity.this,
                new CallMobileDialog.CallBtn() {
                    @Override
                    public void onSure() {
                        makeCallMobile();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    /**
     * 拨打电话
     */
    protected void makeCallMobile() {
        // The number comes from string resources, so it can change without touching this code.
        String mobile = getString(R.string.client_mobile);
        PhoneUtils.callPhone(this, mobile);
    }

}
