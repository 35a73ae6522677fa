package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 医院列表
 */
public class HospitalAdapter extends COBaseAdapter<Hospital> {

    public HospitalAdapter(List<Hospital> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.simple_text_item);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        Hospital data = getData(position);
        tvTitle.setText(data.getHospitalName());
        imgIcon.setVisibility(View.GONE);
        return convertView;
    }
}
