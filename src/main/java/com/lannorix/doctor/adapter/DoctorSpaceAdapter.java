/*
 * Binds SpaceDomain items into item_space rows and handles taps on them. Each row shows an unread
 * marker, a title, a subtitle, a picture loaded through xUtils BitmapUtils, and a display time
 * from DateUtils. The row views are cached in a Holder on the row's tag, so recycled rows skip
 * findViewById. A tap passes the item to the NewsActionListener when one is set, and it records an
 * analytics event.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.vo.SpaceDomain;
import com.lannorix.doctor.listener.NewsActionListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DoctorSpaceAdapter extends COBaseAdapter<SpaceDomain> {

    /**
     * Receives row taps. It may be null, and then a tap only records the analytics event.
     */
    NewsActionListener listener;
    private Context mContext;
    /**
     * One BitmapUtils, built from the constructor's context, loads every row picture.
     */
    private BitmapUtils bit;

    public DoctorSpaceAdapter(Context mContext, List<SpaceDomain> data, NewsActionListener listener) {
        super(data);
        this.mContext = mContext;
        this.listener = listener;
        bit = new BitmapUtils(this.mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_space);
            holder = new Holder();
            holder.ivSpaceType = (ImageView) convertView.findViewById(R.id.ivSpaceType);
            holder.ivSpaceStatus = (ImageView) convertView.findViewById(R.id.ivSpaceStatus);
            holder.tvSpaceTitle = (TextView) convertView.findViewById(R.id.tvSpaceTitle);
            holder.tvSpaceDesc = (TextView) convertView.findViewById(R.id.tvSpaceDesc);
            holder.tvSpaceTime = (TextView) convertView.findViewById(R.id.tvSpaceTime);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        final SpaceDomain tempData = getData(position);
        String status = tempData.getStatus();
        // A status that is neither read nor unread leaves the marker's visibility as the recycled
        // row had it.
        if (BundleKey.MsgStatus.read.getValue().equals(status)) {
            holder.ivSpaceStatus.setVisibility(View.GONE);
        } else if (BundleKey.MsgStatus.unread.getValue().equals(status)) {
            holder.ivSpaceStatus.setVisibility(View.VISIBLE);
        }
        // An empty title, subtitle or picture clears its view. An empty time leaves that view
        // unchanged, so it can still show another item's value from a recycled row.
        String title = tempData.getTitle();
        if (ValueUtil.isStrNotEmpty(title)) {
            holder.tvSpaceTitle.setText(title);
        } else {
            holder.tvSpaceTitle.setText("");
        }
        String desc = tempData.getSubTitle();
        if (ValueUtil.isStrNotEmpty(desc)) {
            holder.tvSpaceDesc.setText(desc);
        } else {
            holder.tvSpaceDesc.setText("");
        }
        String pic = tempData.getPicUrl();
        if (ValueUtil.isStrNotEmpty(pic)) {
            bit.display(holder.ivSpaceType, pic);
        } else {
            holder.ivSpaceType.setImageDrawable(null);
        }
        String time = DateUtils.getDisplayTime(tempData.getCreateTime());
        if (ValueUtil.isStrNotEmpty(time)) {
            holder.tvSpaceTime.setText(time);
        }
        // A new listener is set on each bind, so the captured position matches the item now in
        // this row. The item is looked up again when the tap happens.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpaceDomain tempData = getData(position);
                if (ValueUtil.isNotEmpty(listener)) {
                    listener.openSpaceInfo(tempData);
                }
                // Recorded on every tap, whether or not a listener is set.
                DataAnalysisManager.recordEvent("Doctor_Home_Space_Click");
            }
        });
        return convertView;
    }

    class Holder {
        ImageView ivSpaceType;
        ImageView ivSpaceStatus;
        TextView tvSpaceTitle;
        TextView tvSpaceDesc;
        TextView tvSpaceTime;
    }
}
