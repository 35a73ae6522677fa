/*
 * Binds TeamSpecialty entries to single-text rows from item_team_special, each showing the entry's
 * template group name.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.TeamSpecialty;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class TeamSpeciaAdapter extends COBaseAdapter<TeamSpecialty> {
    private Context mContext;

    public TeamSpeciaAdapter(Context ctx, List<TeamSpecialty> mTeamList) {
        super(mTeamList);
        this.mContext = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds the row and its one-view Holder only when no recycled row is passed in. A
        // recycled row brings its Holder back through the tag, so the text is reset on every bind.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = ViewUtil.buildView(R.layout.item_team_special);
            holder.tvSpecial = (TextView) convertView.findViewById(R.id.tv_special);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TeamSpecialty temp = getData(position);
        // The text shows a non-empty group name and is cleared otherwise.
        if (ValueUtil.isStrNotEmpty(temp.getTemplateGroupName())) {
            holder.tvSpecial.setText(temp.getTemplateGroupName());
        } else {
            holder.tvSpecial.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's only text view so findViewById runs once per built row.
     */
    public class Holder {
        TextView tvSpecial;
    }
}
