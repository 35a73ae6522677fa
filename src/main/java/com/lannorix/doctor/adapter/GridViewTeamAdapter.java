/*
 * Shows team head images in a grid and marks the selected one with a different background.
 * Selection lives in the TeamHead beans themselves. onRefersh writes the selection into the beans
 * and redraws, and getView only reads each bean's flag.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TeamHead;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/***
 * DESC: 组号
 */

public class GridViewTeamAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeamHead> mTeamHeads;

    public GridViewTeamAdapter(Context ctx, List<TeamHead> teamHeads) {
        this.mContext = ctx;
        this.mTeamHeads = teamHeads;

    }

    @Override
    public int getCount() {
        return mTeamHeads.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeamHeads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_group_head);
            holder = new ViewHolder();
            holder.image = (MLImageView) convertView.findViewById(R.id.gridview_item_image);
            holder.llHeadBg = (LinearLayout) convertView.findViewById(R.id.ll_head_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background because a recycled cell keeps whatever background it
        // had from its last bind.
        TeamHead bean = mTeamHeads.get(position);
        if (bean.isSelected()) {
            holder.llHeadBg.setBackgroundResource(R.drawable.shape_icon_bg);
        } else {
            holder.llHeadBg.setBackgroundResource(R.drawable.shape_bg_white);
        }

        // Non-empty paths are passed through QiNiuUtil with the img3 type and loaded; empty ones
        // show the placeholder.
        if (ValueUtil.isStrNotEmpty(bean.getPath())) {
            String url = QiNiuUtil.getQiniuImg(bean.getPath(), QiNiuUtil.Qiniu.img3.getType());
            ImageLoad.loadImage(mContext, holder.image, url, R.drawable.icon_node_rd);
        } else {
            holder.image.setImageResource(R.drawable.icon_node_rd);
        }
        return convertView;
    }

    public void onRefersh(int position) {
        // For example, with 4 heads and position 2, only index 2 ends up selected. A position
        // outside the list, such as -1, clears every selection.
        for (int i = 0; i < mTeamHeads.size(); i++) {
            if (position == i) {
                mTeamHeads.get(i).setSelected(true);
            } else {
                mTeamHeads.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {

        private MLImageView image;
        private LinearLayout llHeadBg;
    }
}
