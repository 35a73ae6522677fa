/*
 * Lays a GridView out as one row by giving it one column per adapter item when the adapter is
 * attached.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Description: 横向一行排开的列表：每一项占一列
 */
public class HorizontalListView extends GridView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The count is read only here, so 4 items give 4 columns; a null or empty adapter gives 1.
        setNumColumns(adapter == null ? 1 : Math.max(1, adapter.getCount()));
        super.setAdapter(adapter);
    }
}
