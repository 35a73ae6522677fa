/*
 * Shows each schedule type's title as a row in the single-line text list; no row gets a tick.
 */
package com.lannorix.doctor.adapter;

import com.lannorix.doctor.bean.vo.ScheduleTypeSet;

import java.util.List;

/**
 * 出诊类型列表
 */
public class ScheduleTypeSetAdapter extends SimpleTextAdapter<ScheduleTypeSet> {

    public ScheduleTypeSetAdapter(List<ScheduleTypeSet> dataList) {
        super(dataList);
    }

    @Override
    protected String title(ScheduleTypeSet data) {
        return data.getTitle();
    }
}
