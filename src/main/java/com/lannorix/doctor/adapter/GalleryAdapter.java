/*
 * A RecyclerView adapter that shows each UnSurveyCustomer as an avatar and a name.
 * onCreateViewHolder inflates item_choose_user_image and stores the view references on a
 * ViewHolder, and onBindViewHolder fills them for a position. An avatar URL is first passed
 * through QiNiuUtil with the img2 type, then loaded by ImageLoad with the default head image as
 * placeholder. An empty URL shows that default image directly.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.UnSurveyCustomer;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list; getItemCount reads its size on each call, so changes show once the
     * adapter is notified.
     */
    private List<UnSurveyCustomer> mDatas;



    public GalleryAdapter(Context context, List<UnSurveyCustomer> datats) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mDatas = datats;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UnSurveyCustomer customer=mDatas.get(position);
        String url = customer.getFace();
        // Both branches set the image, so a recycled holder never keeps the previous customer's
        // avatar.
        if(ValueUtil.isStrNotEmpty(url)) {
            url = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(mContext, holder.ivCustomerHead, url, R.drawable.default_image_heard);
        }else{
            holder.ivCustomerHead.setImageResource(R.drawable.default_image_heard);
        }
        String customerName=customer.getCustomerName();
        // An empty name is written as "" so a recycled holder does not keep the previous
        // customer's name.
        if(StringUtil.isNotEmpty(customerName)) {
            holder.tvCustomerName.setText(customerName);
        }else{
            holder.tvCustomerName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    private ViewHolder viewHolder;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        if(v==null){
            // The parent is passed for layout params, but attachToRoot is false because
            // RecyclerView attaches item views itself.
            v=mInflater.inflate(R.layout.item_choose_user_image ,viewGroup, false);
            viewHolder=new ViewHolder(v);
            viewHolder.ivCustomerHead=(MLImageView) v.findViewById(R.id.iv_customer_head);
            viewHolder.tvCustomerName=(TextView) v.findViewById(R.id.tv_customer_name);
            viewHolder.ivLoad=(ImageView) v.findViewById(R.id.iv_load);

            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) v.getTag();
        }
        return viewHolder;

    }

    /**
     * Its view fields are filled by onCreateViewHolder after construction rather than in this
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivLoad;
        MLImageView ivCustomerHead;
        TextView  tvCustomerName;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
