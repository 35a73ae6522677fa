/*
 * Template for single-line lists. A subclass gives each row's text through title and may show a
 * tick through checked. getView inflates simple_text_item and binds both for every row.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 单行文字列表（simple_text_item）：每行一个标题，选中的行显示勾
 */
public abstract class SimpleTextAdapter<T> extends COBaseAdapter<T> {

    public SimpleTextAdapter(List<T> dataList) {
        super(dataList);
    }

    /** 行标题 */
    protected abstract String title(T data);

    /** 是否显示勾 */
    protected boolean checked(T data) {
        // The default is no tick, so a subclass that does not override this never shows the icon.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.simple_text_item);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
        T data = getData(position);
        tvTitle.setText(title(data));
        // Visibility is set on every bind because a recycled row keeps the previous row's state.
        imgIcon.setVisibility(checked(data) ? View.VISIBLE : View.GONE);
        imgIcon.setImageResource(R.drawable.icon_choice);
        return convertView;
    }
}
