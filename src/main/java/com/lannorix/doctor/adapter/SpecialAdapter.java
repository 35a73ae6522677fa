/*
 * Lists specialties by title and ticks those whose selected flag is set, so changing the flag and
 * refreshing the list updates the ticks.
 */
package com.lannorix.doctor.adapter;

import com.lannorix.doctor.bean.vo.SpecialtyDomain;

import java.util.List;

/**
 * 专业列表，选中的专业显示勾
 */
public class SpecialAdapter extends SimpleTextAdapter<SpecialtyDomain> {

    public SpecialAdapter(List<SpecialtyDomain> dataList) {
        super(dataList);
    }

    @Override
    protected String title(SpecialtyDomain data) {
        return data.getTitle();
    }

    @Override
    protected boolean checked(SpecialtyDomain data) {
        return data.isSelected();
    }
}
