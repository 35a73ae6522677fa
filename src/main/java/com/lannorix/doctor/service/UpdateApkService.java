/*
 * Keeps one shared instance that asks the server whether an app update is available and, when the
 * request succeeds, shows an update dialog. checkVersion sends request tag 157, and its success
 * callback calls showUpdateApkDialog. That method acts only when UpdateApkInfoData holds update
 * info. The single updateDialog field is shared across calls, and each show first dismisses and
 * clears any existing dialog.
 */
package com.lannorix.doctor.service;

import com.renbenix.toolslib.http.ErrorResponse;
import android.content.Context;

import com.lannorix.doctor.bean.data.UpdateApkInfoData;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.UpdateApkDialog;

public class UpdateApkService {

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public static synchronized UpdateApkService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UpdateApkService();
        }
        return INSTANCE;
    }

    private static UpdateApkService INSTANCE = null;

    private UpdateApkDialog updateDialog = null;

    /**
     * 检查 对方是否有信息返回
     */
    public void checkVersion(final Context context) {
        BasicRequestDao requestDao = new BasicRequestDao();
        // The failure and re-login callbacks are empty, so a failed check shows nothing to the
        // user.
        requestDao.checkUpdateApp(157, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                    showUpdateApkDialog(context);
            }

            @Override
            public void onFailed(ErrorResponse msg) {
            }

            @Override
            public void loginAgain() {
            }
        });
    }

    public void showUpdateApkDialog(Context context) {
        if (!ValueUtil.isEmpty(UpdateApkInfoData.instance().getUpdateApkInfo())) {
            // After a normal dismiss updateDialog is null, so the next step builds a new dialog
            // bound to the context passed in.
            dismissDialog();
            try {
                if (null == updateDialog) {
                    updateDialog = new UpdateApkDialog(context);
                }
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void dismissDialog() {
        try {
            if (null != updateDialog) {
                updateDialog.dismiss();
                // Clearing the reference makes the next show create a fresh dialog.
                updateDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新接口Type
     */
    public enum UpdateType {
        /**
         * Single constant; getType returns its key "versionUpdate".
         */
        NetVersion("versionUpdate");

        private final String type;

        private UpdateType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

}
