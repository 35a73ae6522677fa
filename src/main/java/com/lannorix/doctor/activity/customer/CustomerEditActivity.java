/*
 * Lets the user pick customers from a list, then either delete them or assign them to one of their
 * templates, with two tabs whose highlight follows selectUnGroup. installViews inflates the layout
 * and binds the annotated views, registerEvents attaches the click, row and title-bar listeners
 * and paints the tabs, and initData reads the incoming flag and loads tempList. Tapping a row
 * flips that customer's selected flag. The delete and group buttons first require at least one
 * selected customer, then send the selected ids with the user's token through dao. Each success
 * shows a toast and closes the screen.
 */
package com.lannorix.doctor.activity.customer;

import com.renbenix.toolslib.http.ErrorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CustomerEditAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.to.DeleteCustomer;
import com.lannorix.doctor.bean.to.CustomerGroupEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.XListView.IXListViewListener;
import com.lannorix.doctor.view.CustomerGroupDialog;
import android.text.TextUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理病人
 */
public class CustomerEditActivity extends BaseActivity {
	/**
	 * Redrawn from customerList each time a row is toggled, so the checkmarks follow each
	 * Customer's selected flag.
	 */
	CustomerEditAdapter adapter;
	List<Customer> customerList = new ArrayList<Customer>();

	@ViewInject(R.id.lvCustomer)
	XListView lvCustomer;
	@ViewInject(R.id.noGroupLayout) private LinearLayout			noGroupLayout;
	@ViewInject(R.id.ivNoGroup)		private ImageView				ivNoGroup;
	@ViewInject(R.id.tvNoGroup)		private TextView				tvNoGroup;
	@ViewInject(R.id.hasGroupLayout)private LinearLayout			hasGroupLayout;
	@ViewInject(R.id.ivHasGroup)	private ImageView				ivHasGroup;
	@ViewInject(R.id.tvHasGroup)	private TextView				tvHasGroup;
	@ViewInject(R.id.tvGroupCustomer)private TextView				tvGroupCustomer;
	@ViewInject(R.id.tvDeleteCustomer)private TextView				tvDeleteCustomer;
	
	/**
	 * Loaded from TemplateData in initData. Positions returned by the group dialog index straight
	 * into this list.
	 */
	private List<Template> tempList;
	
	/**
	 * True highlights the first tab and false the second. Tab clicks and the incoming
	 * "customerGroup" extra both change it, and finished() returns it to the caller.
	 */
	boolean selectUnGroup = true;
	

