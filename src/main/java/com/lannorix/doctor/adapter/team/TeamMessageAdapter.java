/*
 * Binds TeamMessage notifications to rows of the circle notice list and forwards taps and long
 * presses to an optional adapterClickCallback. getView reuses a Holder cached in the row's tag and
 * fills in the team name, content and display time. It then uses the message type to pick the
 * icon, decide whether the arrow is visible and choose the prefix placed before the remark. The
 * callback is stored by setItemClickListener and read only when a row is touched, so it may be set
 * after the list is shown; with none set, taps do nothing and long presses stay unhandled.
 */
package com.lannorix.doctor.adapter.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.TeamMessage;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.listener.adapterClickCallback;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 友医圈 -- 友医圈通知
 */

public class TeamMessageAdapter extends COBaseAdapter<TeamMessage> {
    /**
     * Receiver for row taps and long presses; it stays null until setItemClickListener is given a
     * non-null value, and both listeners check it on each event.
     */
    private adapterClickCallback callback;

    public TeamMessageAdapter(List<TeamMessage> list) {
        super(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (null == convertView) {
            convertView = ViewUtil.buildView(R.layout.item_team_message);
            holder = new Holder();
            holder.ivMessageIcon = (ImageView) convertView.findViewById(R.id.iv_message_icon);
            holder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tvMessageContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.tvMessageDate = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.tvMessageDesc = (TextView) convertView.findViewById(R.id.tv_message_desc);
            holder.llDesc = (LinearLayout) convertView.findViewById(R.id.ll_desc);
            holder.ivMessageStatus = (ImageView) convertView.findViewById(R.id.iv_message_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TeamMessage team = getData(position);
        holder.tvMessageTitle.setText(team.getTeamName());
        holder.tvMessageContent.setText(team.getContent());

        String mDate = DateUtils.getDisplayTime(team.getUpTime());
        holder.tvMessageDate.setText(mDate);
        // 消息图标
        int type = team.getType();
        // The five listed types (auditing, success, remove and both refusals) get the
        // icon_message_team_famous drawable; every other type, Dissolved and Fail included, gets
        // the plain icon_message_team drawable.
        if (BundleKey.MessageType.Auditing.getValue() == type || //等待审核
                BundleKey.MessageType.Success.getValue() == type || //申请成功
                BundleKey.MessageType.Remove.getValue() == type || //移除
                BundleKey.MessageType.RequestRefuse.getValue() == type || // 被拒绝
                BundleKey.MessageType.ApplyRefuse.getValue() == type) { // 申请被拒绝
            holder.ivMessageIcon.setImageResource(R.drawable.icon_message_team_famous);
        } else {
            holder.ivMessageIcon.setImageResource(R.drawable.icon_message_team);
        }

        // 小三角箭头  被拒绝、移除、解散时不显示
        if (BundleKey.MessageType.RequestRefuse.getValue() == type || //被拒绝
                BundleKey.MessageType.ApplyRefuse.getValue() == type || // 申请被拒绝
                BundleKey.MessageType.Dissolved.getValue() == type || //解散
                BundleKey.MessageType.Remove.getValue() == type) { //移除
            // Refused, dissolved and removed messages hide the arrow with INVISIBLE rather than
            // GONE, so it still keeps its space and the row layout does not shift.
            holder.ivMessageStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.ivMessageStatus.setVisibility(View.VISIBLE);
        }

        final String remark = team.getRemark();
        // An empty remark hides the whole description block. Otherwise the remark is prefixed by
        // type: an Auditing message with remark "x" shows "【状态】x", a Remove, refusal or Fail
        // message shows "【原因】x", and any other type shows just "x".
        if (StringUtil.isEmpty(remark)) {
            holder.llDesc.setVisibility(View.GONE);
        } else {
            holder.llDesc.setVisibility(View.VISIBLE);
            String msgTitle = "";
            if (BundleKey.MessageType.Auditing.getValue() == type) {
                msgTitle = "【状态】";
            } else if (BundleKey.MessageType.Remove.getValue() == type || //移除
                    BundleKey.MessageType.ApplyRefuse.getValue() == type || // 申请被拒绝
                    BundleKey.MessageType.RequestRefuse.getValue() == type || // 被拒绝
                    BundleKey.MessageType.Fail.getValue() == type) { // 申请失败
                msgTitle = "【原因】";
            }
            holder.tvMessageDesc.setText(msgTitle + remark);
        }

        // The listener is created again on each bind and looks up the item by position when
        // tapped, so a recycled row reports the message at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isEmpty(callback)) {
                    return;
                }
                final TeamMessage message = getData(position);
                callback.onClick(message);
            }
        });

        // Returning true consumes the long press once the callback handles it, so the view's
        // normal click does not also run when the touch ends.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (ValueUtil.isEmpty(callback)) {
                    // Returning false when no callback is set leaves the long press unhandled, so
                    // normal touch handling continues.
                    return false;
                }
                final TeamMessage message = getData(position);
                callback.onLongClick(message);
                return true;
            }
        });

        return convertView;
    }

    private class Holder {
        TextView tvMessageTitle;
        TextView tvMessageContent;
        TextView tvMessageDate;

        LinearLayout llDesc;
        TextView tvMessageDesc; //原因
        ImageView ivMessageIcon;
        ImageView ivMessageStatus; //小三角
    }

    /**
     * Ignores null, so once a callback is set this method cannot clear it.
     */
    public void setItemClickListener(adapterClickCallback v) {
        if (v == null) {
            return;
        }
        this.callback = v;
    }
}
