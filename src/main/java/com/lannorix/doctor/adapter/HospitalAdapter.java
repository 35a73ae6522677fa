/*
 * Shows each hospital's name as the row title in the single-line text list, with no tick.
 */
package com.lannorix.doctor.adapter;

import com.lannorix.doctor.bean.vo.Hospital;

import java.util.List;

/**
 * 医院列表
 */
public class HospitalAdapter extends SimpleTextAdapter<Hospital> {

    public HospitalAdapter(List<Hospital> dataList) {
        super(dataList);
    }

    @Override
    protected String title(Hospital data) {
        return data.getHospitalName();
    }
}
