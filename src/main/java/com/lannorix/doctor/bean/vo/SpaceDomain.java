/*
 * Read-only content item made of id, title, subTitle, picUrl, url, a String status and createTime.
 * No setters exist, so values come from outside, such as by reflection. status is text, not a
 * number, so compare it as a String.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 医生空间中的一条内容
 */
public class SpaceDomain extends BaseDomain {

    private int id;
    private String title;
    private String subTitle;
    private String picUrl;
    private String url;
    private String status;
    private long createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
