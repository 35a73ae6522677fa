/*
 * Binds a list of Team items to rows of a share list, keeping each row's child views in a Holder
 * stored on the view tag. For each row it loads the team's face image with a placeholder, shows
 * the name, and maps the numeric team type to one of three label, color and icon styles. It also
 * switches the icon background between a highlighted and a normal drawable according to the item's
 * selected flag.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey.TeamType;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ShareTeamAdapter extends COBaseAdapter<Team> {

    private Context mContext;
    /**
     * Resources of the context passed in, cached so that each bind can resolve color ids directly.
     */
    private Resources res;


    public ShareTeamAdapter(Context context, List<Team> dataList) {
        super(dataList);
        this.mContext = context;
        this.res = mContext.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row has its child views looked up once and kept in a Holder on the tag. A
        // recycled row reuses that Holder, so every field below must be rebound on each call.
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.item_team_share);

            holder = new Holder();
            holder.ivTeamType = (ImageView) convertView.findViewById(R.id.iv_team_type);
            holder.ivTeamIcon = (MLImageView) convertView.findViewById(R.id.iv_team_icon);
            holder.tvTeamName = (TextView) convertView.findViewById(R.id.tv_team_name);
            holder.tvTeamType = (TextView) convertView.findViewById(R.id.tv_team_type);
            holder.rlTeamBg = (RelativeLayout) convertView.findViewById(R.id.rl_team_icon_bg);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Team team = getData(position);
        IfuUtils.loadImage(mContext, holder.ivTeamIcon, team.getFace(), R.drawable.place_img);
        holder.tvTeamName.setText(team.getName());
        int type = team.getType();
        // The type is compared against the three TeamType constants in turn. A type matching none
        // of them sets no text, color or icon, so those keep whatever the view already shows.
        if (TeamType.DEPART.getType() == type) {
            holder.tvTeamType.setText(TeamType.DEPART.getName());
            holder.tvTeamType.setTextColor(res.getColor(R.color.a_gree));
            holder.ivTeamType.setImageResource(R.drawable.team_mem_d);
        } else if (TeamType.HOSPTAIL.getType() == type) {
            holder.tvTeamType.setText(TeamType.HOSPTAIL.getName());
            holder.tvTeamType.setTextColor(res.getColor(R.color.c_yellow));
            holder.ivTeamType.setImageResource(R.drawable.team_mem_h);
        } else if (TeamType.FREE.getType() == type) {
            holder.tvTeamType.setText(TeamType.FREE.getName());
            holder.tvTeamType.setTextColor(res.getColor(R.color.a_purple));
            holder.ivTeamType.setImageResource(R.drawable.team_mem_f);
        }
        // Both branches set a background, so a recycled row never keeps the highlight of the team
        // it showed before.
        if (team.isSelected()) {
            holder.rlTeamBg.setBackgroundResource(R.drawable.bg_img_team_bg_h);
        } else {
            holder.rlTeamBg.setBackgroundResource(R.drawable.bg_img_team_bg_n);
        }

        return convertView;
    }

    private class Holder {
        ImageView ivTeamType;
        MLImageView ivTeamIcon;
        TextView tvTeamName;
        TextView tvTeamType;
        RelativeLayout rlTeamBg;
    }
}
