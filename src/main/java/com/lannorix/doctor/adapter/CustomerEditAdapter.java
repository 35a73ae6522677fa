/*
 * Binds each Customer to a row of a selectable edit list, showing the name and description (blank
 * when missing) and an on or off choice icon taken from isSelected. The adapter sets no click
 * handling and never changes the selected flag, so an icon changes only after a Customer's flag
 * changes and the list is drawn again.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

/**
 * 编辑患者
 **/
public class CustomerEditAdapter extends COBaseAdapter<Customer> {

    /**
     * The list is handed straight to the base adapter, which getData reads from.
     */
    public CustomerEditAdapter(List<Customer> customerList) {
        super(customerList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up once per new row and then reused from the tag when Android
        // recycles the row.
        if (null == convertView) {
            convertView = ViewUtil.buildView(R.layout.customer_list_item);
            holder = new Holder();
            holder.ivChoice = (ImageView) convertView.findViewById(R.id.iv_choice);
            holder.ivCustomerHead = (ImageView) convertView.findViewById(R.id.iv_customer_head);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tvCustomerDesc = (TextView) convertView.findViewById(R.id.tv_customer_desc);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Customer customer = getData(position);

        String customerName = customer.getCustomerName();
        // An empty name or description is written as empty text so a reused row does not show the
        // previous customer's values.
        if (ValueUtil.isStrNotEmpty(customerName)) {
            holder.tvCustomerName.setText(customerName);
        } else {
            holder.tvCustomerName.setText("");
        }
        String customerDesc = customer.getCustomerDesc();
        if (ValueUtil.isStrNotEmpty(customerDesc)) {
            holder.tvCustomerDesc.setText(customerDesc);
        } else {
            holder.tvCustomerDesc.setText("");
        }
        // Both icons are set explicitly, because a reused row may still show the previous
        // customer's choice state.
        boolean isSelect = customer.isSelected();
        if (isSelect) {
            holder.ivChoice.setImageResource(R.drawable.choice_on);
        } else {
            holder.ivChoice.setImageResource(R.drawable.choice_off);
        }

        return convertView;
    }

    /***控件类*/
    private class Holder {
        ImageView ivChoice;// 是否选中
        ImageView ivCustomerHead;// 患者头像
        TextView tvCustomerName;// 患者名字
        TextView tvCustomerDesc;// 患者描述
    }
}
