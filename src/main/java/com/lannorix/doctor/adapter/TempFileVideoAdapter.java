/*
 * Binds MedicalRecord items into item_temp_list rows as video entries. For a record with local
 * messages, the first message supplies the title, the formatted creation time, and a length shown
 * in the description. The type icon is made visible, while the picture strip and select mark are
 * hidden.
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
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TempFileVideoAdapter extends COBaseAdapter<MedicalRecord> {

    public TempFileVideoAdapter(List<MedicalRecord> data) {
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
        MedicalRecord tempData = getData(position);
        // A null record or an empty message list returns the row with its texts cleared, so a
        // recycled view does not keep what it showed before.
        holder.tvTempTitle.setText("");
        holder.tvTempDate.setText("");
        holder.tvTempDesc.setText("");
        // Only the texts are cleared before these early returns, and the view visibilities stay as
        // the recycled row left them.
        if (ValueUtil.isEmpty(tempData))
            return convertView;
        List<MsgMedicals> localMsg = tempData.getLocalMsg();
        if (ValueUtil.isListEmpty(localMsg))
            return convertView;
        MsgMedicals mMsgMedicals = localMsg.get(0);
        holder.tvTempTitle.setText(mMsgMedicals.getMsgTitle());
        String date = DateUtils.formatTime(mMsgMedicals.getCreateTime());
        holder.tvTempDate.setText(date);
        holder.tvTempDesc.setVisibility(View.VISIBLE);
        holder.gvPic.setVisibility(View.GONE);
        holder.ivSelect.setVisibility(View.GONE);
        // Unlike the text adapter, this one shows the type icon.
        holder.ivType.setVisibility(View.VISIBLE);
        // The length is printed followed by two single quotes. For example, a length of 12 becomes
        // 12''.
        holder.tvTempDesc.setText(mMsgMedicals.getLength() + "''");
        return convertView;
    }

}
