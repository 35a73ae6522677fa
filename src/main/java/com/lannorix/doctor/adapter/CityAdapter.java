/*
 * Binds area rows from item_city_area. Each row shows the area name, plus an arrow only when the
 * area has child areas.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 区域列表：区域名称，有下级区域的显示箭头
 */
public class CityAdapter extends COBaseAdapter<AreaDomain> {

    public CityAdapter(List<AreaDomain> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The name and the arrow visibility are set on every
        // bind, so nothing from a previous row remains.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_city_area);
        }
        AreaDomain area = getData(position);
        ((TextView) convertView.findViewById(R.id.tv_area_name)).setText(area.getName());
        convertView.findViewById(R.id.tv_area_arrow).setVisibility(area.isHasChildren() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
