package com.lannorix.doctor.view.dialog;

import com.lannorix.doctor.listener.DownloadFileListener;
import com.lannorix.doctor.util.NotificationHelper;

class UpdateApkDialog$1 implements DownloadFileListener {
    final UpdateApkDialog dialog;
    final NotificationHelper helper;

    UpdateApkDialog$1(UpdateApkDialog updateApkDialog, NotificationHelper notificationHelper) {
        this.dialog = updateApkDialog;
        this.helper = notificationHelper;
    }

    @Override
    public void downloading(long max, long progress, boolean complete) {
        if (max >= 100) {
            this.helper.setprogressUpdate((int) (progress / (max / 100)));
        } else if (max > 0) {
            this.helper.setprogressUpdate((int) (progress * 100 / max));
        }
    }

    @Override
    public void downloadSuccess(String localPath) {
        this.dialog.installApk(localPath);
        this.helper.completed(localPath);
    }

    @Override
    public void downloadFailed() {
        this.helper.setloadfail();
    }
}
