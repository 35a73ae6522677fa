/*
 * Read-only pair of pic and duration; with no setters, duration stays 0 unless filled from
 * outside.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 启动页广告：图片地址和展示秒数
 */
public class PromotionDomain extends BaseDomain {

    private String pic;
    private int duration;

    public String getPic() {
        return pic;
    }

    public int getDuration() {
        return duration;
    }
}
