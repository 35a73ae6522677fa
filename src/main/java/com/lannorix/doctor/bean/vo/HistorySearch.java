/*
 * Stores one search key for a uid, but uid is write-only here, with a setter and no getter.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 搜索历史记录
 */
public class HistorySearch extends BaseDomain {

    private String uid;
    private String key;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
