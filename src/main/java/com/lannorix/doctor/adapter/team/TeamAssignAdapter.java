/*
 * Builds rows from the my_team_assign_item layout for a raw COBaseAdapter over the given list. The
 * icon, name, type badge and count widgets are cached in a Holder stored as the view's tag.
 * getView writes no item data into those widgets, so each row shows the layout's own content.
 */
package com.lannorix.doctor.adapter.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 转团队列表
 */
public class TeamAssignAdapter<T> extends COBaseAdapter {
    public TeamAssignAdapter(List<T> dataList) {
        super(dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView skips inflation and the four lookups, and gets its Holder back
        // from the tag.
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.my_team_assign_item);
            holder = new Holder();
            holder.ivTeamType = (ImageView) convertView
                    .findViewById(R.id.team_listitem_iv_team_tag);
            holder.ivTeamIcon = (MLImageView) convertView
                    .findViewById(R.id.team_listitem_iv_team_icon);
            holder.tvTeamName = (TextView) convertView
                    .findViewById(R.id.team_listitem_txt_team_name);
            holder.tvCustomerNum = (TextView) convertView
                    .findViewById(R.id.my_team_item_customer_number);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        return convertView;
    }

    private class Holder {
        MLImageView ivTeamIcon;
        TextView tvTeamName, tvCustomerNum;
        ImageView ivTeamType;// 团队类型标签
    }
}
