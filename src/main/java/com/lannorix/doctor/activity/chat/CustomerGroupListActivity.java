/*
 * Shows a doctor's patients on a chat screen under two tabs: ungrouped patients as a flat list,
 * and grouped patients listed under a header for each template. Pages are fetched with
 * dao.requestCustomerList. The callbacks carry no data, so updateUI reads the latest lists and
 * page counters from CustomerData and rebuilds the list adapter. The flag selectUnGroup chooses
 * the active tab, and each tab keeps its own page index and page count. A tab change goes from
 * TypeTabView through changeCurrentTabView, while the search box swaps in results for whichever
 * tab is active.
 */
package com.lannorix.doctor.activity.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CustomerAdapter;
import com.lannorix.doctor.adapter.GroupAdapter;
import com.lannorix.doctor.adapter.groupcustomer.GroupCustomer;
import com.lannorix.doctor.adapter.groupcustomer.GroupItem;
import com.lannorix.doctor.adapter.groupcustomer.GroupTemplate;
import com.lannorix.doctor.adapter.groupcustomer.GroupTemplateInfo;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.BundleKey.ViewType;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.ProjectHospital;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplateCustomer;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.SearchKeyView;
import com.lannorix.doctor.view.SearchKeyView.SearchType;
import com.lannorix.doctor.view.SearchResultView;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.TypeTabView;
import com.lannorix.doctor.view.XListView;
import com.lannorix.doctor.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天 我的病友---病患 页面
 */
public class CustomerGroupListActivity extends BaseActivity {

	/**
	 * These fields are filled by ButterKnife.inject in installViews and stay null until then.
	 */
	@InjectView(R.id.searchView) SearchKeyView searchView;
	@InjectView(R.id.tab_customer) TypeTabView tabCustomer;
	@InjectView(R.id.tv_customer_count) TextView tvCustomerCount;
	@InjectView(R.id.new_customer_layout) LinearLayout newCustomerLayout;
	// 病友列表
	@InjectView(R.id.lv_customer) XListView lvCustomer;
	@InjectView(R.id.customer_layout) LinearLayout customerLayout;
	@InjectView(R.id.search_no_result_view) SearchResultView searchNoResultView;
	@InjectView(R.id.iv_no_customer) ImageView ivNoCustomer;
	@InjectView(R.id.tv_no_customer) TextView tvNoCustomer;
	@InjectView(R.id.ll_no_customer) LinearLayout llNoCustomer;
	@InjectView(R.id.title) Titlebar title;
	
