/*
 * Binds MedicalRecord items into item_temp_list rows as text entries. The row shows the first
 * local message's title, its formatted creation time, and its body as the description. It hides
 * the picture strip, select mark and type icon that the other temp-file adapters share in this
 * layout.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TempFileTxtAdapter extends COBaseAdapter<MedicalRecord> {

    public TempFileTxtAdapter(List<MedicalRecord> data) {
        super(data);
    }

    public class Holder {
        TextView tvTempTitle;
        TextView tvTempDate;
        TextView tvTempDesc;
        ImageView ivType;
        ImageView ivSelect;
        LinearLayout gvPic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_temp_list);
            holder = new Holder();
            holder.tvTempTitle = (TextView) convertView.findViewById(R.id.tvTempTitle);
            holder.tvTempDate = (TextView) convertView.findViewById(R.id.tvTempDate);
            holder.tvTempDesc = (TextView) convertView.findViewById(R.id.tvTempDesc);
            holder.gvPic = (LinearLayout) convertView.findViewById(R.id.gvPic);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            holder.ivType = (ImageView) convertView.findViewById(R.id.ivType);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MedicalRecord medicalRecord = getData(position);
        List<MsgMedicals> localMsg = medicalRecord.getLocalMsg();
        // Only the first message is shown, and it is read without a check, so every record here
        // needs a non-empty local message list. The record's own title is not used.
        MsgMedicals tempData = localMsg.get(0);
        holder.tvTempTitle.setText(tempData.getMsgTitle());
        String date = DateUtils.formatTime(tempData.getCreateTime());
        holder.tvTempDate.setText(date);
        // The visibility of every optional view is set on each bind, because a recycled row may
        // carry any earlier state.
        holder.tvTempDesc.setVisibility(View.VISIBLE);
        holder.gvPic.setVisibility(View.GONE);
        holder.ivSelect.setVisibility(View.GONE);
        holder.ivType.setVisibility(View.GONE);
        holder.tvTempDesc.setText(tempData.getMsgBody());
        return convertView;
    }

}
