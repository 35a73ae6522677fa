/*
 * Wraps one TemplateCustomer as a selectable share-list row that shows the template name, a type
 * tag, a member count and a check icon reflecting the selection flag. isCustomer returns false so
 * list code can separate template rows from customer rows. The count is not taken from the
 * template. Callers supply it with setCustomerNumber before the view is built.
 */
package com.lannorix.doctor.adapter.sharecustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.util.ValueUtil;

public class ShareTemplate implements ShareItem {

    private TemplateCustomer template;
    private boolean isSelected = false;
    /**
     * Count shown in the row. It is held apart from the template and changes only through
     * setCustomerNumber.
     */
    private int customerNumber = 0;

    public ShareTemplate(TemplateCustomer template, boolean isSelected) {
        this.template = template;
        this.isSelected = isSelected;
    }


    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.share_bottom_template_item, null);
        TextView tvTemplateName = (TextView) view.findViewById(R.id.tv_team_name);
        TextView tvTemplateTag = (TextView) view.findViewById(R.id.tv_team_tag);
        ImageView ivShare = (ImageView) view.findViewById(R.id.iv_arrow);
        TextView tvCustomerNum = (TextView) view.findViewById(R.id.tv_customer_num);
        tvTemplateName.setText(template.getTemplateName());
        tvTemplateTag.setText(ValueUtil.getTemplateTag(template.getType()) + "--");
        // customerNumber starts at 0, so a row built before setCustomerNumber is called reads 共0人.
        // After setCustomerNumber(8) it reads 共8人.
        tvCustomerNum.setText("共" + customerNumber + "人");
        if (isSelected) {
            ivShare.setImageResource(R.mipmap.details_ico_selected);
        } else {
            ivShare.setImageResource(R.mipmap.details_ico_onselect);
        }
        return view;
    }

    @Override
    public boolean isCustomer() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return true;
    }


    public TemplateCustomer getTemplate() {
        return template;
    }

    public void setTemplate(TemplateCustomer template) {
        this.template = template;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(int customerNumber) {
        this.customerNumber = customerNumber;
    }
}
