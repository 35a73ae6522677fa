/*
 * Lists text strings in rows that each have a delete icon; tapping the icon reports the row's
 * position through a UIListener set via setUIlistener. The listener is checked when the icon is
 * tapped, so it may be set after the adapter is attached.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class RecordTextAdapter extends COBaseAdapter<String> {
    private UIListener listener;
    public RecordTextAdapter(List<String> list) {
        super(list);
    }

    public void setUIlistener(UIListener l){
        this.listener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_record_text);
            holder = new Holder();
            holder.tvBody = (TextView) convertView.findViewById(R.id.tv_body);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.imgGo = (ImageView) convertView.findViewById(R.id.img_go);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String data = getData(position);
        holder.tvBody.setText(data);

        // A new listener is set on each bind so the reported position matches the row's current
        // item, not the one it was first created for.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ValueUtil.isNotEmpty(listener)){
                    // Only the position is passed; removing the string and refreshing the list is
                    // left to the receiver.
                    listener.notifyUI(position);
                }
            }
        });


        return convertView;
    }

    private class Holder {
        public TextView tvBody;
        public ImageView ivDelete;
        public ImageView imgGo;
    }
}
