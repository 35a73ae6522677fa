/*
 * Wraps one Customer as a selectable row in a share list and builds its row view on demand from
 * the customer's name, description and avatar. The selection flag decides which check icon the row
 * shows. A caller therefore toggles it with setSelected and then has the row built again before
 * the change appears. isCustomer returns true, which lets list code tell these rows apart from
 * template rows that share the ShareItem interface.
 */
package com.lannorix.doctor.adapter.sharecustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;

public class ShareCustomer implements ShareItem {

    private Customer customer;
    private boolean isSelected = false;

    public ShareCustomer(Customer customer, boolean isSelected) {
        this.customer = customer;
        this.isSelected = isSelected;
    }


    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        // A new row is inflated on each call instead of reusing convertView, so the returned view
        // always reflects the current customer and selection state.
        View view = inflater.inflate(R.layout.share_bottom_customer_item, null);
        ImageView ivShare = (ImageView) view.findViewById(R.id.iv_arrow);
        MLImageView ivCustomerHead = (MLImageView) view.findViewById(R.id.iv_customer_head);
        TextView tvCustomerName = (TextView) view.findViewById(R.id.tv_customer_name);
        TextView tvCustomerDesc = (TextView) view.findViewById(R.id.tv_customer_desc);

        String name = customer.getCustomerName();
        if (ValueUtil.isStrNotEmpty(name)) {
            tvCustomerName.setText(name);
        }
        String desc = customer.getCustomerDesc();
        if (ValueUtil.isStrNotEmpty(desc)) {
            // A non-empty description is shown after a fixed label. An empty or missing one leaves
            // the layout's default text in place.
            tvCustomerDesc.setText("病情描述:  " + desc);
        }

        String url = customer.getFace();
        if (ValueUtil.isStrNotEmpty(url)) {
            // The stored face value is rewritten through QiNiuUtil with the img2 type before
            // loading, and userhead is passed as the placeholder resource. With no face, the same
            // userhead image is set directly.
            url = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());
            ImageLoad.loadImage(context, ivCustomerHead, url, R.mipmap.userhead);
        } else {
            ivCustomerHead.setImageResource(R.mipmap.userhead);
        }

        ivShare.setVisibility(View.VISIBLE);
        if (isSelected) {
            ivShare.setImageResource(R.mipmap.details_ico_selected);
        } else {
            ivShare.setImageResource(R.mipmap.details_ico_onselect);
        }
        return view;
    }

    @Override
    public boolean isCustomer() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }


    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
