/*
 * Shows the app's about screen: the installed version name, links to a company introduction, a
 * user agreement and a privacy policy, and an update check. installViews injects the annotated
 * views, so it must run before registerEvents and initData, which use them. The update check runs
 * quietly once on load and again with user feedback on each tap. Both runs share updateApkInfo,
 * read from the UpdateApkInfoData singleton after each request. The introduction opens
 * DoctorSpaceDetailActivity, which takes its title from "from_activity", while the two documents
 * open WebViewActivity, which takes its title from "web_title".
 */
package com.lannorix.doctor.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UpdateApkInfoData;
import com.lannorix.doctor.bean.vo.UpdateApkInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.AppUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.dialog.UpdateApkDialog;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于我们
 */
public class AboutUsActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Set in installViews and used for intents, URL lookups and toasts, so it is null before that
     * call.
     */
    private Context mContext;
    /**page layout*/
    @ViewInject(R.id.rl_update_apk)
    RelativeLayout rlUpdateApk;
    /**
     * Shown only when a newer version is available; tvIsNewVersion is shown instead when there is
     * none, and both are hidden after a failed check.
     */
    @ViewInject(R.id.tv_update)
    TextView tvUpdate;
    @ViewInject(R.id.tv_is_new_version)
    TextView tvIsNewVersion;
    @ViewInject(R.id.tv_desc_us)
    TextView tvDescUs;/**公司简介*/
    @ViewInject(R.id.tv_free)
    TextView tvFree;/**用户协议*/
    @ViewInject(R.id.tv_privacy)
    TextView tvPrivacy;/**隐私政策*/
    @ViewInject(R.id.tv_version)
    TextView tvVersion;/**版本*/

    /**
     * Result of the latest successful check; an empty value means no newer version.
     */
    private UpdateApkInfo updateApkInfo;
    /**
     * Created on first use and reused for later update prompts.
     */
    private UpdateApkDialog dialog;

    @Override
    protected void installViews() {
        setContentView(R.layout.act_about_us);
        // Until this call the @ViewInject fields are null.
        x.view().inject(this);
        mContext = this;
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "关于晴安");
    }

    @Override
    protected void registerEvents() {
        rlUpdateApk.setOnClickListener(this);
        tvDescUs.setOnClickListener(this);
        tvFree.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String version = AppUtils.getAppVersionName();
        tvVersion.setText(String.format(getString(R.string.version_s), version));
        // false only updates the labels, with no toast or dialog.
        checkVersion(false);
    }

    @Override
    protected void resumeData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and its label fall through to the same user-triggered check.
            case R.id.rl_update_apk:
            case R.id.tv_update://更新版本
                checkVersion(true);
                DataAnalysisManager.recordEvent("Doctor_Setting_Check_New_App");
                break;
            case R.id.tv_desc_us://公司简介
                DataAnalysisManager.recordEvent("Doctor_About_Ifu_Company_Desc_Click");
                // The detail page reads "web_url" and uses "from_activity" as its title.
                Intent intent = new Intent(mContext, DoctorSpaceDetailActivity.class);
                intent.putExtra("web_url",BaseConstant.getClinicIntroUrl(mContext));
                intent.putExtra("from_activity", "公司简介");
                startActivity(intent);
                break;
            case R.id.tv_free:// 用户协议
                // WebViewActivity reads "web_title" and "web_url" from this bundle.
                Bundle bun = new Bundle();
                bun.putString("web_title", "用户协议");
                bun.putString("web_url", BaseConstant.getStatementUrl(mContext));
                startCOActivity(WebViewActivity.class,bun);
                break;
            case R.id.tv_privacy:// 隐私政策
                Bundle bun2 = new Bundle();
                bun2.putString("web_title", "隐私政策");
                bun2.putString("web_url",BaseConstant.getPrivacyUrl(mContext));
                startCOActivity(WebViewActivity.class,bun2);
                break;
        }
    }


    /**
     * onClick marks a user-triggered check, which adds a toast or dialog to the label update.
     */
    private void checkVersion(final boolean onClick) {
        // Clearing first makes the value read in onSuccess come from this request rather than an
        // earlier one.
        UpdateApkInfoData.instance().clearData();
        dao.checkUpdateApp(157, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                updateApkInfo = UpdateApkInfoData.instance().getUpdateApkInfo();
                if (ValueUtil.isEmpty(updateApkInfo)) {
                    tvUpdate.setVisibility(View.GONE);
                    tvIsNewVersion.setVisibility(View.VISIBLE);
                } else {
                    tvUpdate.setText("更新版本");
                    tvIsNewVersion.setVisibility(View.GONE);
                    tvUpdate.setVisibility(View.VISIBLE);
                }
                // On a tap, no update gives a toast and notifyApkUpdateFinished; an update shows
                // the dialog and calls notifyApkUpdateStarted.
                if (onClick) {
                    if (ValueUtil.isEmpty(updateApkInfo)) {
                        ToastHelper.showFinish("已是最新版本");
                        AppManager.notifyApkUpdateFinished();
                    } else {
                        showUpdateApkDialog();
                        AppManager.notifyApkUpdateStarted();
                    }
                }
            }

            @Override
            public void onFailed(ErrorResponse error) {
                // Both labels are hidden so the screen claims neither "update available" nor
                // "latest version".
                tvUpdate.setVisibility(View.GONE);
                tvIsNewVersion.setVisibility(View.GONE);
                if (onClick) {
                    Toast.makeText(mContext, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loginAgain() {
                openLoginAct();
            }
        });
    }

    /**
     * 显示更新apk对话框
     */
    private void showUpdateApkDialog() {
        // Any exception from creating or showing the dialog is printed and ignored, so the screen
        // stays open.
        try {
            if (dialog == null) {
                dialog = new UpdateApkDialog(mContext);
            }
            // Repeated taps do not show the dialog a second time while it is already on screen.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
