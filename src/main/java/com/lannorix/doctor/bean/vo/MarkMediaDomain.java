/*
 * Read-only pair of id and url; with no setters, both stay 0 or null unless filled from outside.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 患者备注或病情描述中的图片
 */
public class MarkMediaDomain extends BaseDomain {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
