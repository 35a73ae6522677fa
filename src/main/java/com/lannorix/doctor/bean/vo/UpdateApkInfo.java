/*
 * Carries new-version details through getters only, so callers can read but never change them.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 新版本信息
 */
public class UpdateApkInfo extends BaseDomain {

    private String title;
    private String desc;
    private String downloadUrl;
    /**
     * A String: compare it with equals against BundleKey.UpdateStatus values, where "1" is
     * mustUpdate.
     */
    private String isForce;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIsForce() {
        return isForce;
    }
}
