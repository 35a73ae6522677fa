/*
 * Lets the user edit a customer's alias, hospital number and bed number, and forwards typed text
 * to a caller-supplied UIListener. fillData copies the customer's values into the three fields. It
 * then either disables all three or attaches EmojiFilter limits, whose callbacks route through
 * inputEditContent to the stored listener. Only the AttributeSet constructor exists, so the view
 * can only be created by inflation or with an AttributeSet.
 */
package com.lannorix.doctor.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ValueUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*************************************************************
 * 顾客病床号条目
 */
public class HospitalBedNoView extends LinearLayout{

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Replaced on each fillData call with a non-empty customer and read by inputEditContent.
	 */
	private UIListener callback;
	
	@ViewInject(R.id.et_customer_alias)
	EditText etCustomerAlias;
	@ViewInject(R.id.et_customer_hosptial_no)
	EditText etCustomerHosptialNo;
	@ViewInject(R.id.et_customer_bed_no)
	EditText etCustomerBedNo;
	
	public HospitalBedNoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		View root = mInflater.inflate(R.layout.v_hospital_bed_no_view, this);
		x.view().inject(root);
	}
	
	/**
	 * 填充顾客病床字符串
	 * @param customer  顾客
	 * @param canEdit   是否可编辑
	 * @param l         编辑之后需要传输到回调的对象
	 */
	public void fillData(Customer customer, boolean canEdit, UIListener l){
		// An empty customer returns before callback is replaced, so an earlier listener stays in
		// effect.
		if(ValueUtil.isEmpty(customer)){
			return;
		}
		callback = l;
		//顾客代号
		String customerAlias = customer.getCustomerAlias();
		// Empty values skip setText, so a field keeps any text it already had instead of being
		// cleared.
		if(StringUtil.isNotEmpty(customerAlias)){
			etCustomerAlias.setText(customerAlias);
		} 
		//住院号
		String customerCode = customer.getCustomerCode();
		if(StringUtil.isNotEmpty(customerCode)){
			etCustomerHosptialNo.setText(customerCode);
		}
		//床铺号
		String bedNo = customer.getBedNo();
		if(StringUtil.isNotEmpty(bedNo)){
			etCustomerBedNo.setText(bedNo);
		}
		//判断是否可编辑
		if(!canEdit){
			etCustomerAlias.setEnabled(false);
			etCustomerHosptialNo.setEnabled(false);
			etCustomerBedNo.setEnabled(false);
		} else {
			//顾客代号
			EmojiFilter.addFocusLimit(mContext, etCustomerAlias, 10, new EmojiFilter.CallBackText() {
				@Override
				public void back(String text) {
					// All three fields report through the same method, so the listener receives
					// the text without knowing which field it came from.
					inputEditContent(text);
				}
			});
			//住院号
			EmojiFilter.addSelectOnFocusLimit(mContext, etCustomerHosptialNo, 10, new EmojiFilter.CallBackText() {
				@Override
				public void back(String text) {
					inputEditContent(text);
				}
			});
			//床位号
			EmojiFilter.addSelectOnFocusLimit(mContext, etCustomerBedNo, 10, new EmojiFilter.CallBackText() {
				@Override
				public void back(String text) {
					inputEditContent(text);
				}
			});
		}
	}
	
	
	/**
	 * 编辑输入框内容
	 * @param text
	 */
	private void inputEditContent(String text){
		// With no listener stored, edited text is simply dropped.
		if(ValueUtil.isEmpty(callback)){
			return;
		}
		callback.notifyUI(text);
	}
}
