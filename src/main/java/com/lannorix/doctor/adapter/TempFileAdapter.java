/*
 * Lists MedicalRecord items as rows whose layout depends on one fileType fixed at construction.
 * Text records show the first local message body. Video records show the first message's length
 * and a type icon. Picture records show a strip of up to four local thumbnails with an enter
 * arrow. Every row shows the title, the formatted creation date and a select icon taken from the
 * record's select flag, though picture mode hides that icon. Views are cached in a Holder on the
 * row tag.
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

import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.constants.BundleKey.FileType;
import com.renbenix.toolslib.utils.ImageUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TempFileAdapter extends COBaseAdapter<MedicalRecord> {

    /**
     * Compared against the FileType Text, video and Pic types on every bind. Any other value
     * leaves the type-specific views as the layout set them.
     */
    private String fileType;

    private Context ctx;

    /**
     * Cached to decode the placeholder drawable when a local image cannot be loaded.
     */
    private Resources res;

    public TempFileAdapter(Context context, String fileType, List<MedicalRecord> dataList) {
        super(dataList);
        this.ctx = context;
        this.fileType = fileType;
        this.res = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_repfile);
            holder = new Holder();

            holder.tvTempTitle = (TextView) convertView.findViewById(R.id.tv_temp_title);
            holder.tvTempDate = (TextView) convertView.findViewById(R.id.tv_temp_date);
            holder.tvTempDesc = (TextView) convertView.findViewById(R.id.tv_temp_desc);
            holder.gvPic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_temp_type);
            holder.right = (ImageView) convertView.findViewById(R.id.right);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MedicalRecord tc = getData(position);
        // The icon is set even in picture mode, where it is then hidden.
        if (tc.isSelect()) {
            holder.ivSelect.setImageResource(R.drawable.bt_selected);
        } else {
            holder.ivSelect.setImageResource(R.drawable.bt_unselected);
        }
        holder.tvTempTitle.setText(tc.getRecordTitle());
        String time = DateUtils.formatDate(tc.getCreateTime());
        holder.tvTempDate.setText(time);

        // Each branch sets the visibility of all five optional views, so the row shows exactly the
        // parts of that mode.
        if (FileType.Text.getType().equals(fileType)) {
            holder.tvTempDesc.setVisibility(View.VISIBLE);
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.gvPic.setVisibility(View.GONE);
            holder.ivType.setVisibility(View.GONE);
            holder.right.setVisibility(View.GONE);

            // Reads the first local message, so a text record is expected to hold at least one.
            String content = tc.getLocalMsg().get(0).getMsgBody();
            holder.tvTempDesc.setText(content);
        } else if (FileType.video.getType().equals(fileType)) {
            holder.tvTempDesc.setVisibility(View.VISIBLE);
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.gvPic.setVisibility(View.GONE);
            holder.ivType.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);

            int length = tc.getLocalMsg().get(0).getLength();
            // The length is shown followed by two apostrophes; for example, 12 becomes 12''.
            String slength = length + "''";
            holder.tvTempDesc.setText(slength);
        } else if (FileType.Pic.getType().equals(fileType)) {
            holder.tvTempDesc.setVisibility(View.GONE);
            holder.ivSelect.setVisibility(View.GONE);
            holder.gvPic.setVisibility(View.VISIBLE);
            holder.ivType.setVisibility(View.GONE);
            holder.right.setVisibility(View.VISIBLE);
            holder.right.setImageResource(R.drawable.icon_enter);

            // Cleared first because a recycled row still holds the thumbnails of the record it
            // showed before; without this, images would pile up.
            holder.gvPic.removeAllViews();

            List<MsgMedicals> msgs = tc.getLocalMsg();
            if (ValueUtil.isListNotEmpty(msgs)) {
                int size = msgs.size();
                int i = 0;
                // Caps the thumbnails at four: 7 images give i = 4, and 2 images give i = 2.
                if (size > 3) {
                    i = 4;
                } else {
                    i = size;
                }

                for (int j = 0; j < i; j++) {
                    MsgMedicals m = msgs.get(j);
                    ImageView mImageView = new ImageView(this.ctx);
                    // Size and margins are plain pixel values, 100 by 100 with 5 on each side, not
                    // scaled for screen density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                    layoutParams.setMargins(5, 5, 5, 5);
                    mImageView.setLayoutParams(layoutParams);
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    String imgLocal = m.getMsgBody();
                    // The message body is passed as a local image path. When no bitmap comes back,
                    // the placeholder drawable is decoded instead, so every slot shows an image.
                    Bitmap bm = ImageUtil.getLocalBitmap(ctx, imgLocal);
                    if (bm == null) {
                        bm = BitmapFactory.decodeResource(res, R.drawable.place_img);
                    }

                    mImageView.setImageBitmap(bm);
                    holder.gvPic.addView(mImageView);
                }
            }
        }

        return convertView;
    }

    public class Holder {
        TextView tvTempTitle;
        TextView tvTempDate;
        TextView tvTempDesc;
        ImageView ivType;
        ImageView ivSelect;
        LinearLayout gvPic;
        ImageView right;
    }
}
