package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 选择模板节点的列表：节点名称和时间
 */
public class TemplateSelectPointAdapter extends COBaseAdapter<TemplatePoint> {

    public TemplateSelectPointAdapter(List<TemplatePoint> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.simple_text_item);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        TemplatePoint data = getData(position);
        tvTitle.setText(data.getPointName() + "  " + data.getPointTime());
        imgIcon.setVisibility(View.GONE);
        return convertView;
    }
}
