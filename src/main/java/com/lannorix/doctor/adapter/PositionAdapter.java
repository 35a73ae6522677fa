/*
 * Lists Position entries as plain text rows, showing each entry's title and hiding the row icon.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Position;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class PositionAdapter extends COBaseAdapter<Position> {

    public PositionAdapter(List<Position> dataList) {
        super(dataList);
    }

    /**
     * No holder is kept, so both child views are looked up on every bind. The icon in the shared
     * simple_text_item layout is hidden each time.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = ViewUtil.buildView(R.layout.simple_text_item);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon= (ImageView) convertView.findViewById(R.id.img_icon);
        Position pos = getData(position);
        tvTitle.setText(pos.getTitle());
        imgIcon.setVisibility(View.GONE);
        return convertView;
    }
}
