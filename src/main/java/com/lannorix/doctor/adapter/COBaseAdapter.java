/*
 * Base list adapter that holds a List by reference. Subclasses supply getView and read rows
 * through getData, and notifyDataSetChanged(List) swaps in a whole new list.
 */
package com.lannorix.doctor.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Description: 列表适配器基类，数据是一个 List，子类只写 getView
 */
public abstract class COBaseAdapter<T> extends BaseAdapter {

    protected List<T> dataList;

    public COBaseAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getData is never reached for it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    public T getData(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void notifyDataSetChanged(List<T> dataList) {
        // Keeps the caller's list itself, not a copy, so later edits to that list show on the next
        // redraw.
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
