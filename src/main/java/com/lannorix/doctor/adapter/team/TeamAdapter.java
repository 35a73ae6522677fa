/*
 * Shows the user's teams as list rows and routes taps to a TeamClickListener. Each row has an
 * icon, the name, a coloured type tag and badge, pin and reminder markers, and a patient count.
 * Rows reuse convertView through a Holder stored in the view's tag. Each bind wires four touch
 * actions: a click on the whole row, clicks on two inner layouts for the team and template QR
 * actions, and a long press. None of them does anything until setClickTeamListener supplies a
 * listener. Each handler reads the listener field when touched, so the listener may be set after
 * rows are bound.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.TeamClickListener;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 显示我的团队list适配器
 */

public class TeamAdapter extends COBaseAdapter<Team> {
    private Context mContext;
    /**
     * Null until setClickTeamListener runs. Every handler checks it at touch time.
     */
    private TeamClickListener listener;
    /**
     * Set only by the constructor that takes a Context; bind reads colours from it, or from the
     * row view's context when it is unset.
     */
    private Resources res;

    /**
     * Leaves mContext and res unset, so getView takes its colours from the row view's own context.
     */
    public TeamAdapter(final List<Team> dataList) {
        super(dataList);
    }

    public TeamAdapter(Context ctx, final List<Team> dataList) {
        super(dataList);
        mContext = ctx;
        res = mContext.getResources();
    }

    public void setClickTeamListener(TeamClickListener callback) {
        this.listener = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.my_team_item);
            holder = new Holder();
            holder.ivTeamType = (ImageView) convertView
                    .findViewById(R.id.team_listitem_iv_team_tag);
            holder.ivTeamTop = (ImageView) convertView
                    .findViewById(R.id.team_listitem_iv_isTop);
            holder.ivRemind = (ImageView) convertView
                    .findViewById(R.id.team_listitem_iv_remind);
            holder.ivTeamIcon = (MLImageView) convertView
                    .findViewById(R.id.team_listitem_iv_team_icon);
            holder.tvTeamName = (TextView) convertView
                    .findViewById(R.id.team_listitem_txt_team_name);
            holder.tvCustomerNum = (TextView) convertView
                    .findViewById(R.id.my_team_item_customer_number);
            holder.tvTeamType = (TextView) convertView
                    .findViewById(R.id.my_team_item_team_tag);
            holder.tvMessageNum = (TextView) convertView
                    .findViewById(R.id.team_listitem_txt_messagenum);
            holder.llTeam = (LinearLayout) convertView
                    .findViewById(R.id.my_team_item_ll_team);
            holder.llTeamTemplate = (LinearLayout) convertView
                    .findViewById(R.id.my_team_item_ll_template);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Team team = getData(position);
        // This local copy shadows the field so the colour lookups below work under either
        // constructor.
        Resources res = this.res != null ? this.res : convertView.getContext().getResources();
        IfuUtils.loadImage(mContext, holder.ivTeamIcon, team.getFace(), R.mipmap.ic_team);
        holder.tvTeamName.setText(team.getName());

        // 设置团队类型显示
        int type = team.getType();
        // Each known type sets text, colour and badge together. DEPART uses baohong with
        // identification_3, HOSPTAIL uses lv with identification_1, and FREE uses lan with
        // identification_2.
        if (BundleKey.TeamType.DEPART.getValue() == type) {
            holder.tvTeamType.setText(BundleKey.TeamType.DEPART.getName());
            holder.tvTeamType.setTextColor(res.getColor(R.color.baohong));
            holder.ivTeamType.setImageResource(R.mipmap.group_ico_identification_3);
        } else if (BundleKey.TeamType.HOSPTAIL.getValue() == type) {
            holder.tvTeamType.setText(BundleKey.TeamType.HOSPTAIL.getName());
            holder.tvTeamType.setTextColor(res.getColor(R.color.lv));
            holder.ivTeamType.setImageResource(R.mipmap.group_ico_identification_1);
        } else if (BundleKey.TeamType.FREE.getValue() == type) {
            holder.tvTeamType.setText(BundleKey.TeamType.FREE.getName());
            holder.tvTeamType.setTextColor(res.getColor(R.color.lan));
            holder.ivTeamType.setImageResource(R.mipmap.group_ico_identification_2);
        }

        // 设置团队是否置顶标志显示
        int isTop = team.getStick();
        // The pin marker becomes INVISIBLE rather than GONE, so it keeps its space in the layout
        // whether or not the team is pinned.
        if (BundleKey.IsTop.Yes.getValue() == isTop) {
            holder.ivTeamTop.setVisibility(View.VISIBLE);
        } else {
            holder.ivTeamTop.setVisibility(View.INVISIBLE);
        }

        // 设置团队是否提醒标识显示
        int remind = team.getMessageRemind();
        // The reminder icon is hidden when the remind value is IsRemind.Yes and shown otherwise.
        // This is the reverse of the pin marker's logic.
        if (BundleKey.IsRemind.Yes.getValue() == remind) {
            holder.ivRemind.setVisibility(View.GONE);
        } else {
            holder.ivRemind.setVisibility(View.VISIBLE);
        }

        // 团队未读消息数
        holder.tvMessageNum.setVisibility(View.GONE);

        // 患者统计扩展
        String customerNum = "(" + team.getUndisCustomerCount() + "/" + team.getAllCustomerCount() + ")";
        // The text has the form (getUndisCustomerCount/getAllCustomerCount). A team with 3 and 10
        // shows (3/10).
        holder.tvCustomerNum.setText(customerNum);

        // The two inner layouts handle their own clicks, so taps on them reach the QR callbacks
        // instead of the row's clickTeam handler.
        holder.llTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(listener)) return;
                // The team is fetched again by the captured position when the tap happens, so it
                // reflects the adapter's data at that moment.
                Team team = getData(position);
                listener.clickTeamQRCode(team);
            }
        });
        holder.llTeamTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(listener)) return;
                Team team = getData(position);
                listener.clickTeamTemplateQRCode(team);

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(listener)) return;
                Team team = getData(position);
                listener.clickTeam(team);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true even without a listener consumes the long press, so the row's
                // click handler does not also fire after it.
                if (ValueUtil.isEmpty(listener)) return true;
                Team team = getData(position);
                listener.longClickTeam(team);
                return true;
            }
        });
        return convertView;
    }

    private class Holder {
        MLImageView ivTeamIcon;
        TextView tvTeamName, tvTeamType, tvMessageNum, tvCustomerNum;
        ImageView ivTeamType;// 团队类型标签
        ImageView ivRemind;// 团队提醒
        ImageView ivTeamTop;// 团队是否置顶
        LinearLayout llTeam, llTeamTemplate;
    }

}
