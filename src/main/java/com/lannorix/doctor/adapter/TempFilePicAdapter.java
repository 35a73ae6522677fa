/*
 * Binds MedicalRecord items into item_temp_list rows as picture entries: the record title, its
 * formatted creation time, and a strip of thumbnails. The text and video adapters use the same
 * layout and Holder fields. This one shows gvPic and hides the description, select and type views.
 * Each thumbnail bitmap comes from BimpUtil.readSDCardImage applied to a message body, with the
 * ic_head1 drawable as the fallback.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.util.BimpUtil;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TempFilePicAdapter extends COBaseAdapter<MedicalRecord> {
    private Context ctx;
    /**
     * Kept for decoding the fallback drawable.
     */
    private Resources res;

    public TempFilePicAdapter(Context mContext, List<MedicalRecord> data) {
        super(data);
        this.ctx = mContext;
        res = this.ctx.getResources();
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
        holder.tvTempTitle.setText(tempData.getRecordTitle());
        String date = DateUtils.formatTime(tempData.getCreateTime());
        holder.tvTempDate.setText(date);
        holder.tvTempDesc.setVisibility(View.GONE);
        holder.gvPic.setVisibility(View.VISIBLE);
        holder.ivSelect.setVisibility(View.GONE);
        holder.ivType.setVisibility(View.GONE);
        // Thumbnails are added again on each bind, so the old ones are removed first. Without
        // this, a recycled row would append its images to the previous record's.
        holder.gvPic.removeAllViews();
        List<MsgMedicals> localMsg = tempData.getLocalMsg();

        if (ValueUtil.isListNotEmpty(localMsg)) {
            int size = localMsg.size();
            // At most four thumbnails are shown. For example, 6 messages give size 4, and 2 give
            // 2.
            if (size > 3) {
                size = 4;
            }
            for (int i = 0; i < size; i++) {
                MsgMedicals msgMedicals = localMsg.get(i);
                ImageView iv = new ImageView(ctx);
                // The size and margins are raw pixels, because LayoutParams and setMargins take
                // pixel values.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
                params.setMargins(5, 5, 5, 5);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap readSDCardImage = BimpUtil.readSDCardImage(msgMedicals.getMsgBody());
                // If the body can't be read as an image, the default head drawable is shown
                // instead of an empty cell.
                if (readSDCardImage == null) {
                    readSDCardImage = BitmapFactory.decodeResource(res, R.drawable.ic_head1);
                }
                iv.setImageBitmap(readSDCardImage);
                holder.gvPic.addView(iv);
            }
        }
        return convertView;
    }

}
