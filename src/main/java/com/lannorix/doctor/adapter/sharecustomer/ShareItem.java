package com.lannorix.doctor.adapter.sharecustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A row in the share list that draws its own view.
 */
public interface ShareItem {
    /**
     * 根据数据类型自定义，创建视图
     * @param context 上下文
     * @param convertView 视图
     * @param inflater 视图加载器
     * @return 视图
     */
    public View getView(Context context, View convertView, LayoutInflater inflater);

    /**
     * True for ShareCustomer and false for ShareTemplate, so callers can tell the two apart.
     */
    public boolean isCustomer();

    public boolean isClickable();
}
