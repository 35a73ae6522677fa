/*
 * Static holder for the current certification info; null until setCertifyInfo is first called.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.CertifyInfo;

/**
 * 认证信息数据
 */
public class CertifyInfoData {
    private static CertifyInfo certifyInfo;

    public static CertifyInfo getCertifyInfo() {
        return certifyInfo;
    }

    public static void setCertifyInfo(CertifyInfo certifyInfo) {
        CertifyInfoData.certifyInfo = certifyInfo;
    }

}
