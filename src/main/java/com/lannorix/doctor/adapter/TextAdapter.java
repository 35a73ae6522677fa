/*
 * Lists MsgMedicals message bodies as text rows, each with a delete icon. Tapping the icon reports
 * the row's position to the FileListener given through setUIlistener. Until a listener is set, the
 * taps do nothing. Rows are recycled through a Holder kept in the view tag.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.listener.FileListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TextAdapter extends COBaseAdapter<MsgMedicals> {

    private Context mContext;
    private FileListener listener;

    public TextAdapter(Context ctx, List<MsgMedicals> dataList) {
        super(dataList);
        this.mContext = ctx;

    }

    public void setUIlistener(FileListener uiListener) {
        this.listener = uiListener;
    }

    private class Holder {
        TextView tvText;
        ImageView ivDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.adapter_publish_item_file);
            holder = new Holder();
            holder.tvText = convertView.findViewById(R.id.tv_content);
            holder.ivDelete = convertView.findViewById(R.id.iv_del_file);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String txt = getData(position).getMsgBody();
        holder.tvText.setText(txt);
        // The position is captured at bind time and the listener is read at tap time, so a
        // listener set after binding still receives taps with the index from the last bind.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ValueUtil.isNotEmpty(listener)) {
                    listener.deleteFile(position);
                }
            }
        });

        return convertView;
    }
}
