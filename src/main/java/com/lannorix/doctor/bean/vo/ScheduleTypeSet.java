/*
 * Option entry that ties a display title and an index to a BundleKey.ScheduleType value. index is
 * write-only, and scheduleType stays null until setScheduleType is called.
 */
package com.lannorix.doctor.bean.vo;

import com.lannorix.doctor.constants.BundleKey;

/**
 * 可选的出诊类型
 */
public class ScheduleTypeSet extends BaseDomain {

    private String title;
    private int index;
    private BundleKey.ScheduleType scheduleType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BundleKey.ScheduleType getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(BundleKey.ScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }
}
