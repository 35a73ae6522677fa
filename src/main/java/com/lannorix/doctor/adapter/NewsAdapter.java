/*
 * Binds system and reminder messages to rows of a message list. getView maps each message's type
 * string to a heading and a fallback drawable. It then picks which of two image views shows the
 * avatar through showHead, which builds a resized Qiniu URL and loads it. Title, subtitle, time
 * and the unread dot are filled from the same message. The row's tap and long-press handlers pass
 * the item at that position to the NewsActionListener given to the constructor.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.SystemNews;
import com.lannorix.doctor.constants.BundleKey.MsgNewsType;
import com.lannorix.doctor.constants.BundleKey.MsgStatus;
import com.lannorix.doctor.listener.NewsActionListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 消息页面adapter
 *
 */
public class NewsAdapter extends COBaseAdapter<SystemNews> {

    /**
     * Receives row taps and long presses; each call site checks it with ValueUtil.isNotEmpty
     * before use.
     */
    private NewsActionListener listener;
    /**
     * Context used by showHead when loading avatar images.
     */
    private Context mContext;

    public NewsAdapter(Context ctx, List<SystemNews> dataList, NewsActionListener listener) {
        super(dataList);
        mContext = ctx;
        this.listener = listener;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // Holder stored in their tag, so every view state below has to be set again for each
        // position.
        if (convertView == null){
            convertView = ViewUtil.buildView(R.layout.news_activity_item);
            holder = new Holder();
            holder.ivNewsType = (MLImageView) convertView.findViewById(R.id.iv_news_type);
            holder.ivSystem = (ImageView) convertView.findViewById(R.id.iv_system);
            holder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tvNewsDesc = (TextView) convertView.findViewById(R.id.tv_news_desc);
            holder.tvNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            holder.tvNewsType = (TextView) convertView.findViewById(R.id.tv_news_type);
            holder.ivPoint = (ImageView) convertView.findViewById(R.id.iv_point);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SystemNews news = getData(position);
        // These defaults cover unknown types: the system-message heading and the system drawable.
        // ProjectMsg and the two certification types change only the drawable, so they keep this
        // default heading.
        String title = "系统消息";
        int defaultImage = R.drawable.img_news_system;
        String newsType = news.getMsgType();
        if (MsgNewsType.SysMsg.getValue().equals(newsType)) {
            title = "系统消息";
            defaultImage = R.drawable.img_news_system;
        } else if (MsgNewsType.SysDoMsg.getValue().equals(newsType)) {
            title = "系统消息";
            defaultImage = R.drawable.img_news_system;
        } else if (MsgNewsType.ReDoNewCu.getValue().equals(newsType)
            || MsgNewsType.ReGroupCustomer.getValue().equals(newsType)) {
            title = "新病人提醒";
            defaultImage = R.drawable.img_news_patient;
        } else if (MsgNewsType.ReDoPubTemp.getValue().equals(newsType)) {
            title = "新方案提醒";
            defaultImage = R.drawable.img_news_new_schem;
        } else if (MsgNewsType.ReDoSurvyOk.getValue().equals(newsType)) {
            title = "随访提醒";
            defaultImage = R.drawable.img_fanghua;
        } else if (MsgNewsType.ProjectMsg.getValue().equals(newsType)) {
            defaultImage = R.drawable.img_news_new_schem;
        } else if (MsgNewsType.CerfitySuccess.getValue().equals(newsType)
            || MsgNewsType.CerfityFail.getValue().equals(newsType)) {
            defaultImage = R.drawable.img_news_new_schem;
        }
        holder.tvNewsType.setText(title);
        String face = news.getFace();
        // These types show the avatar in the MLImageView and hide ivSystem, and every other type,
        // including SysMsg and SysDoMsg, does the reverse. Both visibilities are set on each bind
        // because a recycled row may hold the other layout. DoctorSurvyOk is listed here but not
        // in the chain above, so it keeps the default heading and drawable.
        if (MsgNewsType.ReDoPubTemp.getValue().equals(newsType)
            || MsgNewsType.ReDoNewCu.getValue().equals(newsType)
            || MsgNewsType.ReDoSurvyOk.getValue().equals(newsType)
            || MsgNewsType.ReGroupCustomer.getValue().equals(newsType)
            || MsgNewsType.ProjectMsg.getValue().equals(newsType)
            || MsgNewsType.DoctorSurvyOk.getValue().equals(newsType)
            || MsgNewsType.CerfitySuccess.getValue().equals(newsType)
            || MsgNewsType.CerfityFail.getValue().equals(newsType)) {
            holder.ivNewsType.setVisibility(View.VISIBLE);
            holder.ivSystem.setVisibility(View.GONE);
            showHead(holder.ivNewsType, face, defaultImage);
        } else {
            holder.ivNewsType.setVisibility(View.GONE);
            holder.ivSystem.setVisibility(View.VISIBLE);
            showHead(holder.ivSystem, face, defaultImage);
        }
        String newTitle = news.getMsgTitle();
        // An empty title is written as empty text instead of being skipped, so a recycled row does
        // not keep the previous message's title.
        if (ValueUtil.isStrNotEmpty(newTitle)){
            holder.tvNewsTitle.setText(newTitle);
        } else {
            holder.tvNewsTitle.setText("");
        }
        String content = news.getMsgSubTitle();
        if (ValueUtil.isStrNotEmpty(content)){
            holder.tvNewsDesc.setText(content);
        } else {
            holder.tvNewsDesc.setText("");
        }
        long createTime = news.getCreateTime();
        // Dashes in the formatted time become slashes, so a value like 03-15 10:20 is shown as
        // 03/15 10:20.
        String time = DateUtils.formatTime(createTime);
        if (ValueUtil.isStrNotEmpty(time)){
            if(time.contains("-"))
                time = time.replace("-","/");
            holder.tvNewsTime.setText(time);
        }
        String status = news.getStatus();
        // The dot is hidden for read and shown for unread; any other status leaves whatever
        // visibility the row already had.
        if (MsgStatus.read.getValue().equals(status)) {
            holder.ivPoint.setVisibility(View.INVISIBLE);
        } else if(MsgStatus.unread.getValue().equals(status)) {
            holder.ivPoint.setVisibility(View.VISIBLE);
        }
        // Analytics events are recorded only for the survey, new-customer and system types, and
        // the tapped message is then passed to onNewsDelete. A new listener is attached on each
        // bind, capturing that bind's position and newsType.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (MsgNewsType.ReDoSurvyOk.getValue().equals(newsType)) {
                    DataAnalysisManager.recordEvent("Doctor_Home_Msg_Template_Prompt");
                } else if (MsgNewsType.ReDoNewCu.getValue().equals(newsType)){
                    DataAnalysisManager.recordEvent("Doctor_Home_Msg_New_Customer");
                } else if (MsgNewsType.SysMsg.getValue().equals(newsType)
                        || MsgNewsType.SysDoMsg.getValue().equals(newsType)){
                    DataAnalysisManager.recordEvent("Doctor_Home_Msg_System");
                }
                SystemNews msg = getData(position);
                if (ValueUtil.isNotEmpty(listener)){
                    listener.onNewsDelete(msg);
                }
            }
        });
        // Returning false leaves the long press unconsumed, so the tap handler above can also run
        // when the press is released.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                SystemNews msg = getData(position);
                if (ValueUtil.isNotEmpty(listener)){
                    listener.onNewsClick(msg);
                }
                return false;
            }
        });
        return convertView;
    }

    /**
     * 头像加载
     */
    private void showHead(ImageView imageView, String imgUrl,int defaultImg){
        String img = QiNiuUtil.getQiniuImg(imgUrl, QiNiuUtil.Qiniu.img2.getType());
        ImageLoad.loadImageWithError(mContext, imageView, img, R.drawable.ifu_defult,defaultImg);
    }

    /**
     * Caches the row's child views in the convertView tag, so findViewById runs once per inflated
     * row.
     */
    private class Holder {
        MLImageView ivNewsType;
        ImageView ivSystem;
        TextView tvNewsTitle;
        TextView tvNewsDesc;
        TextView tvNewsTime;
        TextView tvNewsType;
        ImageView ivPoint;
    }
}
