/*
 * Renders a non-clickable template header row that reports itself as not a customer. Like the
 * customer row, getView inflates a new layout on every call. It fills in the name, the tag
 * followed by "--", and the member count. The share flag chooses between the head icon and a share
 * check icon, and shared groups also hide the top header layout.
 */
package com.lannorix.doctor.adapter.groupcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.doctor.R;

public class GroupTemplate implements GroupItem{

	private GroupTemplateInfo temp;

	public GroupTemplate(GroupTemplateInfo temp) {
		this.temp = temp;
	}
	@Override
	public boolean isCustomer() {
		return false;
	}
	
	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public View getView(Context context, View convertView, LayoutInflater inflate) {
		convertView = inflate.inflate(R.layout.send_plan_group_item,null);
		TextView tvTemplateName = (TextView)convertView.findViewById(R.id.tvTemplateName);
		TextView tvTemplateTag= (TextView)convertView.findViewById(R.id.tvTemplateTag);
		ImageView ivHead = (ImageView)convertView.findViewById(R.id.ivHead);
		ImageView ivShare = (ImageView)convertView.findViewById(R.id.ivShare);
		TextView tvNum = (TextView)convertView.findViewById(R.id.tvNum);
		View vLayoutTop = convertView.findViewById(R.id.layout_top);//小组列表头

		tvNum.setVisibility(View.VISIBLE);
		tvTemplateName.setText(temp.getName());
		tvTemplateTag.setText(temp.getTag()+"--");
		// The count is wrapped in fixed prefix and suffix text, so number 5 reads as "共5人".
		tvNum.setText("共"+temp.getNumber()+"人");

		if (temp.isShare()) {//共享
			ivHead.setVisibility(View.GONE);
			ivShare.setVisibility(View.VISIBLE);
			// The check image reflects the selection state: view_ic_gou2 when selected,
			// view_ic_gou1 otherwise.
			if(temp.isSelect()){
				ivShare.setImageResource(R.drawable.view_ic_gou2);
			}else{
				ivShare.setImageResource(R.drawable.view_ic_gou1);
			}
			vLayoutTop.setVisibility(View.GONE);//共享小组隐藏头布局
		} else {
			// Non-shared groups show the head icon and the top header layout instead of the check
			// icon.
			ivHead.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.GONE);
			vLayoutTop.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	public GroupTemplateInfo getTemp() {
		return temp;
	}
	public void setTemp(GroupTemplateInfo temp) {
		this.temp = temp;
	}

}
