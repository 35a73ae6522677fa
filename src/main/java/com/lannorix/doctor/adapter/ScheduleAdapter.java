/*
 * Renders schedule grid cells from Schedule items. Cells whose isClick is false act as headers and
 * show a weekday name, or a period name when the weekday name is empty. Clickable cells show an
 * icon when their type is none. Any other type gets a colored background and a type label.
 * Resources come from the application context once per adapter.
 */
package com.lannorix.doctor.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ifucommond.CommondUtils;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.vo.Schedule;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ScheduleAdapter extends COBaseAdapter<Schedule> {
    /**
     * Read from the application context when the adapter is created, so colors resolve without an
     * Activity.
     */
    private Resources res = BaseApp.AppContext.getResources();

    public ScheduleAdapter(List<Schedule> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_schedule);
            holder = new Holder();
            holder.llTag = (RelativeLayout) convertView.findViewById(R.id.ll_tag);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Schedule data = getData(position);


        // Header cell: the weekday name is looked up from weekType as a string, and an empty
        // result falls back to the period name for dayType.
        if (!data.isClick()) {
            String weekName = CommondUtils.getWeekdayName(data.getWeekType() + "");
            if (ValueUtil.isStrNotEmpty(weekName)) {
                holder.tvTag.setText(weekName);
            } else {
                weekName = CommondUtils.getPeriodName(data.getDayType());
                holder.tvTag.setText(weekName);
            }

            holder.llTag.setBackgroundColor(res.getColor(R.color.colorTransparent));
            holder.tvTag.setTextColor(res.getColor(R.color.tab_item_orange));
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.ivTag.setVisibility(View.INVISIBLE);
        } else {
            int type = data.getType();
            // A none slot hides the text and shows the icon over a transparent background.
            if (BundleKey.ScheduleType.none.getValue() == type) {
                holder.llTag.setBackgroundColor(res.getColor(R.color.colorTransparent));
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.tvTag.setVisibility(View.INVISIBLE);
            } else {
                holder.ivTag.setVisibility(View.INVISIBLE);
                holder.tvTag.setVisibility(View.VISIBLE);
                // Operation slots get one background color; every other non-none type gets the
                // other.
                if (BundleKey.ScheduleType.operation.getValue() == type) {
                    holder.llTag.setBackgroundColor(res.getColor(R.color.cddcddc));
                } else {
                    holder.llTag.setBackgroundColor(res.getColor(R.color.cd6e9d6));
                }

                // The type name has the accessDoctor string removed wherever it appears; a null or
                // empty name is set as is.
                String schedule = CommondUtils.getDoctorTypeName(data.getType() + "");
                if (ValueUtil.isStrNotEmpty(schedule)) {
                    schedule = schedule.replace(ValueUtil.getString(R.string.accessDoctor), "");

                }
                holder.tvTag.setText(schedule);

            }

            // In both clickable cases the label is drawn in the transparent color, so it keeps its
            // space but is not seen.
            holder.tvTag.setTextColor(res.getColor(R.color.colorTransparent));

        }

        return convertView;
    }

    private class Holder {
        public RelativeLayout llTag;
        public TextView tvTag;
        public ImageView ivTag;
    }
}
