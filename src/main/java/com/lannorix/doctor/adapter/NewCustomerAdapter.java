/*
 * Shows customers as RecyclerView grid cells, followed by a status cell for paging. An entry whose
 * getLoadMore() is above zero is drawn as that cell in one of three states: load more, loading
 * with a spinning icon, or load failed. Any other entry shows the customer's face image and name.
 * Taps on a cell's llView go to the optional OnItemClickLitener with the holder's current layout
 * position. The list is held by reference, so changes to it or to an entry's load state appear
 * once the caller notifies the adapter.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.OnItemClickLitener;
import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

/**
 * 加载的recylerview 的adapter
 */
public class NewCustomerAdapter extends RecyclerView.Adapter<NewCustomerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context ctx;
    private List<Customer> customerList;
    /**
     * Holds the most recently created holder; binding uses the holder that RecyclerView passes in.
     */
    private ViewHolder viewHolder;
    private OnItemClickLitener listener;
    /**
     * Loaded once and shared by every cell in the loading state.
     */
    private Animation anim;

    // recyclerView的构造函数
    public NewCustomerAdapter(Context mContext, List<Customer> dataList) {
        mInflater = LayoutInflater.from(mContext);
        ctx = mContext;
        customerList = dataList;
        anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_loading);
    }

    /**
     * 设置条目点击监听
     *
     * @param clickListener
     */
    public void setItemClickListener(OnItemClickLitener clickListener) {
        listener = clickListener;

    }

    /**
     * 复写的方法，创建新的View，被LayoutManager所调用
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = null;
        if (view == null) {
            // Each call inflates a new cell and looks up its child views once; RecyclerView keeps
            // the holder and passes it to later binds.
            view = mInflater.inflate(R.layout.item_customer_grid, viewGroup,
                    false);
            viewHolder = new ViewHolder(view);
            viewHolder.ivCustomerHead = (MLImageView) view
                    .findViewById(R.id.ivHead);
            viewHolder.tvCustomerName = (TextView) view
                    .findViewById(R.id.tvCustomerName);
            viewHolder.ivLoad = (ImageView) view.findViewById(R.id.ivLoad);
            viewHolder.llView = (LinearLayout) view
                    .findViewById(R.id.llView);
            viewHolder.rlImg = (RelativeLayout) view.findViewById(R.id.rlImg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        return viewHolder;
    }

    /**
     * 复写的，将会在onCreateViewHolder后调用，绑定ViewHolder中的数据。
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Customer data = customerList.get(position);
        // Reset on every bind because the cell may be recycled.
        holder.rlImg.setVisibility(View.VISIBLE);
        // A positive load value marks the paging cell. A positive value matching none of the three
        // types leaves the icon and text as they were after the last bind.
        if (data.getLoadMore() > 0) {// 底部加载更多区域
            holder.ivCustomerHead.setVisibility(View.GONE);
            holder.ivLoad.setVisibility(View.VISIBLE);

            if (data.getLoadMore() == Customer.LoadType.loadmore.getType()) {
                // 加载更多
                holder.ivLoad.clearAnimation();
                holder.ivLoad.setImageResource(R.drawable.bg_select_more);
                holder.tvCustomerName.setText("加载更多");
                holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.home_first));
            } else if (data.getLoadMore() == Customer.LoadType.loading
                    .getType()) {
                // 加载中
                holder.tvCustomerName.setText("加载中");
                holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.text));
                holder.ivLoad.setImageResource(R.drawable.icon_loading);
                holder.ivLoad.startAnimation(anim);

            } else if (data.getLoadMore() == Customer.LoadType.loadfailed
                    .getType()) {
                // 加载失败
                holder.ivLoad.clearAnimation();
                holder.ivLoad.setImageResource(R.drawable.bg_load_faild);
                holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.text));
                holder.tvCustomerName.setText("加载失败");
            }

        } else {
            // 加载客户
            holder.ivCustomerHead.setVisibility(View.VISIBLE);
            holder.ivLoad.setVisibility(View.GONE);
            String url = data.getFace();
            // An empty face value shows the default head without a network load.
            if (ValueUtil.isStrNotEmpty(url)) {
                url = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
                ImageLoad.loadImage(ctx, holder.ivCustomerHead, url, R.drawable.ic_default_head);
            } else {
                holder.ivCustomerHead.setImageResource(R.drawable.ic_default_head);
            }
            String customerName = ValueUtil.getCustomerName(data);
            if (StringUtil.isNotEmpty(customerName)) {
                holder.tvCustomerName.setText(customerName);
            } else {
                // Set to empty text so that a recycled cell does not keep an earlier name or
                // status label.
                holder.tvCustomerName.setText("");
            }
            // The colour is reset because the paging states set other colours on this same view.
            holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.text_black));
        }

        holder.llView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after items are inserted or removed without a rebind.
                int pos = holder.getLayoutPosition();
                listener.onItemClick(v, pos);
            }
        });
    }

    /**
     * 重载的方法，获取ReclyclerView的Item个数
     */
    @Override
    public int getItemCount() {
        // The count includes any paging entry placed in the list.
        return customerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llView;
        MLImageView ivCustomerHead;
        ImageView ivLoad;
        TextView tvCustomerName;
        RelativeLayout rlImg;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
