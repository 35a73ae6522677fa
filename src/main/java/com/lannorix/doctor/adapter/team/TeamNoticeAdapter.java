/*
 * Binds MessageBoard posts to rows of the circle message-board list. getView inflates
 * item_team_discuss once per row and caches its views in a Holder stored as the tag. It then sets
 * the title, an optional linked patient or template label, an attachment marker and the reply
 * count. Blank checks here use the toolslib ValueUtil.
 */
package com.lannorix.doctor.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.ValueUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.MessageBoard;

import java.util.List;

/**
 * 友医圈留言列表
 */

public class TeamNoticeAdapter extends COBaseAdapter<MessageBoard> {
    private Context mContext;
    /**
     * Created once from the constructor's context and reused for every new row.
     */
    private LayoutInflater mInflater;

    public TeamNoticeAdapter(Context ctx, List<MessageBoard> mTeamList) {
        super(mTeamList);
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row is not attached here; the list attaches it after
            // getView returns.
            convertView = mInflater.inflate(R.layout.item_team_discuss, null);
            holder = new Holder();
            holder.ivTeamImg = (ImageView) convertView.findViewById(R.id.iv_team_img);
            holder.tvTeamTitle = (TextView) convertView.findViewById(R.id.tv_team_title);
            holder.tvLinkContent = (TextView) convertView.findViewById(R.id.tv_link_content);
            holder.tvDiscussNum = (TextView) convertView.findViewById(R.id.tv_discuss_num);
            holder.tvAuthorAndTime = (TextView) convertView.findViewById(R.id.tv_author_and_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final MessageBoard bean = getData(position);
        // A blank title clears the text so a recycled row does not keep the previous post's title.
        if (ValueUtil.isNotBlank(bean.getTitle())) {
            holder.tvTeamTitle.setText(bean.getTitle());
        } else {
            holder.tvTeamTitle.setText("");
        }

        // Hidden only when both names are blank. If both are present the template label is written
        // last and replaces the patient label, e.g. patient "P" and template "T" show "[方案 T]".
        if (ValueUtil.isBlank(bean.getTemplateName()) && ValueUtil.isBlank(bean.getCustomerName())) {
            holder.tvLinkContent.setVisibility(View.GONE);
        } else {
            holder.tvLinkContent.setVisibility(View.VISIBLE);
            if (ValueUtil.isNotBlank(bean.getCustomerName())) {
                holder.tvLinkContent.setText("[患者 " + bean.getCustomerName() + "]");
            }
            if (ValueUtil.isNotBlank(bean.getTemplateName())) {
                holder.tvLinkContent.setText("[方案 " + bean.getTemplateName() + "]");
            }
        }

        // 有附件时显示图片标记
        if (bean.getFileNum() > 0) {
            // Any positive attachment count shows the image marker; zero or a negative count hides
            // it.
            holder.ivTeamImg.setVisibility(View.VISIBLE);
        } else {
            holder.ivTeamImg.setVisibility(View.GONE);
        }

        // 作者和时间不再显示
        if (ValueUtil.isNotBlank(String.valueOf(bean.getCreateTime()))) {
            // Builds either "name time" or the time alone, both using DateUtils.formatTimeByType
            // with format type 4.
            if (ValueUtil.isNotBlank(bean.getDoctorName())) {
                String timeContent = bean.getDoctorName() + " " + DateUtils.formatTimeByType(bean.getCreateTime(), 4);
                holder.tvAuthorAndTime.setText(timeContent);
            } else {
                holder.tvAuthorAndTime.setText(DateUtils.formatTimeByType(bean.getCreateTime(), 4));
            }
        }
        holder.tvAuthorAndTime.setVisibility(View.GONE);

        // The reply count is shown as plain decimal text, e.g. 0 becomes "0".
        holder.tvDiscussNum.setText(String.valueOf(bean.getReplyNum()));
        return convertView;
    }

    private class Holder {
        public TextView tvLinkContent; // 关联方案
        public TextView tvAuthorAndTime; // 作者   时间
        private ImageView ivTeamImg; // 图片
        private TextView tvTeamTitle; // 标题
        private TextView tvDiscussNum; // 回答数目
    }
}
