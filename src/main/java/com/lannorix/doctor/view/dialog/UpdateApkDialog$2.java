package com.lannorix.doctor.view.dialog;

import android.view.View;

import com.lannorix.doctor.R;
import com.lannorix.doctor.manager.DataAnalysisManager;

class UpdateApkDialog$2 implements View.OnClickListener {
    final UpdateApkDialog dialog;

    UpdateApkDialog$2(UpdateApkDialog updateApkDialog) {
        this.dialog = updateApkDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                DataAnalysisManager.onEvent("Doctor_Login_UpdateApp_Confirm");
                this.dialog.startDownload();
                break;
            default:
                break;
        }
        this.dialog.dismiss();
    }
}