	private Context context;
	private String token;
	/**
	 * Holds the current ungrouped list; updateUI replaces it with the list from CustomerData
	 * rather than filling it.
	 */
	private List<Customer> customerList;
	CustomerAdapter adapter;
	GroupAdapter groupAdapter;
	/**
	 * viewType and selectUnGroup must agree; setCurrentShowView derives viewType and searchType
	 * from selectUnGroup.
	 */
	ViewType viewType = ViewType.ChatGroupCustomer; 
	boolean selectUnGroup = false;
	/**
	 * Page indexes start at 1, and page counts stay 0 until updateUI copies them from
	 * CustomerData.
	 */
	int noGroupIndex = 1;
	int noGroupAllPageCount = 0;
	int hasGroupIndex = 1;
	int hasGroupAllPageCount = 0;
	private SearchType searchType = SearchType.groupCustomer;
	List<GroupItem> groupList;
	/**
	 * List position restored after each adapter rebuild: set to 0 on refresh or tab change, and to
	 * the first visible row on load-more.
	 */
	int selectPosition = 0;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_customer_group_list);
		context = this;
		// Must follow setContentView, since injection looks the views up in the layout just set.
		ButterKnife.inject(this);
		title.setVisibility(View.GONE);
		initTitleSyle(TitleSyle.LeftBtn, R.string.chat);
	}

	@Override
	protected void registerEvents() {
		newCustomerLayout.setVisibility(View.GONE);
		lvCustomer.setPullLoadEnable(false);
		lvCustomer.setPullRefreshEnable(true);
		lvCustomer.setNoMoreDataContent(R.string.no_more_data);
		lvCustomer.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh restarts only the active tab at page 1 and scrolls back to
				// the top.
				selectPosition = 0;
				if (selectUnGroup) {
					noGroupIndex = 1;
					getUnGroupCustomerList();
				} else {
					hasGroupIndex = 1;
					getHasGroupCustomerList();
				}
				searchView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadMore() {
				// Keeping the first visible row lets updateUI put the list back there after the
				// new adapter is set.
				selectPosition = lvCustomer.getFirstVisiblePosition();
				if (selectUnGroup) {
					 // On the last page no request is sent and the loading indicator is only
					 // stopped; for example, index 3 with a count of 3 stops here.
					 if (noGroupIndex == noGroupAllPageCount) {
						stopRefreshListView();
					} else {
						noGroupIndex++;
						getUnGroupCustomerList();
					}
				} else {
					 if (hasGroupIndex == hasGroupAllPageCount) {
						stopRefreshListView();
					} else {
						hasGroupIndex++;
						getHasGroupCustomerList();
					}
				}
			}
		});
		// selectUnGroup is still false at this point, so the grouped tab is set up first.
		setCurrentShowView();
	}

	@Override
	protected void resumeData() {
	}

	@Override
	public void initData() {
		customerList = new ArrayList<Customer>();
		// Gives the list an adapter over an empty list before any response arrives.
		adapter = new CustomerAdapter(CustomerGroupListActivity.this, customerList, true);
		lvCustomer.setAdapter(adapter);
		token = UserData.instance().getToken();
		getCustomerList();
	}
	/**
	 * 获取病友或分组列表
	 */
	private void getCustomerList(){
		// Draws whatever CustomerData already holds before the two requests below return.
		updateUI();
		DialogUtils.waitDialog(this);
		// Both tabs are requested up front; each callback redraws only if its own tab is active
		// when the response arrives.
		getUnGroupCustomerList();
		getHasGroupCustomerList();
	}
	
	/**
	 * 获取未分组病友列表
	 */
	final void getUnGroupCustomerList(){
		if (!ValueUtil.isStrEmpty(token)) {
			final String pageIndex = ""+noGroupIndex;
			// onSuccess gets no list, so updateUI reads the stored result from CustomerData. This
			// call differs from getHasGroupCustomerList only in its request code and its "0"
			// argument.
			dao.requestCustomerList(1120, token, pageIndex, "0", new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					// The refresh and load-more indicators are stopped on success, failure and
					// re-login alike.
					stopRefreshListView();
					// A response for a tab the user has already left is not drawn.
					if (selectUnGroup) {
						updateUI();
					}
				}
				
				@Override
				public void onFailed(String errorMsg) {
					stopRefreshListView();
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
	 * 获取已分组病友-分组列表
	 */
	final void getHasGroupCustomerList(){
		if (!ValueUtil.isStrEmpty(token)) {
			final String pageIndex = ""+hasGroupIndex;
			dao.requestCustomerList(112, token, pageIndex, "1", new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					stopRefreshListView();
					if (!selectUnGroup) {
						updateUI();
					}
				}
				
				@Override
				public void onFailed(String errorMsg) {
					stopRefreshListView();
				}
				
				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}
	}
	
	protected void updateUI() {
		if (selectUnGroup) {
			// The counters are overwritten with the page values CustomerData holds, which replace
			// any index incremented locally by load-more.
			noGroupIndex = CustomerData.getCurrentPage();
			noGroupAllPageCount = CustomerData.getAllPageCount();
			customerList = CustomerData.getUngoupCustomerList();
			if (ValueUtil.isListEmpty(customerList)) {
				hasNoCustomerData();
				
			} else {
				hasCustomerData();
				lvCustomer.setPageInfo(noGroupIndex, noGroupAllPageCount);
				lvCustomer.setSelection(selectPosition);
			}
			
		} else {
			hasGroupIndex = CustomerData.getCurrentGroupPage();
			hasGroupAllPageCount = CustomerData.getAllGroupPageCount();
			ArrayList<TemplateCustomer> templateList = CustomerData.getGroupCustomerList();
			if (ValueUtil.isListEmpty(templateList)) {
				hasNoCustomerData();
			} else {
				// groupList can still be empty when templateList is not, because templates without
				// customers are dropped, so it is checked again.
				getGroupItemList(templateList);
				if (ValueUtil.isListEmpty(groupList)) {
					hasNoCustomerData();
				} else {
					hasCustomerData();
					lvCustomer.setPageInfo(hasGroupIndex, hasGroupAllPageCount);
					lvCustomer.setSelection(selectPosition);
				}
			}
		}
	}
	
	/**
	 * Flattens templates into one row list: for each template with at least one customer, a header
	 * row carrying that count, then one row per customer. For example, templates A (2 customers),
	 * B (0) and C (1) give header A, two customers, header C, one customer, five rows in total.
	 * groupList is a new list on every call.
	 */
	final void getGroupItemList(List<TemplateCustomer> templateList){
		groupList = new ArrayList<GroupItem>();
		if (!ValueUtil.isListEmpty(templateList)) {
			for (TemplateCustomer templateCustomer : templateList) {
				String templateName = templateCustomer.getTemplateName();
				String tag = ValueUtil.getTemplateTag(templateCustomer.getType());
				// This local variable hides the field of the same name.
				List<Customer> customerList = templateCustomer.getCustomerExtHospitalList();
				if (ValueUtil.isListNotEmpty(customerList)) {
					GroupTemplateInfo templateInfo = new GroupTemplateInfo(templateName,tag);
					templateInfo.setNumber(customerList.size());
					GroupTemplate groupTemplate = new GroupTemplate(templateInfo); 
					groupList.add(groupTemplate);
					for (Customer customer : customerList) {
						GroupCustomer groupCustomer = new GroupCustomer(customer, true);
						groupList.add(groupCustomer);
					}
				}
			}
		}
	}
	
	private void hasCustomerData(){
		customerLayout.setVisibility(View.VISIBLE);
		llNoCustomer.setVisibility(View.GONE);
		if (selectUnGroup) {
			// A new adapter is built each time rather than updating the old one, and setting it
			// resets the list's scroll position.
			adapter = new CustomerAdapter(CustomerGroupListActivity.this, customerList, true);
			lvCustomer.setAdapter(adapter);
			// The count shown is the size of the loaded list, not a server total.
			setNewCustomerCount(customerList.size());
		} else {
			groupAdapter = new GroupAdapter(CustomerGroupListActivity.this, groupList, true);
			lvCustomer.setAdapter(groupAdapter);
		}
	}
	
	final void setNewCustomerCount(int count) {
		// The format string is expected to take one integer.
		String countText = String.format(ValueUtil.getString(R.string.new_customer_list_element_count), count);
		tvCustomerCount.setText(countText);
	}
	
	private void hasNoCustomerData(){
		// The empty-state image and text depend on which tab is active.
		customerLayout.setVisibility(View.GONE);
		llNoCustomer.setVisibility(View.VISIBLE);
		if (selectUnGroup) {
			ivNoCustomer.setImageResource(R.drawable.no_customer);
			tvNoCustomer.setText(R.string.no_patient_data);
		} else {
			ivNoCustomer.setImageResource(R.drawable.no_customer_group);
			tvNoCustomer.setText(R.string.no_patient_group_data);
		}
	}
	
	final void stopRefreshListView(){
		lvCustomer.stopRefresh();
		lvCustomer.stopLoadMore();
	}
	
	private void setCurrentShowView(){
		// Hides any earlier no-result view, derives viewType and searchType from selectUnGroup,
		// then rebinds both the tab and the search listeners.
		searchNoResultView.setVisibility(View.GONE);
		customerLayout.setVisibility(View.VISIBLE);
		if (selectUnGroup) {
			viewType = ViewType.ChatNewCustomer;
			searchType = SearchType.ungroupCustomer;
		} else {
			viewType = ViewType.ChatGroupCustomer;
			searchType = SearchType.groupCustomer;
		}
		TypeTabViewCurrentView();
		if (searchView != null) {
			searchView.setSearchListener(searchType, new SearchKeyListener() {
				
				@Override
				public void searchTemplateGroup(List<TemplateGroup> list) {
				}
				
				@Override
				public void searchTemplate(List<Template> list) {
				}
				
				@Override
				public void searchProjectHosptial(List<ProjectHospital> hospitals) {
				}
				
				@Override
				public void searchProjectDoctor(List<UserInfo> doctors) {
				}
				
				@Override
				public void searchNewCustomer(List<Customer> list) {
					// Results are applied only while the search bar is visible and the ungrouped
					// tab is active, so a late result for the other tab cannot replace this list.
					if (searchView.isShown() && selectUnGroup) {
						if (ValueUtil.isListEmpty(list)) {
							searchNoResultView.setVisibility(View.VISIBLE);
							customerLayout.setVisibility(View.GONE);
						} else {
							searchNoResultView.setVisibility(View.GONE);
							customerLayout.setVisibility(View.VISIBLE);
							adapter = new CustomerAdapter(CustomerGroupListActivity.this, list, true);
							lvCustomer.setAdapter(adapter);
							setNewCustomerCount(list.size());
						}
					}
				}
				
				@Override
				public void searchGroupCustomer(List<TemplateCustomer> list) {
					if (searchView.isShown() && !selectUnGroup) {
						if (ValueUtil.isListEmpty(list)) {
							searchNoResultView.setVisibility(View.VISIBLE);
							customerLayout.setVisibility(View.GONE);
						} else {
							searchNoResultView.setVisibility(View.GONE);
							customerLayout.setVisibility(View.VISIBLE);
							// This replaces groupList with the search result, so that list stays
							// in groupList afterwards.
							getGroupItemList(list);
							groupAdapter = new GroupAdapter(CustomerGroupListActivity.this,groupList,true);
							lvCustomer.setAdapter(groupAdapter);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Shows the list and the cached data, then fetches the page index that updateUI just read.
	 */
	protected void updateUnGroupCustomerList(){
		customerLayout.setVisibility(View.VISIBLE);
		llNoCustomer.setVisibility(View.GONE);
		updateUI();
		getUnGroupCustomerList();
	}
	
	protected void updateHasGroupCustomerList(){
		updateUI();
		getHasGroupCustomerList();
	}
	
	final void changeCurrentTabView(){
		// The search is cleared first so that its results do not stay over the other tab's list.
		searchView.clearSearch();
		switch (viewType) {
		case ChatNewCustomer:
			selectUnGroup = true;
			setCurrentShowView();
			// Cached data for the new tab appear at once, before the refetch below replaces them.
			updateUI();
			selectPosition = 0;
			updateUnGroupCustomerList();
			DialogUtils.waitDialog(this);
			break;
		case ChatGroupCustomer:
			selectUnGroup = false;
			setCurrentShowView();
			updateUI();
			selectPosition = 0;
			updateHasGroupCustomerList();
			DialogUtils.waitDialog(this);
			break;
		}
	}
	
	private void TypeTabViewCurrentView(){
		// setup runs on every setCurrentShowView call, so this listener is bound again on each tab
		// change.
		tabCustomer.setup(CustomerGroupListActivity.this, viewType,new TabTypeChangeListener() {
			@Override
			public void tabChangeListener(ViewType selectedViewType) {
				viewType = selectedViewType;
				changeCurrentTabView();
			}
		});
	}
}
