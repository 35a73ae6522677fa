/*
 * Shows team search results. Each row has the team icon, the name, a summary line, and either a
 * joined marker or a forward arrow. The summary combines the doctor count, a type name looked up
 * from BundleKey.TeamType and the formatted creation time. Rows reuse convertView through a Holder
 * stored in the view's tag, and every bind rewrites all bound widgets, including both
 * visibilities.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 搜索列表
 */

public class SearchTeamAdapter extends COBaseAdapter<Team> {
    private Context mContext;

    public SearchTeamAdapter(Context ctx, List<Team> dataList) {
        super(dataList);
        mContext = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.searched_team_item);
            holder = new Holder();
            holder.ivTeamIcon = (MLImageView) convertView
                    .findViewById(R.id.team_list_iv_team_icon);
            holder.tvHasJoin = (TextView) convertView
                    .findViewById(R.id.searched_team_txt_hasjoin);
            holder.tvTeamTitle = (TextView) convertView
                    .findViewById(R.id.team_list_txt_team_tilte);
            holder.tvTeamContent = (TextView) convertView
                    .findViewById(R.id.team_list_txt_team_content);
            holder.ivNextAct = (ImageView) convertView
                    .findViewById(R.id.listitem_iv_nextact);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Team team = getData(position);
        IfuUtils.loadImage(mContext, holder.ivTeamIcon, team.getFace(), R.mipmap.ic_team);
        holder.tvTeamTitle.setText(team.getName());

        int type = team.getType();
        // The type name stays empty when the value matches none of DEPART, HOSPTAIL or FREE, which
        // leaves an empty segment in the summary.
        String teanTypeName = "";
        BundleKey.TeamType typeTemp = BundleKey.TeamType.DEPART;
        if (typeTemp.getValue() == type) {
            teanTypeName = typeTemp.getName();
        } else if ((typeTemp = BundleKey.TeamType.HOSPTAIL).getValue() == type) {

            teanTypeName = typeTemp.getName();
        } else if ((typeTemp = BundleKey.TeamType.FREE).getValue() == type) {

            teanTypeName = typeTemp.getName();
        }
        String createTime = DateUtils.formatDate(team.getCreateTime());
        // For a FREE team of 12 doctors, the text is 12人/, then FREE's name, then /创建于 and the
        // formatted date. An unmatched type gives 12人//创建于 followed by the date.
        String content = team.getDoctorNum() + "人/" + teanTypeName + "/创建于"
                + createTime;
        holder.tvTeamContent.setText(content);

        int status = team.getHasDoctor();
        // Only the HasJoin status shows the joined text and hides the arrow. Every other status
        // value does the reverse.
        if (BundleKey.JoinStatus.HasJoin.getValue() == status) {
            holder.tvHasJoin.setVisibility(View.VISIBLE);
            holder.ivNextAct.setVisibility(View.GONE);
        } else {
            holder.tvHasJoin.setVisibility(View.GONE);
            holder.ivNextAct.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class Holder {
        MLImageView ivTeamIcon;
        TextView tvTeamTitle, tvHasJoin, tvTeamContent;
        ImageView ivNextAct;
    }
}
