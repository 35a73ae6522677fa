/*
 * A non-group, non-clickable row that only inflates a fixed header layout. It holds no data, so
 * every instance renders the same view.
 */
package com.lannorix.doctor.adapter.templategroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lannorix.doctor.R;

public class TitleItem implements TemplateGroupItem {

    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_template_group_fl_item, null);
        return view;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
