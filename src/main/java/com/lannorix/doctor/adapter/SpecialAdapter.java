package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 专业列表，选中的专业显示勾
 */
public class SpecialAdapter extends COBaseAdapter<SpecialtyDomain> {

    public SpecialAdapter(List<SpecialtyDomain> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.simple_text_item);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        SpecialtyDomain data = getData(position);
        tvTitle.setText(data.getTitle());
        imgIcon.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        imgIcon.setImageResource(R.drawable.icon_choice);
        return convertView;
    }
}
