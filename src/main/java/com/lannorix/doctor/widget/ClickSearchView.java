/*
 * A search bar that opens a search screen instead of searching itself. Tapping it starts
 * SearchMyCustomerActivity or SearchTemplateResultActivity, chosen by clickType, and gives the
 * template screen a from_activity string naming where the tap came from. Call setOnClickType or
 * setSearchParams before the tap; clickType defaults to MY_CUSTOMER. Only the SEND_TEMPLATE case
 * uses the customer, template and fromType passed to setSearchParams.
 */
package com.lannorix.doctor.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.customer.SearchMyCustomerActivity;
import com.lannorix.doctor.activity.home.template.SearchTemplateResultActivity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Template;

public class ClickSearchView extends LinearLayout implements View.OnClickListener{

	public enum ClickSearchType{
		MY_CUSTOMER,TEMPLATE_SEARCH,SEND_TEMPLATE,TEMPLATE_GROUP,TEAM_TEMPLATE_SEARCH,;
	}
	
	private Context context;
	private LayoutInflater inflater;

	private LinearLayout button;
	
	/**
	 * With this default, a view placed without any setup opens the customer search.
	 */
	private ClickSearchType clickType = ClickSearchType.MY_CUSTOMER;
	
	private Customer customer;
	private Template template;
	private int fromType;
	
	public ClickSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);//加载布局文件
	}

	public void setOnClickType(ClickSearchType clickType){
		this.clickType = clickType;//传进来从哪个页面进入的
	}
	
	/**
	 * Sets all four values together; the three extras are read only for SEND_TEMPLATE.
	 */
	public void setSearchParams(ClickSearchType clickType, int fromType,Customer customer, Template template){//判断先进哪个查询界面
		this.clickType =clickType;
		this.customer = customer;
		this.template = template;
		this.fromType = fromType;
	}
	
	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_click_seach, this);
		button = (LinearLayout) findViewById(R.id.searchButton);
		button.setOnClickListener(this);
	} 
	
	@Override
	public void onClick(View v) {//选择查询界面
		// A new bundle is made on each click, so extras from an earlier tap never carry into the
		// next.
		Bundle bundle = new Bundle();
		switch (v.getId()){
		case R.id.searchButton:
			// A null clickType makes the tap do nothing.
			if (clickType == null) {//如果是空就直接返回
				return;
			}
			Intent intent;
			switch (clickType) {
			// 跳转到我的病患界面
			case MY_CUSTOMER:
				intent = new Intent(context, SearchMyCustomerActivity.class);
				// NEW_TASK lets startActivity work when the context is not an Activity;
				// EXCLUDE_FROM_RECENTS keeps the search screen out of the recent apps list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// The bundle is empty here, so the customer search receives no extras.
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			// 跳转到我的模板界面
			case TEMPLATE_SEARCH:
				bundle.putString("from_activity", "PersonalTemplate");
				intent = new Intent(context,SearchTemplateResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			// 跳转到团队模板界面
			case TEAM_TEMPLATE_SEARCH:
				bundle.putString("from_activity", "teamTemplate");
				intent = new Intent(context,SearchTemplateResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			// 跳转到发送模板界面
			case SEND_TEMPLATE:
				bundle.putString("from_activity", "sendtemplate");
				// Customer and template go in as Serializable extras and are null if
				// setSearchParams was never called; fromType is then 0.
				bundle.putSerializable("model", this.customer);
				bundle.putSerializable("template", this.template);
				bundle.putInt("fromType", this.fromType);
				intent = new Intent(context,SearchTemplateResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			// 跳转到分组管理界面
			case TEMPLATE_GROUP:
				// Group management reuses the template search screen and is told apart by
				// "AddTemplate".
				bundle.putString("from_activity", "AddTemplate");
				intent = new Intent(context, SearchTemplateResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			default:
				break;
			}
			break;
		}
	}
	
}
