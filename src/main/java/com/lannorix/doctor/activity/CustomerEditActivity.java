/*
 * Lets the user mark several customers in a list and then either delete them or assign them all to
 * one template, switching between an ungrouped list and a grouped list. The flag selectUnGroup
 * decides which CustomerData list updateUI loads and which tab setCurrentShowView highlights. The
 * shared listener flips that flag, and item clicks toggle each Customer's selected state inside
 * customerList. Delete and group actions first check that at least one customer is selected, then
 * collect the selected customer IDs and send them through dao. Success closes the screen, and only
 * the grouping path also sets a result.
 */
package com.lannorix.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CustomerEditAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.TemplateData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.entity.DelCustomerEntity;
import com.lannorix.doctor.domain.entity.MoreGroupCustomerEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.CustomerGroupDialog;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditActivity extends BaseActivity {

	@ViewInject(R.id.lvCustomer)
	private XListView lvCustomer;
	@ViewInject(R.id.tvNoGroup)
	private TextView tvNoGroup;
	@ViewInject(R.id.ivNoGroup)
	private ImageView ivNoGroup;
	@ViewInject(R.id.tvHasGroup)
	private TextView tvHasGroup;
	@ViewInject(R.id.ivHasGroup)
	private ImageView ivHasGroup;
	@ViewInject(R.id.noGroupLayout)
	private LinearLayout noGroupLayout;
	@ViewInject(R.id.hasGroupLayout)
	private LinearLayout hasGroupLayout;
	@ViewInject(R.id.tvGroupCustomer)
	private TextView tvGroupCustomer;
	@ViewInject(R.id.tvDeleteCustomer)
	private TextView tvDeleteCustomer;

	private List<Customer> customerList;
	private CustomerEditAdapter adapter;
	/**
	 * Starts true, but initData overwrites it from the "customerGroup" extra when extras are
	 * present; finished() sends it back under the "deleteCustomer" key.
	 */
	private boolean selectUnGroup = true;// 是否选中未分组
	/**
	 * Templates offered in the group dialog; a null or empty list blocks grouping and shows a
	 * toast instead.
	 */
	private List<Template> tempList;

	/**
	 * Shared by both tabs and both action buttons. Every path that does not return early ends in
	 * updateUI(), which reloads customerList for the current tab.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			boolean isSelect;
			switch (id) {
			case R.id.noGroupLayout:// 未分组
				selectUnGroup = true;
				setCurrentShowView();
				break;
			case R.id.hasGroupLayout:// 已分组
				selectUnGroup = false;
				setCurrentShowView();
				break;
			// One selected customer is enough to pass the check. The early return also skips the
			// updateUI call at the end of onClick.
			case R.id.tvDeleteCustomer:

				isSelect = false;
				for(Customer each : customerList){
					if(each.isSelected()){
						isSelect = true;
					}
				}
				if(!isSelect){
					ToastHelper.showToast("请先选择要删除的病人!");
					return;
				}
				
				deleteCustomer();
				break;
			// Same selection check as delete, so the group dialog opens only when at least one
			// customer is chosen.
			case R.id.tvGroupCustomer:
				isSelect = false;
				for(Customer each : customerList){
					if(each.isSelected()){
						isSelect = true;
					}
				}
				if(!isSelect){
					ToastHelper.showToast("请先选择要分类的病人!");
					return;
				}
				showGroupDialog();
				break;
			default:
				break;

			}
			// Runs after a tab switch, and also right after the delete or group request has been
			// issued.
			updateUI();
		}
	};

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_edit);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_my_customer);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		noGroupLayout.setOnClickListener(listener);
		hasGroupLayout.setOnClickListener(listener);
		tvDeleteCustomer.setOnClickListener(listener);
		tvGroupCustomer.setOnClickListener(listener);
		lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header row has position 0, so tapping it gives index -1; get then throws,
				// and the catch swallows it, leaving every selection unchanged.
				try {
					// 列表带有头部，位置需减一
					Customer data = customerList.get(position - 1);
					final boolean isSelect = data.isSelected();
					data.setSelected(!isSelect);
					// The flag is toggled on the list's own objects, so the later delete or group
					// pass over customerList sees the new value.
					adapter.notifyDataSetChanged(customerList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Pull-to-refresh and load-more load nothing here; both stop their indicators at once.
		lvCustomer.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				lvCustomer.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				lvCustomer.stopLoadMore();
			}
		});

		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Applies the tab highlight that matches the current value of selectUnGroup.
		setCurrentShowView();
	}

	/**
	 * 分组弹窗
	 */
	protected void showGroupDialog() {
		// The dialog lists the templates, and its listener receives the chosen index as object[0].
		// A missing or non-Integer value is caught and printed instead of grouping.
		if (ValueUtil.isListEmpty(tempList)) {
			ToastHelper.showToast("请先到“我的方案”中添加方案,才能给病人分组哦！");
		} else {
			final CustomerGroupDialog dialog = new CustomerGroupDialog(this);
			dialog.show(tempList);
			dialog.setUIlistener(new UIListener() {

				@Override
				public void notifyUI(Object... object) {
					try {
						int position = (Integer) object[0];
						doCustomerGroup(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 分组
	 * 
	 * @param position
	 */
	protected void doCustomerGroup(int position) {
		// position must be a valid index into tempList. Nothing is sent when there is no token or
		// no customer is selected. For example, selecting customers 3 and 7 and picking the
		// template at position 1 sends IDs [3, 7] with that template's id and name.
		if (!ValueUtil.isListEmpty(tempList)) {
			String token = UserData.instance().getToken();
			if (!ValueUtil.isStrEmpty(token)) {
				Template temp = tempList.get(position);
				int templateId = temp.getId();
				String name = temp.getTemplateName();
				final ArrayList<Integer> ids = new ArrayList<Integer>();
				for (Customer each : customerList) {
					final boolean isSelect = each.isSelected();
					final int id = each.getCustomerId();
					if (isSelect) {
						ids.add(id);
					}
				}
				if (!ValueUtil.isListEmpty(ids)) {
					MoreGroupCustomerEntity entity = new MoreGroupCustomerEntity();
					entity.setToken(token);
					entity.setCustomers(ids);
					entity.setTemplateId(templateId);
					entity.setTemplateName(name);
					dao.moreGroupCustomers(128, entity,
							new ResponseResultListener() {

								@Override
								public void onSuccess() {
									ToastHelper.showToast("病人分组成功!");
									// finished() reports RESULT_OK before closing, unlike the
									// delete path.
									finished();
								}

								@Override
								public void onFailed(String error) {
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

	/**
	 * 删除病人
	 */
	protected void deleteCustomer() {
		// Collects the IDs of all selected customers in list order and sends them in one request.
		// With no token, an empty list, or nothing selected, the method does nothing.
		String token = UserData.instance().getToken();

		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isListEmpty(customerList)) {
			final ArrayList<Integer> ids = new ArrayList<Integer>();
			for (Customer each : customerList) {
				final boolean isSelect = each.isSelected();
				final int id = each.getCustomerId();
				if (isSelect) {
					ids.add(id);
				}
			}
			if (!ValueUtil.isListEmpty(ids)) {
				DelCustomerEntity entity = new DelCustomerEntity();
				entity.setToken(token);
				entity.setIds(ids);
				dao.deleteCustomers(127, entity, new ResponseResultListener() {

					@Override
					public void onSuccess() {
						ToastHelper.showToast("删除病人成功！");
						// Closes with plain finish(), so no result intent is set on this path.
						finish();
					}

					@Override
					public void onFailed(String error) {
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

	/**
	 * Returns RESULT_OK with the current tab flag in the bundle, then closes the screen.
	 */
	protected void finished() {
		final Intent resultIntent = new Intent();
		final Bundle bundle = new Bundle();
		bundle.putBoolean("deleteCustomer", selectUnGroup);
		resultIntent.putExtras(bundle);
		this.setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void initData() {
		// Without extras, the default value of true keeps the ungrouped tab.
		final Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			selectUnGroup = bundle.getBoolean("customerGroup");
		}
		tempList = TemplateData.getMyTemplateList();
		updateUI();
	}

	/**
	 * Called after every click, so customerList is replaced with the list returned by CustomerData
	 * each time. The adapter is created only once and is afterwards just handed the new list.
	 */
	protected void updateUI() {
		if (selectUnGroup) {
			customerList = CustomerData.getUngoupCustomerList();
		} else {
			customerList = CustomerData.getGoupCustomerList();
		}
		if (ValueUtil.isEmpty(adapter)) {
			adapter = new CustomerEditAdapter(customerList);
			lvCustomer.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(customerList);
		}
	}

	@Override
	protected void resumeData() {

	}

	/**
	 * 设置当前显示界面
	 */
	private void setCurrentShowView() {
		// Exactly one tab is marked selected, with the pressed icon and color c7; the other tab
		// gets the normal icon and color c2.
		if (selectUnGroup) {// 未分组
			noGroupLayout.setSelected(true);
			ivNoGroup.setImageResource(R.drawable.ic_no_group_press);
			tvNoGroup.setTextColor(getResources().getColor(R.color.c7));
			hasGroupLayout.setSelected(false);
			ivHasGroup.setImageResource(R.drawable.ic_has_group_normal);
			tvHasGroup.setTextColor(getResources().getColor(R.color.c2));
		} else {// 已分组
			noGroupLayout.setSelected(false);
			ivNoGroup.setImageResource(R.drawable.ic_no_group_normal);
			tvNoGroup.setTextColor(getResources().getColor(R.color.c2));
			hasGroupLayout.setSelected(true);
			ivHasGroup.setImageResource(R.drawable.ic_has_group_press);
			tvHasGroup.setTextColor(getResources().getColor(R.color.c7));
		}
	}

}
