package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.ScheduleTypeSet;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 出诊类型列表
 */
public class ScheduleTypeSetAdapter extends COBaseAdapter<ScheduleTypeSet> {

    public ScheduleTypeSetAdapter(List<ScheduleTypeSet> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.simple_text_item);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        ScheduleTypeSet data = getData(position);
        tvTitle.setText(data.getTitle());
        imgIcon.setVisibility(View.GONE);
        return convertView;
    }
}
