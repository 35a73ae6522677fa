/*
 * RecyclerView adapter over UnSurveyCustomer entries that uses one row layout either for a
 * customer, shown with avatar and name, or for a load-more control. A positive getLoadMore value
 * marks a control row whose icon, label and colour follow the load-more, loading and load-failed
 * states, with the shared cycle animation running only while loading. Row clicks report the
 * holder's current layout position to the OnItemClickLitener, if one is set. The list is kept by
 * reference, so the adapter reads whatever the caller's list holds at bind time.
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
import com.lannorix.doctor.bean.vo.UnSurveyCustomer;
import com.lannorix.doctor.util.QiNiuUtil;

import java.util.List;

/**
 * 未随访患者显示列表
 *
 */
public class UnSurveyCustomerAdapter extends RecyclerView.Adapter<UnSurveyCustomerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context ctx;
    private ViewHolder viewHolder;
    private List<UnSurveyCustomer> customerList;
    private OnItemClickLitener listener;
    /**
     * Loaded once in the constructor and shared by every row that shows the loading state.
     */
    private Animation anim;
    public UnSurveyCustomerAdapter(Context context, List<UnSurveyCustomer> customerList) {
        mInflater = LayoutInflater.from(context);
        ctx = context;
        this.customerList=customerList;
        anim = AnimationUtils.loadAnimation(context, R.anim.cycle);
    }

    public void setItemClickListener(OnItemClickLitener listener){
        this.listener=listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        MLImageView ivCustomerHead;
        TextView tvCustomerName;
        ImageView ivLoad;
        LinearLayout llView;
        RelativeLayout rlImg;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        if(itemView==null){
            itemView = mInflater.inflate(R.layout.adapter_unsurvey_customer_item, parent, false);
            viewHolder = new ViewHolder(itemView);
            viewHolder.ivCustomerHead = (MLImageView) itemView.findViewById(R.id.iv_head);
            viewHolder.tvCustomerName = (TextView) itemView.findViewById(R.id.customer_name);
            viewHolder.ivLoad = (ImageView) itemView.findViewById(R.id.iv_load);
            viewHolder.llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            viewHolder.rlImg = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            itemView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) itemView.getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UnSurveyCustomer data = customerList.get(position);
        // The image container is made visible on every bind, whichever kind of row follows.
        holder.rlImg.setVisibility(View.VISIBLE);
        // Values above zero are control rows; zero or below show a real customer.
        if(data.getLoadMore()>0){
            holder.ivCustomerHead.setVisibility(View.GONE);
            holder.ivLoad.setVisibility(View.VISIBLE);
            if(data.getLoadMore()== Customer.LoadType.loadmore.getType()){
                // Clearing the animation in the load-more and failed states stops a spinner left
                // on a recycled row that last showed loading.
                holder.ivLoad.clearAnimation();
                holder.ivLoad.setImageResource(R.drawable.listview_loadmore);
                holder.tvCustomerName.setText("加载更多");
                holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.lightblue));
            }else if(data.getLoadMore() == Customer.LoadType.loading.getType()){
                holder.tvCustomerName.setText("加载中");
                holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.lightgreed));
                holder.ivLoad.setImageResource(R.drawable.loading);
                holder.ivLoad.startAnimation(anim);
            }else if(data.getLoadMore()==Customer.LoadType.loadfailed.getType()){
                holder.ivLoad.clearAnimation();
                holder.ivLoad.setImageResource(R.drawable.listview_loadfailed);
                holder.tvCustomerName.setText("加载失败");
                holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.lightgreed));
            }
        }else {
            holder.ivCustomerHead.setVisibility(View.VISIBLE);
            holder.ivLoad.setVisibility(View.GONE);
            // A non-empty face URL is rewritten by QiNiuUtil with the img2 type and loaded with
            // selfhead as placeholder; an empty one shows selfhead directly.
            String url = data.getFace();
            if(StringUtil.isNotEmpty(url)){
                url=QiNiuUtil.getQiniuImg(url,QiNiuUtil.Qiniu.img2.getType());
                ImageLoad.loadImage(ctx,holder.ivCustomerHead,url,R.drawable.selfhead);
            }else {
                holder.ivCustomerHead.setImageResource(R.drawable.selfhead);
            }
            String customerName = data.getCustomerName();
            if(StringUtil.isNotEmpty(customerName)){
                holder.tvCustomerName.setText(customerName);
            }else {
                // Set explicitly so a recycled row does not keep the previous customer's name or a
                // control label.
                holder.tvCustomerName.setText("");
            }
            // Resets the colour, since the control states give the name view a blue or green
            // colour.
            holder.tvCustomerName.setTextColor(ctx.getResources().getColor(R.color.un_survey_name_text));
        }

        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // The position is read at click time from the holder, not the bound position, so
                // it reflects where the row sits after any later inserts or removals.
                int pos = holder.getLayoutPosition();
                listener.onItemClick(v, pos);
            }
        });

    }

    @Override
    public int getItemCount() {

        // One row per list entry, control rows included.
        return customerList.size();
    }


}
