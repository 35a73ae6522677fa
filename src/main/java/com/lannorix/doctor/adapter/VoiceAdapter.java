/*
 * Binds a list of MsgMedicals records to recorded-item rows, showing each record's length followed
 * by two single quotes and its title. Each row's delete icon reports that row's position to the
 * FileListener set through setUIlistener. Row views are recycled by keeping a Holder in the view
 * tag.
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

public class VoiceAdapter extends COBaseAdapter<MsgMedicals> {

    private Context mContext;
    private FileListener listener;

    public VoiceAdapter(Context mContext, List<MsgMedicals> dataList) {
        super(dataList);
        this.mContext = mContext;
    }

    private class Holder {
        TextView tvTimes;
        ImageView ivDelete;
        TextView tvRecordName;
    }
    /**
     * The listener can be set or replaced at any time after construction, because the click
     * handler reads the field only when tapped. A tap before any listener is set does nothing.
     */
    public void setUIlistener(FileListener listener){
        this.listener=listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // A fresh row is inflated and its child views cached in a Holder only when there is no
        // recycled view. Otherwise the Holder is read back from the tag.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.frame_record_item);
            holder = new Holder();
            holder.tvTimes = (TextView) convertView.findViewById(R.id.tv_times);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete_item);
            holder.tvRecordName = (TextView) convertView.findViewById(R.id.tv_record_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MsgMedicals domain = getData(position);

        // The length is turned into text by string concatenation, so a length of 12 is shown as
        // 12''.
        String time = domain.getLength() + "";
        if (ValueUtil.isStrNotEmpty(time)) {
            holder.tvTimes.setText(time + "''");
        }
        holder.tvRecordName.setText(domain.getMsgTitle());

        // A new click listener is attached on every bind so that a recycled row reports the
        // position it currently shows, not the position it showed before.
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
