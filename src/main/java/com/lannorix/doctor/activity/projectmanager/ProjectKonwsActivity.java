/*
 * Shows the multi-center project introduction as a web page and lets the user apply, gated by
 * certification status. installViews injects the views through ButterKnife, initData loads the
 * page, and tapping the apply text queries the certification status. A certified user goes
 * straight to ApplyForProjectActivity; any other status gets a dialog whose confirm button opens
 * the certification form or the certification result screen.
 */
package com.lannorix.doctor.activity.projectmanager;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.cerfity.CerfityInfoActivity;
import com.lannorix.doctor.activity.cerfity.CerfityResultActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.CertifyStatus;
import com.lannorix.doctor.data.CertifyInfoData;
import com.lannorix.doctor.domain.CertifyInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ConfigUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.XWebView;

/**
 * 多中心项目简介
 */
public class ProjectKonwsActivity extends BaseActivity
{
    /**
     * Package-private so the generated ProjectKonwsActivity$$ViewInjector can assign and clear
     * them.
     */
    XWebView webProject;
    TextView tvApplyProjcet;

    private String url;

    @Override
    protected void installViews() {
        setContentView(R.layout.iact_project_konws);
        ButterKnife.inject(this);
        initTitleSyle(TitleSyle.LeftBtn, R.string.title_activity_project_konws);
    }

    @Override
    protected void registerEvents()
    {
        tvApplyProjcet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkUserStatus();
            }
        });
    }

    @Override
    protected void initData()
    {
        updateUI();
    }
    @Override
    protected void resumeData() {
    }

    /*** 检查用户认证的状态*/
    final void checkUserStatus()
    {
        // The status is read from CertifyInfoData once the request succeeds; with no stored info
        // the tap does nothing.
        dao.getCertifyStatus(139, new ResponseResultListener()
        {
            @Override
            public void onSuccess()
            {
                CertifyInfo info = CertifyInfoData.getCertifyInfo();
                if (ValueUtil.isEmpty(info))
                    return;
                int  status=info.getStatus();
                // Only CertifySuccess opens the application screen; every other status is passed
                // on to the dialog so it can choose the target.
                if (status == CertifyStatus.CertifySuccess
                        .getValue()) {
                    startCOActivity(ApplyForProjectActivity.class);
                    return;
                } else {
                    showCerfityDialog(status);
                }
            }

            @Override
            public void onFailed(String resultMsg) {
                Toast.makeText(ProjectKonwsActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /*** 显示认证框*/
    final void showCerfityDialog(final int flag) {
        // The same message is shown for every uncertified status; only the screen opened on
        // confirm depends on the flag.
        HintDialog hintDialog = new HintDialog(this,
                "您还未通过医数认证,不能申请多中心项目","取消","立即认证",R.drawable.cert,new DialogCallBack() {
            @Override
            public void onSure() {
                // A status of CertifyNotAudit opens the certification form; any other non-success
                // status opens the result screen.
                if (CertifyStatus.CertifyNotAudit
                        .getValue() == flag) {

                    startCOActivity(CerfityInfoActivity.class);
                } else {
                    startCOActivity(CerfityResultActivity.class);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String inputContent) {

            }
        });
        hintDialog.show();
    }
    private void updateUI()
    {
        // ConfigUtil decides whether the test or the production page is loaded.
        if(ConfigUtil.isTestHttp())
            url="http://apitest.service.example/wxapi/wx/projectIntroduce";
        else
            url="http://api.service.example/wxapi/wx/projectIntroduce";
        if(!ValueUtil.isStrEmpty(url))
            webProject.loadPage(url);
    }

}
