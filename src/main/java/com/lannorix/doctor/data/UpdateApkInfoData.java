/*
 * Holds the app update information in one shared instance created on the first call to instance();
 * the update info stays null until setUpdateApkInfo stores it.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.UpdateApkInfo;

/**
 * 下载升级信息
 */
public class UpdateApkInfoData {
    private static UpdateApkInfoData instance = null;

    private UpdateApkInfo updateApkInfo = null;


    public static UpdateApkInfoData instance() {

        // The second null check inside the lock keeps a single instance when two threads race past
        // the first check.
        if (instance == null) {
            synchronized (UpdateApkInfoData.class) {
                if (instance == null)  {
                    instance = new UpdateApkInfoData();
                }
            }
        }
        return instance;
    }

    public UpdateApkInfo getUpdateApkInfo() {
        return updateApkInfo;
    }

    public void setUpdateApkInfo(UpdateApkInfo updateApkInfo) {
        this.updateApkInfo = updateApkInfo;
    }
}
