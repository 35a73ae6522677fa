/*
 * Binds QuestionOption items into horizontal_list_item cells, each with two star images and the
 * option text. The stars use the highlighted drawable when the option is selected and the gray one
 * otherwise.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.QuestionOption;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class HorizontalListViewAdapter extends COBaseAdapter<QuestionOption> {

    public HorizontalListViewAdapter(List<QuestionOption> data) {
        super(data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.horizontal_list_item);
            holder = new Holder();
            holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
            holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
            holder.tvOptionTitle = (TextView) convertView.findViewById(R.id.tvOptionTitle);
        
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        QuestionOption tempData = getData(position);
        // The first cell hides its leading star with INVISIBLE rather than GONE, so the star keeps
        // its space and the cells stay aligned. Every later cell shows the star again, because a
        // recycled cell may come from position 0.
        if (position == 0) {
            holder.star1.setVisibility(View.INVISIBLE);
        } else {
            holder.star1.setVisibility(View.VISIBLE);
        }
        // Both stars are set on every bind, so a recycled cell never keeps another option's
        // selection state.
        if (tempData.isSelected()) {
            holder.star1.setImageResource(R.drawable.select_rechange_item);
            holder.star2.setImageResource(R.drawable.select_rechange_item);
        } else {
            holder.star1.setImageResource(R.drawable.select_rechange_item_gray);
            holder.star2.setImageResource(R.drawable.select_rechange_item_gray);
        }
        holder.tvOptionTitle.setText(tempData.getOptionText());

        return convertView;
    }

    class Holder {
        ImageView star1;
        ImageView star2;
        TextView tvOptionTitle;
    }

}
