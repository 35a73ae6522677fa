/*
 * Measures the list with an AT_MOST height large enough for every item, so it grows to its full
 * content height and leaves scrolling to an enclosing container. The incoming height spec is
 * ignored.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView，高度按全部条目测量，用于放在 ScrollView 等滚动容器里。
 */
public class PointListView extends ListView {

    public PointListView(Context context) {
        super(context);
    }

    public PointListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by 2 because MeasureSpec keeps the mode in the top two bits, so the size must
        // fit in 30 bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
