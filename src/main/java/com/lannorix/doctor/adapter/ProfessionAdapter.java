/*
 * Shows profession titles as toggleable tags whose background reflects each entity's selected
 * flag. Tapping a tag flips that flag on the entity itself and calls notifyDataSetChanged. The
 * list then redraws, and the new blue or grey background is applied in the next getView pass.
 * Several tags can be selected at once, because a tap never clears the others.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.to.ProfessionEntity;
import com.lannorix.doctor.listener.FileListener;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ProfessionAdapter extends COBaseAdapter<ProfessionEntity> {

    private Context mContext;

    private FileListener listener;

    public ProfessionAdapter(Context ctx, List<ProfessionEntity> dataList) {
        super(dataList);
        mContext = ctx;
    }

    public void setUIlistener(FileListener uiListener) {
        listener = uiListener;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.view_profession_edittext_item);
            holder = new Holder();
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ProfessionEntity bean = getData(position);

        String title = bean.getTitle();
        if (ValueUtil.isStrNotEmpty(title)) {
            holder.tvText.setText(title);
        }
        if (bean.isSelected()) {
            holder.tvText.setBackgroundResource(R.drawable.tv_bg_blue);
        } else {
            holder.tvText.setBackgroundResource(R.drawable.tv_bg_grey);
        }
        // A new listener is attached on each bind and holds that bind's bean, so a recycled view
        // always toggles the entity it currently shows.
        holder.tvText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bean.setIsSelected(!bean.isSelected());
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row and kept in its tag.
     */
    private class Holder {
        TextView tvText;
        ImageView ivDelete;
    }

}
