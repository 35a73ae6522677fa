/*
 * Exposes status, image and message through getters only; status reads as 0 and the strings as
 * null when absent.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 医生认证信息：状态、执业证照片和审核意见
 */
public class CertifyInfo extends BaseDomain {

    private int status;
    private String image;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }
}
