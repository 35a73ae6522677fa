/*
 * End-of-list footer built from XML with one text line, which setNoDataText replaces.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class NoMoreDataView extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    private TextView textView;

    public NoMoreDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflates into this view so that findViewById below finds the text view.
        inflater.inflate(R.layout.no_more_data_view_layout, this);
        textView = (TextView)findViewById(R.id.no_more_data_view);
    }

    /**
     * 设置无数据提示文字
     * @param txt
     */
    public void setNoDataText(String txt) {
        // Overwrites whatever text the layout defines.
        textView.setText(txt);
    }
}
