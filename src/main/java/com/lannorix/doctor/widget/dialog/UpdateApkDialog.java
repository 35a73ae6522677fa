/*
 * Shows an app update prompt built from the UpdateApkInfo held by UpdateApkInfoData. The title and
 * HTML description come from that info, and its isForce value picks the layout: either a single
 * download button for a required update or a cancel/confirm pair for an optional one. Once the
 * info exists the dialog cannot be cancelled by back or outside touch. Both download paths first
 * request external storage permissions and act only once those are granted. In the test
 * environment the URL may be opened in a browser; otherwise the APK is downloaded with progress
 * shown in a notification, plus a progress dialog on the download-button path.
 */
package com.lannorix.doctor.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.toolslib.constants.BaseConstant;
import com.renbenix.toolslib.dialog.VersionLoadingDialog;
import com.renbenix.toolslib.utils.NotificationHelper;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.data.UpdateApkInfoData;
import com.lannorix.doctor.bean.vo.UpdateApkInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.DownloadFileManager;
import com.lannorix.doctor.manager.UpdateApkManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class UpdateApkDialog extends Dialog {
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView downloadButton;
    private TextView descriptionView;
    private LinearLayout buttonLayout;
    private UpdateApkInfo updateInfo;

    private Context context;

    /**
     * Created anew by each download method and then updated from the download callbacks.
     */
    private NotificationHelper notificationHelper;

    public UpdateApkDialog(Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apk_update);
        initViews();
    }

    private void initViews() {
        descriptionView = findViewById(R.id.update_apk_description);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        titleView = findViewById(R.id.title);
        downloadButton = findViewById(R.id.download_button);
        buttonLayout = findViewById(R.id.button_layout);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);

        /* 根据升级状态设置界面选项 */
        updateInfo = UpdateApkInfoData.instance().getUpdateApkInfo();
        titleView.setText("版本更新提示");
        // Without update info the default title stays, the button layout is left as inflated, and
        // the dialog remains cancelable.
        if (ValueUtil.isEmpty(updateInfo)) {
            return;
        }
        titleView.setText(updateInfo.getTitle());

        String desc = updateInfo.getDesc();
        if (ValueUtil.isStrNotEmpty(desc)) {
            // The description is HTML, and the view is capped at 350 pixels with scrolling so long
            // release notes fit.
            descriptionView.setText(Html.fromHtml(desc));
        }
        descriptionView.setMaxHeight(350);
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        String status = updateInfo.getIsForce();
        // A required update hides the cancel/confirm pair and shows only the download button;
        // other isForce values leave the layout unchanged.
        if (BundleKey.UpdateStatus.mustUpdate.getValue().equals(status)) {
            buttonLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        } else if (BundleKey.UpdateStatus.canUpdate.getValue().equals(status)) {
            buttonLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        }
        // Reached only when update info exists, so a dialog with update info can be closed only
        // through its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            /* 判断当前点了那一个 */
            switch (v.getId()) {
                case R.id.cancel_button:
                    // UpdateApkManager is told first, then the dialog closes itself.
                    UpdateApkManager.getInstance().dismissDialog();
                    UpdateApkDialog.this.dismiss();
                    break;
                case R.id.confirm_button:
                    // Nothing happens until storage read and write permissions are granted; on
                    // denial a toast lists them and the dialog stays open.
                    Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            DataAnalysisManager.recordEvent("Doctor_Login_UpdateApp_Confirm");
                            // In the test environment the URL opens in a browser, or a toast
                            // reports an empty URL; otherwise the APK downloads in the background
                            // with only a notification.
                            if (BaseConstant.isTestEnv) {
                                if (ValueUtil.isStrNotEmpty(updateInfo.getDownloadUrl())) {
                                    openDownloadUrl(updateInfo.getDownloadUrl());
                                } else {
                                    ToastHelper.showToast("下载地址错误");
                                }
                            } else {
                                downloadInBackground();
                            }
                            // The dialog closes whether or not a download actually started.
                            UpdateApkDialog.this.dismiss();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            Toast.makeText(context, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case R.id.download_button:
                    Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            if (BaseConstant.isTestEnv) {
                                if (ValueUtil.isStrNotEmpty(updateInfo.getDownloadUrl())) {
                                    // In the test environment only URLs on that host open in a
                                    // browser; any other non-empty URL downloads here with
                                    // progress.
                                    if (updateInfo.getDownloadUrl().contains("www.pgyer.com")) {
                                        openDownloadUrl(updateInfo.getDownloadUrl());
                                    } else {
                                        downloadWithProgress();
                                    }
                                } else {
                                    ToastHelper.showToast("下载地址错误");
                                }
                            } else {
                                downloadWithProgress();
                            }
                            DataAnalysisManager.recordEvent("Doctor_Login_UpdateApp_Confirm");
                            // Closes only this prompt; a VersionLoadingDialog started by
                            // downloadWithProgress stays up until the download ends.
                            UpdateApkDialog.this.dismiss();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            Toast.makeText(context, permissions.toString() + "权限拒绝", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 通知栏下载
     */
    protected void downloadInBackground() {
        String downloadUrl = updateInfo.getDownloadUrl();
        this.notificationHelper = new NotificationHelper(context, "示例医生端-版本升级", R.drawable.ic_launcher_round);
        DownloadFileManager.getInstance().downloadApk(downloadUrl, new DownloadFileListener() {
            @Override
            public void downloading(long totalBytes, long currentBytes, boolean flag) {
                // Converts bytes to a whole percent and reports 0 while the total is unknown: 500
                // of 2000 bytes gives 25.
                int progress = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
                notificationHelper.updateProgress(progress);
            }

            @Override
            public void downloadSuccess(String path) {
                notificationHelper.onDownloadComplete(path);
            }

            @Override
            public void downloadFailed() {

            }
        });
    }

    /**
     * 进度条下载
     */
    private void downloadWithProgress() {
        String downloadUrl = updateInfo.getDownloadUrl();
        // This progress dialog is closed on both success and failure, so it never outlives the
        // download.
        final VersionLoadingDialog dialog = new VersionLoadingDialog(context);
        dialog.show();
        this.notificationHelper = new NotificationHelper(context, "示例医生端-版本升级", R.drawable.ic_launcher_round);
        DownloadFileManager.getInstance().downloadApk(downloadUrl, new DownloadFileListener() {
            @Override
            public void downloading(long totalBytes, long currentBytes, boolean flag) {
                int progress = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
                notificationHelper.updateProgress(progress);
                dialog.updateProgress(progress);
            }

            @Override
            public void downloadSuccess(String path) {
                dialog.dismiss();
                notificationHelper.onDownloadComplete(path);
            }

            @Override
            public void downloadFailed() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 系统默认浏览器打开下载地址
     *
     * @param url
     */
    private void openDownloadUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Hands the URL to whichever app handles ACTION_VIEW for it, usually the browser.
        context.startActivity(intent);
    }
}
