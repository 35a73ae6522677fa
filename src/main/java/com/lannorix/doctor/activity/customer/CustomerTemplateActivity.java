/*
 * Shows the templates a customer can be given, either as a new plan or as a replacement when a
 * template id arrives in the extras. initData sends two requests at once: one for the user's
 * templates and one for the customer's plan records. Each success runs doCheckTemplateActive. It
 * keeps templates whose status matches the canUse value and drops any template already in the
 * records. The result goes into tempList, which feeds the adapter and the search view. The
 * responses can arrive in either order, so filtering runs again when the records come in.
 */
package com.lannorix.doctor.activity.customer;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.adapter.CustomerTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.activity.home.template.view.SearchResultView;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.XListView.IXListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CustomerTemplateActivity extends BaseActivity {
	
	
	@ViewInject(R.id.template_list)
	XListView lvTemplate;

	@ViewInject(R.id.search_key_view)
	SearchKeyView searchView;
	@ViewInject(R.id.no_result_view)
	SearchResultView searchNoResultView;
	
	@ViewInject(R.id.ll_no_data)
	LinearLayout llNoTemplate;
	@ViewInject(R.id.tv_lv_no_data_tips)
	private TextView tvNoTemplate;
	
	
	CustomerTemplateAdapter adapter;
	Template selectTemp = null;//你选择的一个模板
	Template oldTemplate = null;
	/**
	 * Zero means add mode. Bundle.getInt also returns 0 when the key is missing.
	 */
	private int oldTemplateId =0;// 如果是有一个的方案，先查出來
	/**
	 * Holds the rows on screen. A search replaces it with its matches, so item clicks index into
	 * whatever is currently shown.
	 */
	List<Template> tempList;
	Customer customer;
	List<CustomerRecord> recordList = null;
	/**
	 * Stays null until the first template response arrives. A records response that lands earlier
	 * therefore filters nothing and shows the empty state until the templates arrive.
	 */
	List<Template> allTempList = null;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_template);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn,"新增方案");
	}

	@Override
	protected void registerEvents() {

		searchNoResultView.setVisibility(View.GONE);
		
		// Only page 1 is ever requested, so only pull-to-refresh is enabled.
		lvTemplate.setPullLoadEnable(false);
		lvTemplate.setPullRefreshEnable(true);
		lvTemplate.setNoMoreDataContent(R.string.no_more_data);
		lvTemplate.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Clears the selection and reshows search only if rows already exist. The list
				// itself is always refetched.
				if(ValueUtil.isListNotEmpty(tempList)) {
					searchView.setVisibility(View.VISIBLE);
					selectTemp = null;
				}
				getMyAllTemplateList();
			}
			
			@Override
			public void onLoadMore() {
				// Paging is disabled, so this only ends a refresh that is still spinning.
				lvTemplate.stopRefresh();
			}
		});
		
		lvTemplate.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DataAnalysisManager.recordEvent("Doctor_CustomerTemplatePre_ItemClick");
				try {
					// The row index is shifted down by one. A failed lookup, such as an
					// out-of-range index, is caught and only printed.
					Template template = tempList.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("modelkey", template);
					// Passes the Template object, not the id. It is null in add mode or when no
					// fetched template matched oldTemplateId.
					bundle.putSerializable("templateId", oldTemplate);
					bundle.putSerializable("customerInfo" , customer);
					startCOActivity(TemplateSelectPointActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(ValueUtil.isNotEmpty(bundle)) {
			oldTemplateId = bundle.getInt("templateId");		
			customer = (Customer) bundle.getSerializable("customerInfo");
		}
		String tips = "";
		// Replace mode gets its own title and a two-line empty-state message.
		if(oldTemplateId != 0){
			initTitleSyle(TitleSyle.LeftBtn,"替换方案");
			tips = getString(R.string.tips_change_tamplt_choose) + "\n" +getString(R.string.tips_no_can_use_tamplt_map);
		}else{
			initTitleSyle(TitleSyle.LeftBtn,"新增方案");
			tips += getString(R.string.tips_no_can_use_tamplt);
		}
		tvNoTemplate.setText(tips);
		tempList = new ArrayList<>();
		// Binds an empty list first so the screen renders before either request returns.
		adapter = new CustomerTemplateAdapter(this, tempList);
		lvTemplate.setAdapter(adapter);
		
		DialogUtils.waitDialog(this);
		
		getMyAllTemplateList();
		
		doGetCustomerRecordData();//查询客户的选定方案
	}
	
	/**
	 * 网络请求  我的所有的方案
	 */
	final void getMyAllTemplateList() {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateEntity param = new TemplateEntity();
			param.setToken(token);
			param.setPage(1);
			param.setTempName("");
			param.setType("1");

			// Asks for page 1 with an empty name filter, so no name-based narrowing is requested.
			dao.templateList(146, param,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							// The parsed list is read back from TemplateData rather than from the
							// callback.
							allTempList = TemplateData.getMyTemplateList();
							doCheckTemplateActive(allTempList);
						}

						@Override
						public void onFailed(ErrorResponse message) {
							stopRefreshListView();
							ToastHelper.showToast(message.getResDesc());
						}

						@Override
						public void loginAgain() {
							stopRefreshListView();
							openLoginAct();
						}
					});
		}
	}	
	
	/**
	 * 查询客户的方案记录
	 */
	private void doGetCustomerRecordData() {		
		String token = UserData.instance().getToken();
		if(!ValueUtil.isStrEmpty(token)) {
			// Builds the id string by concatenating an empty string with the id.
			String customerId = "" + customer.getCustomerId();
			dao.customerExtHospitalList(151, customerId,
					new ResponseResultListener() {
						@Override
						public void onSuccess() {
							recordList = CustomerRecordData.getCustomerRecordList();
							//判断客户  方案
							if(ValueUtil.isListNotEmpty(recordList)) {
								doCheckTemplateActive(allTempList);
							}
						}
						@Override
						public void onFailed(ErrorResponse message) {
							ToastHelper.showToast(message.getResDesc());
						}
						@Override
						public void loginAgain() {
							openLoginAct();
						}
					});
		}
	}
	
	/**
	 * 处理拿到的模板list的正常的模板
	 */
	protected void doCheckTemplateActive(List<Template> allTempList) {
		List<Template> tempActiveList = new ArrayList<Template>();
		//将正常的   ---------->   tempActiveList
		if(ValueUtil.isListNotEmpty(allTempList)) {
			for (Template temp : allTempList) {
				String status = temp.getStatus();
				// Calling equals on the constant means a null status is simply skipped.
				if(BundleKey.ActiveStatus.canUse.getValue().equals(status)) {
					tempActiveList.add(temp);
				}
				// allTempList 中查找到了你自己的方案
				if(temp.getId() == oldTemplateId) {
					oldTemplate = temp;
				}
			}
		}
		deleteMyAllTemplateRecord(tempActiveList);
	}

	/**
	 * 在正常的列表中 过滤掉客户已经选定的方案
	 */
	private void deleteMyAllTemplateRecord(List<Template> tempActiveList) {
		// A fresh list each time drops any search results that were shown before.
		tempList = new ArrayList<>();
		if(ValueUtil.isListNotEmpty(tempActiveList)) { //如果这里都是空的话就没意义了
	
			if (ValueUtil.isListNotEmpty(recordList)) { // 如果客户的方案为空，直接全部增加，如果是有是需要过滤的
				for (Template Atemp : tempActiveList) { //正常的
					int isTemplateId = Atemp.getId();
					boolean isAdd = true;
					// Any record with the same templateId excludes the template. For example,
					// active ids 3, 5 and 7 with one record for 5 leave 3 and 7.
					for (CustomerRecord record : recordList) {
						if (isTemplateId == record.getTemplateId()) {
							isAdd = false;
						}
					}
					if (isAdd) {
						tempList.add(Atemp);
					}
				}
			} else {
				tempList.addAll(tempActiveList);
			}
		}
		//别忘了给list  评置
		if(ValueUtil.isListNotEmpty(tempList)) {// 有方案
			// The search view is given the new list only when it is non-empty.
			setSearchTemplateData();
			lvTemplate.setVisibility(View.VISIBLE);
			llNoTemplate.setVisibility(View.GONE);
		} else {//没方案
			lvTemplate.setVisibility(View.GONE);
			llNoTemplate.setVisibility(View.VISIBLE);
		}
		// Runs in both branches, so the refresh indicator always stops and the adapter receives
		// the new tempList.
		updateUI();
	}

	@Override
	protected void resumeData() {

	}
	
	/**
	 * 刷新UI
	 */
	protected void updateUI() {
		stopRefreshListView();
		if (adapter == null) {
			adapter = new CustomerTemplateAdapter(this, tempList);
			lvTemplate.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(tempList);
		}
		searchNoResultView.setVisibility(View.GONE);
	}
		
	/**
	 * 设置搜索模板，刷新列表
	 */
	private void setSearchTemplateData() {
		searchView.setTemplateSearch(SearchKeyView.SearchType.addTemplate,tempList,
			new SearchKeyListener() {
				
				@Override
				public void searchTemplate(List<Template> templatList) {
					// Results are ignored while the search view is hidden.
					if(searchView.isShown()){
						// An empty result shows the no-result view and hides the list, but keeps
						// tempList so clearing the search can still use it.
						if(ValueUtil.isListEmpty(templatList)) {
							searchNoResultView.setVisibility(View.VISIBLE);
							lvTemplate.setVisibility(View.GONE);
						} else {
							searchNoResultView.setVisibility(View.GONE);
							lvTemplate.setVisibility(View.VISIBLE);
							// Matching rows replace tempList and a new adapter is built, so later
							// clicks resolve against the filtered rows.
							tempList=templatList;
							adapter = new CustomerTemplateAdapter(CustomerTemplateActivity.this, tempList);
							lvTemplate.setAdapter(adapter);
							lvTemplate.updateLoadEnableByPage(1, 1);
							selectTemp = null;
						}
						llNoTemplate.setVisibility(View.GONE);
					}
				}
				// This screen searches templates only, so the other search callbacks do nothing.
				@Override
				public void searchProjectHosptial(List<ProjectHospital> ProjectHospitalList) {
				}
				@Override
				public void searchProjectDoctor(List<UserInfo> ProjectDoctorList) {
				}
				@Override
				public void searchNewCustomer(List<Customer> newCustomerList) {
				}
				@Override
				public void searchGroupCustomer(List<TemplateCustomer> groupList) {
				}
				@Override
				public void searchTemplateGroup(List<TemplateGroup> templateGroupList) {
				}
		});
	}
	
	/**
	 * Called on every finishing path of the template request so the pull-to-refresh header never
	 * stays open.
	 */
	final void stopRefreshListView() {
		lvTemplate.stopRefresh();
	}

}
