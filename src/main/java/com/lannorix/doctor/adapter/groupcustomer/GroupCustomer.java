/*
 * Builds one customer row for a group list and implements the shared row contract, so customer
 * rows and template header rows can sit in the same list. getView inflates a new layout on every
 * call and ignores the recycled convertView. It then fills in the display name (alias first), a
 * thumbnail avatar, the blocked and mark icons, sex and age. Last, it shows either a bed-number
 * and remark block or a description line. The context given at construction is the one used for
 * image loading. A customer swapped in through setCustomer shows up only on the next getView call.
 */
package com.lannorix.doctor.adapter.groupcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.utils.ImageLoad;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.QiNiuUtil;
import com.lannorix.doctor.util.ValueUtil;

public class GroupCustomer implements GroupItem {

	private Customer customer;
	private boolean isGoToChat;
	/**
	 * Captured at construction and passed to the image loader in place of the context argument
	 * that getView receives.
	 */
	private Context mContext;
	
	public GroupCustomer(Context context,Customer cust, boolean isGoToChat) {
		this.customer = cust;
		this.isGoToChat = isGoToChat;
		this.mContext = context;
	}
	
	@Override
	public boolean isCustomer() {
		return true;
	}
	
	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public View getView(Context context, View convertView, LayoutInflater inflate) {
		// A fresh inflate means the row never holds views left from an earlier binding, which is
		// why the optional setText calls further down can skip empty values.
		convertView = inflate.inflate(R.layout.group_customer_item,null);
		MLImageView ivCustomerHead = (MLImageView) convertView.findViewById(R.id.ivCustomerHead);
		TextView tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
		TextView tvCustomerSex = (TextView) convertView.findViewById(R.id.tvCustomerSex);
		TextView tvCustomerAge = (TextView) convertView.findViewById(R.id.tvCustomerAge);
		TextView tvCustomerDesc = (TextView) convertView.findViewById(R.id.tvCustomerDesc);
		ImageView ivMedia = (ImageView)convertView.findViewById(R.id.ivMedia);
		// The media icon is never shown on customer rows.
		ivMedia.setVisibility(View.GONE);
		ImageView ivNoChat = (ImageView) convertView.findViewById(R.id.ivNoChat);
		ImageView ivMark = (ImageView)convertView.findViewById(R.id.ivMark);
		TextView tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
		ImageView ivHasRemarkImg = (ImageView) convertView.findViewById(R.id.ivHasRemarkImg);
		TextView tvCustomerBedNumber = (TextView) convertView.findViewById(R.id.tvCustomerBedNumber);
		RelativeLayout remarkLayout = (RelativeLayout) convertView.findViewById(R.id.remark_layout);

		String name = customer.getCustomerName();
		String customerAlias = customer.getCustomerAlias();

		// The alias wins over the real name, and an empty result clears the label. For example,
		// alias "" and name "Li" shows "Li".
		if (ValueUtil.isStrNotEmpty(customerAlias)) {
			tvCustomerName.setText(customerAlias);
		} else if (ValueUtil.isStrNotEmpty(name)) {
			tvCustomerName.setText(name);
		} else {
			tvCustomerName.setText("");
		}
		String desc = customer.getCustomerDesc();
		String url = customer.getFace();
		// The thumbnail URL is derived from the face URL, and doctor_icon1 is passed to the loader
		// as the default image.
		String headurl = QiNiuUtil.getQiniuImg(url, QiNiuUtil.Qiniu.img2.getType());//缩略图模式
		ImageLoad.loadImage(mContext, ivCustomerHead, headurl,
				R.drawable.doctor_icon1);

			if (customer.isBlocked()) {
				ivNoChat.setImageResource(R.drawable.not_chat_icon);
				ivNoChat.setVisibility(View.VISIBLE);
			} else {
				ivNoChat.setVisibility(View.GONE);
			}
			if( customer.isMark()){
				ivMark.setBackgroundResource(R.drawable.select_mark);
				ivMark.setVisibility(View.VISIBLE);
			}else {
				ivMark.setVisibility(View.GONE);
			}
			// The sex code is mapped to a label, and an empty label hides the sex view entirely.
			String sex = ValueUtil.getSex(customer.getSex());
			if (ValueUtil.isStrEmpty(sex)) {
				tvCustomerSex.setVisibility(View.GONE);
			} else {
				tvCustomerSex.setText(sex);
				tvCustomerSex.setVisibility(View.VISIBLE);
			}
			// Age formatting is delegated to IfuUtils, which receives the TextView itself rather
			// than returning text.
			IfuUtils.getCustomerAge(tvCustomerAge,customer.getAge());
			String remark = customer.getRemark();
			String bedNo = customer.getBedNo();
			// With a bed number, the remark block and the description are mutually exclusive.
			// Without one, the description always shows, and the remark block may show alongside
			// it.
			if( !ValueUtil.isStrEmpty(bedNo)){
				tvCustomerBedNumber.setVisibility(View.VISIBLE);
				tvCustomerBedNumber.setText("床位号："+bedNo);
				if(ValueUtil.isStrNotEmpty(remark)){
					tvRemark.setText(remark);
				}
				if(customer.getRemarkNum()> 0){
					ivHasRemarkImg.setVisibility(View.VISIBLE);
				}else {
					ivHasRemarkImg.setVisibility(View.GONE);
				}
				// For example, remark "" with remarkNum 0 hides the remark block and shows the
				// description. With remarkNum 2, the block and its indicator show and the
				// description is hidden.
				if(ValueUtil.isStrEmpty(remark)&& customer.getRemarkNum() < 1){
					remarkLayout.setVisibility(View.GONE);
					if( ValueUtil.isStrNotEmpty(customer.getCustomerDesc())){
						tvCustomerDesc.setText("病情描述:  " +desc);
						tvCustomerDesc.setVisibility(View.VISIBLE);
					}else {
						// This placeholder is shown when no description exists, so the description
						// line is never blank when visible.
						tvCustomerDesc.setText("未登记信息");
						tvCustomerDesc.setVisibility(View.VISIBLE);
					}
				}else {
					remarkLayout.setVisibility(View.VISIBLE);
					tvCustomerDesc.setVisibility(View.GONE);
				}
			}else {
				tvCustomerBedNumber.setVisibility(View.GONE);
				// In this branch the description is always visible, whatever the remark state.
				if (ValueUtil.isStrNotEmpty(customer.getCustomerDesc())) {
					tvCustomerDesc.setText("病情描述:  " +desc);
					tvCustomerDesc.setVisibility(View.VISIBLE);
				}else {
					tvCustomerDesc.setText("未登记信息");
					tvCustomerDesc.setVisibility(View.VISIBLE);
				}
				if(ValueUtil.isStrNotEmpty(remark)){
					tvRemark.setText(remark);
				}
				if(customer.getRemarkNum()> 0){
					ivHasRemarkImg.setVisibility(View.VISIBLE);
				}else {
					ivHasRemarkImg.setVisibility(View.GONE);
				}
				if(ValueUtil.isStrEmpty(remark)&& customer.getRemarkNum() < 1){
					remarkLayout.setVisibility(View.GONE);
				}else {
					remarkLayout.setVisibility(View.VISIBLE);
				}
			}
		return convertView;
	}
	
	public Customer getCustomer() {
		return customer;
	}
	
	/**
	 * Replacing the customer does not touch any existing view; the change appears when the list
	 * calls getView again.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

}
