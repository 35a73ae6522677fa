/*
 * Shows customers who have not submitted a survey as cells with an avatar and a name. Each cell
 * loads the customer's face through a resized Qiniu URL when one is present, and otherwise shows
 * the default head icon. The name and alias go to IfuUtils.showCustomerNameForTeam together with
 * the isFromTeam flag fixed at construction.
 */
package com.lannorix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.utils.StringUtil;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.UnSurveyCustomer;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;

import java.util.List;

public class NoSubmitCutomerAdapter extends COBaseAdapter<UnSurveyCustomer> {
    private Context mContext;
    private List<UnSurveyCustomer> mCustomerList;
    private LayoutInflater mInflater;

    /**
     * Set once in the constructor and passed to IfuUtils.showCustomerNameForTeam, which decides
     * how the name and alias are shown.
     */
    private boolean isFromTeam;

    public NoSubmitCutomerAdapter(Context ctx, List<UnSurveyCustomer> dataList,
        boolean isFromTeam) {
        super(dataList);
        mContext = ctx;
        mCustomerList = dataList;
        this.isFromTeam = isFromTeam;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated without a parent, so layout attributes on the item's root are not applied
            // from the XML.
            convertView = mInflater.inflate(R.layout.view_circle_user_item, null);
            holder = new ViewHolder();
            holder.ivCustomerHead = (MLImageView) convertView.findViewById(R.id.iv_customer_head);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UnSurveyCustomer item = getData(position);
        String url = item.getFace();
        // With no face URL the default icon is set directly, which also replaces an avatar left on
        // a recycled cell.
        if (StringUtil.isNotEmpty(url)) {
            url = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(mContext, holder.ivCustomerHead, url, R.drawable.ic_default_customer_head_icon);
        } else {
            holder.ivCustomerHead.setImageResource(R.drawable.ic_default_customer_head_icon);
        }

        IfuUtils.showCustomerNameForTeam(isFromTeam, holder.tvCustomerName, item.getCustomerName(),
            item.getCustomerAlias());
        return convertView;
    }

    public class ViewHolder {
        public MLImageView ivCustomerHead;
        public TextView tvCustomerName;
    }

}
