package com.lannorix.doctor.bean.vo;

/**
 * 医生空间中的一条内容
 */
public class SpaceDomain extends BaseDomain {

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }
}
