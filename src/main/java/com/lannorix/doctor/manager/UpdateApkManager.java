/*
 * Holds the update dialog for the shared instance. When dismissDialog runs, it closes the dialog,
 * drops the reference and tells the UI listener.
 */
package com.lannorix.doctor.manager;

import android.app.Dialog;

import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.dialog.UpdateApkDialog;

public class UpdateApkManager {

    /**
     * NetVersion carries the string "versionUpdate", which getValue returns.
     */
    public enum UpdateType {
        NetVersion("versionUpdate");

        private final String value;

        UpdateType(String type) {
            value = type;
        }

        public String getValue() {
            return value;
        }
    }

    private static UpdateApkManager instance = null;
    private UpdateApkDialog updateDialog = null;
    private UIListener uiListener;
    public static synchronized UpdateApkManager getInstance() {
        if (instance == null) {
            instance = new UpdateApkManager();
        }
        return instance;
    }

    public void dismissDialog() {
        try {
            Dialog dialog = updateDialog;
            if (dialog != null) {
                dialog.dismiss();
                updateDialog = null;
            }
            // The listener is notified even when no dialog was showing. Any exception from
            // dismissing or notifying is printed and swallowed.
            notifyUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyUI() {
        // Returns quietly while no UI listener is set.
        if (ValueUtil.isEmpty(uiListener)) {
            return;
        }
        uiListener.notifyUI();
    }

}
