/*
 * Shows every item of a ListAdapter in one horizontal row inside the scroll view, with no
 * recycling beyond reusing the child already at the same index. populate rebuilds the row on
 * setAdapter and whenever the adapter reports a change through the registered observer. It also
 * attaches to each item a click listener that forwards to the OnItemClickListener.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：把 adapter 的全部条目横排显示（条目不回收，适合少量选项）。
 * 条目点击回调的 parent 参数为 null。
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first so that its later changes no longer repopulate this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            // The child at index i is offered as convertView; if the adapter returns a different
            // view, that view takes the slot.
            View item = adapter.getView(i, old, container);
            if (item != old) {
                if (old != null) container.removeViewAt(i);
                container.addView(item, i);
            }
            final int position = i;
            // Listeners are replaced on each populate so that positions follow the current adapter
            // order; the item id is read at click time.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // Drops the extra children left from a longer earlier list: going from 5 children to a
        // count of 3 removes index 3 twice.
        while (container.getChildCount() > count) {
            container.removeViewAt(count);
        }
    }
}