	@Override
	protected void installViews() {
		setContentView(R.layout.ac_customer_edit);
		// Must follow setContentView so the @ViewInject fields can be found in the inflated
		// layout; registerEvents uses those fields.
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, R.string.manage_customers);
	}

	@Override
	protected void registerEvents() {
		noGroupLayout.setOnClickListener(listener);
		hasGroupLayout.setOnClickListener(listener);
		tvDeleteCustomer.setOnClickListener(listener);
		tvGroupCustomer.setOnClickListener(listener);

		lvCustomer.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Subtracts one, so list position 1 maps to customerList index 0. A position
					// with no matching entry throws here and is only logged by the catch.
					Customer mCustomer = customerList.get(position - 1);
					boolean selected = !mCustomer.isSelected();
					mCustomer.setSelected(selected);
					adapter.notifyDataSetChanged(customerList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lvCustomer.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh and load-more only reset the widget's header and footer; neither
				// reloads customers.
				lvCustomer.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				lvCustomer.resetFooter();
			}
		});

		mTitleBar.setLeftBtnOnclick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Paints both tabs from the current selectUnGroup value.
		setCurrentShowView();
		
	}

	protected void showGroupDialog() {
		// A null or empty template list shows a hint instead of the dialog, because there is
		// nothing to assign customers to.
		if(ValueUtil.isListEmpty(tempList)){
			ToastHelper.showToast("请先到“我的方案”中添加方案,才能给病人分组哦！");
		}else{
			CustomerGroupDialog cgd = new  CustomerGroupDialog(this);
			cgd.show(tempList);
			cgd.setUIlistener(new UIListener() {
				@Override
				public void notifyUI(Object... args) {
					try {
						// The dialog reports the chosen template's index as args[0]. A missing or
						// non-Integer argument throws and is logged.
						int pos = (Integer) args[0];
						doCustomerGroup(pos);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}



	/**
	 * 病人分组
	 * @param pos
	 */
	protected void doCustomerGroup(int pos) {
		// Returns without any message if there are no templates, no token or no selected
		// customers.
		if(!ValueUtil.isListEmpty(tempList)){
			String token = UserData.instance().getToken();
			if(!ValueUtil.isStrEmpty(token)){
				Template template = tempList.get(pos);
				int templateId = template.getId();
				String templateName = template.getTemplateName();
				ArrayList<Integer> ids = new ArrayList<Integer>();
				for(Customer c:customerList){
					boolean slelect = c.isSelected();
					int customerId = c.getCustomerId();
					if(slelect){
						ids.add(customerId);
					}
				}
				if(!ValueUtil.isListEmpty(ids)){
					CustomerGroupEntity reqEntity = new CustomerGroupEntity();
					reqEntity.setToken(token);
					// Ids are joined with commas, so selected customers 3 and 7 become "3,7".
					reqEntity.setCustomerId(TextUtils.join(",", ids));
					reqEntity.setTemplateId("" + templateId);
					reqEntity.setTemplateName(templateName);
					dao.confirmCustomerGroup(OperateCode.MORE_GROUP_CUSTOMER, reqEntity,new ResponseResultListener() {

						@Override
						public void onSuccess() {
							ToastHelper.showToast("病人分组成功!");
							// Unlike a successful delete, this path sets a result intent before
							// closing.
							finished();
						}

						@Override
						public void onFailed(ErrorResponse msg) {
							ToastHelper.showToast("病人分组失败!");
						}

						@Override
						public void loginAgain() {
							openLoginAct();
						}
					});
				}
			}
		}
		
	}



	protected void deleteCustomer() {
		String token = UserData.instance().getToken();
		// Requires both a non-empty token and a non-empty customerList, and returns quietly
		// otherwise.
		if(!ValueUtil.isStrEmpty(token) && !ValueUtil.isListEmpty(customerList)){
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for(Customer c:customerList){
				boolean slelect = c.isSelected();
				int customerId = c.getCustomerId();
				if(slelect){
					ids.add(customerId);
				}
			}
			if(!ValueUtil.isListEmpty(ids)){
				DeleteCustomer reqEntity = new DeleteCustomer();
				reqEntity.setToken(token);
				reqEntity.setCustomerIds(TextUtils.join(",", ids));
				dao.deleteNewCustomers(OperateCode.DELETE_CUSTOMER, reqEntity,new ResponseResultListener() {
					
					@Override
					public void onSuccess() {
						ToastHelper.showToast("删除病人成功！");
						// Closes with finish() alone, so no result intent is set on this path.
						finish();
					}
					
					@Override
					public void onFailed(ErrorResponse msg) {
						ToastHelper.showToast("删除病人失败！");
					}

					@Override
					public void loginAgain() {
						openLoginAct();
					}
				});
			}
		}
	}



	protected void finished() {
		Intent intent = new Intent();
		Bundle buble = new Bundle();
		// Sends the current tab flag back under the key "deleteCustomer".
		buble.putBoolean("deleteCustomer", selectUnGroup);
		intent.putExtras(buble);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	
	@Override
	protected void initData() {
		
		Bundle buble = getIntent().getExtras();
        if(ValueUtil.isNotEmpty(buble))
        {
        	// Bundle.getBoolean returns false when the key is absent, so a bundle without
        	// "customerGroup" selects the second tab.
        	selectUnGroup = buble.getBoolean("customerGroup");
        }
        
        // Templates come from local data, not from a request, so this value is fixed when the
        // screen opens.
        tempList = TemplateData.getMyTemplateList();
        
		updateUI();
	}

	@Override
	protected void resumeData() {
		
	}

	/**
	 * 更新界面
	 */
	protected void updateUI() {
		
	}
	
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.noGroupLayout:
				selectUnGroup = true;
				setCurrentShowView();
				break;
			case R.id.hasGroupLayout:
				selectUnGroup = false;
				setCurrentShowView();
				break;
			// Scans every customer even after finding a selected one. With none selected it shows
			// a toast and returns, which also skips the updateUI call at the end.
			case R.id.tvDeleteCustomer: {//删除病人
				boolean anySelected = false;
				for (Customer customer : customerList) {
					boolean selected = customer.isSelected();
					if(selected){
						anySelected = true;
					}
				}
				if(!anySelected){
					ToastHelper.showToast("请先选择要删除的病人!");
					return;
				}
				deleteCustomer();
				break;
			}
			// Uses the same selection check as delete, and only then opens the template dialog,
			// which may still refuse if tempList is empty.
			case R.id.tvGroupCustomer: {//分组
				boolean anySelected = false;
				for (Customer customer : customerList) {
					boolean selected = customer.isSelected();
					if(selected){
						anySelected = true;
					}
				}
				if(!anySelected){
					ToastHelper.showToast("请先选择要分类的病人!");
					return;
				}
				showGroupDialog();
				break;
			}
			default:
				break;
			}
			// Runs after tab switches and successful button checks, but not after the early
			// returns above.
			updateUI();
		}
	};
	
	/**
	 * With selectUnGroup true, the first tab gets the selected dot and the accent color and the
	 * second tab is dimmed. Otherwise the drawables and colors are swapped.
	 */
	final void setCurrentShowView(){
		if(selectUnGroup){
			noGroupLayout.setSelected(true);
			ivNoGroup.setImageResource(R.drawable.tab_dot_select);
			tvNoGroup.setTextColor(getResources().getColor(R.color.app_action));
			
			hasGroupLayout.setSelected(false);
			ivHasGroup.setImageResource(R.drawable.tab_dot_noral);
			tvHasGroup.setTextColor(getResources().getColor(R.color.app_work_text_color_day_vip_icon));
		}else{
			noGroupLayout.setSelected(false);
			ivNoGroup.setImageResource(R.drawable.tab_dot_select_not);
			tvNoGroup.setTextColor(getResources().getColor(R.color.app_work_text_color_day_vip_icon));
			
			hasGroupLayout.setSelected(true);
			ivHasGroup.setImageResource(R.drawable.tab_dot_noral_select);
			tvHasGroup.setTextColor(getResources().getColor(R.color.app_action));
		}
	}

}
