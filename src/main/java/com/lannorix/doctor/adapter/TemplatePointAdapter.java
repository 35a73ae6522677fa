/*
 * Binds follow-up plan points to item_template_point rows showing name and date. Rows flagged to
 * show a status title also show a group header based on the point's status.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TemplatePoint;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 随访方案的节点列表：节点名称、日期；每组状态（已完成、进行中、未开始）的第一个节点上方显示状态标题
 */
public class TemplatePointAdapter extends COBaseAdapter<TemplatePoint> {

    public TemplatePointAdapter(List<TemplatePoint> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_template_point);
        }
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_point_status);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_point_name);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_point_date);
        TemplatePoint point = getData(position);
        tvName.setText(point.getPointName());
        tvDate.setText(point.getPointDate());
        // The data decides which row starts a group; this adapter only reads the flag. Rows
        // without the flag hide the header, so a recycled row does not keep it.
        if (point.isShowStatusTitle()) {
            String status = point.getPointStatus();
            // The comparison starts from the constant side, so a null status reaches the last
            // branch. A point whose status is null or any unknown value shows as completed.
            if (BundleKey.PointStatus.current.getValue().equals(status)) {
                tvStatus.setText("进行中");
            } else if (BundleKey.PointStatus.later.getValue().equals(status)) {
                tvStatus.setText("未开始");
            } else {
                tvStatus.setText("已完成");
            }
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        return convertView;
    }
}
