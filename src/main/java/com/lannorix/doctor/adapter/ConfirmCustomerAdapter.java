/*
 * Binds Customer items into rows showing an avatar and a name. An item whose loadMore value is
 * positive is drawn as a footer row instead, showing load-more, loading or failed text with an
 * icon that spins while loading. Avatars are passed through QiNiuUtil to get a sized image URL,
 * then loaded with a default-icon fallback.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class ConfirmCustomerAdapter extends COBaseAdapter<Customer> {
    private Context ctx;
    /**
     * Loaded once in the constructor and shared by every row. It is started on whichever footer
     * row is in the loading state.
     */
    private Animation anim;
    public ConfirmCustomerAdapter(Context mContext,List<Customer> list) {
        super(list);
        ctx=mContext;
        anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim);
    }

    private class Holder{
        MLImageView ivCustomerHead;
        TextView tvCustomerName;
        ImageView ivLoad;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            convertView= ViewUtil.buildView(R.layout.item_customer_update);
            holder=new Holder();
            holder.ivCustomerHead = (MLImageView) convertView.findViewById(R.id.item_content_iv_head);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.item_content_tv_name);
            holder.ivLoad = (ImageView) convertView.findViewById(R.id.iv_load);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        Customer data = getData(position);
        // Reset to visible first, because a recycled row may be a former footer whose avatar was
        // hidden.
        holder.ivCustomerHead.setVisibility(View.VISIBLE);
        // loadMore greater than 0 marks a footer row. Zero or below means a normal customer row.
        if(data.getLoadMore()>0){
            //加载更多的项
            holder.ivCustomerHead.setVisibility(View.GONE);
            holder.ivLoad.setVisibility(View.VISIBLE);
            if (data.getLoadMore() == Customer.LoadType.loadmore.getType()) {
                holder.ivLoad.clearAnimation();
                // INVISIBLE keeps the icon's space, so the text does not shift between footer
                // states.
                holder.ivLoad.setVisibility(View.INVISIBLE);
                holder.tvCustomerName.setText("加载更多");
            } else if (data.getLoadMore() == Customer.LoadType.loading.getType()) {
                holder.tvCustomerName.setText("加载中");
                holder.ivLoad.startAnimation(anim);
            } else if (data.getLoadMore() == Customer.LoadType.loadfailed.getType()) {
                holder.ivLoad.clearAnimation();
                holder.tvCustomerName.setText("加载失败");
            }
        }else{
        // The animation is cleared because a recycled view may have been a loading footer that was
        // still spinning.
        holder.ivLoad.clearAnimation();
        holder.ivLoad.setVisibility(View.GONE);
        //头像
        String urlImg = data.getFace();
        // An empty face URL sets the default icon directly, which also replaces any image left
        // over in a recycled row.
        if (ValueUtil.isStrNotEmpty(urlImg)) {
            String headUrlImg = QiNiuUtil.getQiniuImg(urlImg, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(ctx, holder.ivCustomerHead, headUrlImg, R.drawable.user_default_icon);
        } else {
            holder.ivCustomerHead.setImageResource(R.drawable.user_default_icon);
        }
        //名字
        String customerName = ValueUtil.getCustomerName(data);
        if(StringUtil.isNotEmpty(customerName)){
            holder.tvCustomerName.setText(customerName);
        }else{
            holder.tvCustomerName.setText("");
        }
        }
        return convertView;
    }
}
