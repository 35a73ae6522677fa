/*
 * Binds a list of DisplayBean entries to a grid of share targets, inflating item_share_channel for
 * each cell and filling in its icon and label. The list is held by reference and not copied, so a
 * caller who changes it must call notifyDataSetChanged for the grid to follow.
 */
package com.renbenix.sharelib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.bean.DisplayBean;

import java.util.List;

/**
 * 分享框的宫格：每项一个图标加名称
 */
public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final List<DisplayBean> items;

    public ShareAdapter(Context context, List<DisplayBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells skip inflation and are only rebound. Inflating with the parent and false
        // takes the parent's layout params without attaching the view, which an AdapterView
        // requires.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_channel, parent, false);
        }
        DisplayBean item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(item.getShareIcon());
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(item.getShareName());
        return convertView;
    }
}
