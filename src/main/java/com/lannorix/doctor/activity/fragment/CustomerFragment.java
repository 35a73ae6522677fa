/*
 * Shows the doctor's customers in two modes, ungrouped (new) customers or customers grouped under
 * templates, with the mode held in selectUnGroup and switched by a tab bar or by change events.
 * onCreateView binds the views, and registerEvents wires pull-to-refresh, the title buttons, the
 * AppManager change listener and the tab and search setup; initData then requests both lists at
 * once. Requests go through dao.customerList, and a successful response calls updateUI. updateUI
 * reads the lists and page counters from the CustomerData singleton, rebuilds the adapter for the
 * current mode, and switches between the list and the empty-state layout. Page counters and
 * selectPosition are shared by the list listener, updateUI and the request methods.
 */
package com.lannorix.doctor.activity.fragment;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.customer.CustomerEditActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.adapter.CustomerAdapter;
import com.lannorix.doctor.adapter.GroupAdapter;
import com.lannorix.doctor.adapter.groupcustomer.GroupCustomer;
import com.lannorix.doctor.adapter.groupcustomer.GroupItem;
import com.lannorix.doctor.adapter.groupcustomer.GroupTemplate;
import com.lannorix.doctor.adapter.groupcustomer.GroupTemplateInfo;
import com.lannorix.doctor.constants.BundleKey.PromptDialogType;
import com.lannorix.doctor.constants.BundleKey.ViewType;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.CustomerChangeListener;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.manager.AppManager;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.service.TemplatePromptService;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.widget.SearchKeyView.SearchType;
import com.lannorix.doctor.activity.home.template.view.SearchResultView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.TypeTabView;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.XListView.IXListViewListener;
import com.lannorix.doctor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * （我的）客户主页
 */
public class CustomerFragment extends BaseFragment {

	private View parentView;
	private Titlebar title;
	private TypeTabView tabCustomer;
	// 无新客户
	private LinearLayout llNoCustomer;
	private ImageView ivNoCustomer;
	private TextView tvNoCustomer;
	// 有新客户
	XListView lvCustomer;
	CustomerAdapter adapter;
	List<Customer> customerList;
	// 有分组数据
	GroupAdapter groupAdapter;
	List<GroupItem> groupList;

	SearchKeyView searchView;
	SearchResultView searchNoResultView;
	// 新客户布局
	LinearLayout newCustomerLayout;
	LinearLayout customerLayout;
	// 新途径客户数量
	private TextView tvCustomerCount;

	/**
	 * Mirrors selectUnGroup: NewCustomer for ungrouped, GroupCustomer for grouped; set in
	 * setCurrentShowView and by the tab listener before changeCurrentTabView runs.
	 */
	ViewType viewType=ViewType.NewCustomer;

	/** 无分组为true, 有分组为false */
	boolean selectUnGroup = true;
	/**
	 * 1-based page numbers and total page counts for each mode; the index is sent as the request
	 * page, and updateUI overwrites both values from CustomerData.
	 */
	int noGroupIndex = 1;
	int noGroupAllPageCount = 0;
	int hasGroupIndex = 1;
	int hasGroupAllPageCount = 0;
	/**
	 * List position restored by updateUI; reset to 0 on refresh and tab change, and set to the
	 * first visible row on load-more so the list keeps its scroll after the next page arrives.
	 */
	int selectPosition = 0;
	/**
	 * Read once in initData; while it is empty, both request methods send nothing.
	 */
	private String token;

	private SearchType searchType = SearchType.ungroupCustomer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_customer, container,
				false);
		parentAct = (MainActivity) getActivity();
		title = (Titlebar) parentView.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setTitleByResId(TitleSyle.Menu, R.string.title_customer);
		tabCustomer = (TypeTabView) parentView.findViewById(R.id.tab_type);
		lvCustomer = (XListView) parentView.findViewById(R.id.lv_customer);
		ivNoCustomer = (ImageView) parentView.findViewById(R.id.iv_customer);
		tvNoCustomer = (TextView) parentView.findViewById(R.id.tv_customer);
		searchView = (SearchKeyView) parentView.findViewById(R.id.search_bar);
		searchNoResultView = (SearchResultView) parentView
				.findViewById(R.id.noResultView);
		searchNoResultView.setVisibility(View.GONE);
		newCustomerLayout = (LinearLayout) parentView
				.findViewById(R.id.newCustomerLayout);

		customerLayout = (LinearLayout) parentView
				.findViewById(R.id.customerLayout);
		tvCustomerCount = (TextView) parentView
				.findViewById(R.id.tv_customerCount);
		llNoCustomer = (LinearLayout) parentView
				.findViewById(R.id.ll_noCustomer);
		registerEvents();
		initData();
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void registerEvents() {
		// Load-more starts disabled; updateLoadEnableByPage in updateUI enables it according to
		// the page counters.
		lvCustomer.setPullLoadEnable(false);
		lvCustomer.setPullRefreshEnable(true);
		lvCustomer.setNoMoreDataContent(R.string.no_data);
		lvCustomer.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh resets the position and the page to 1 for the current mode only,
				// leaving the other mode's page unchanged.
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

				selectPosition = lvCustomer.getFirstVisiblePosition();
				if (selectUnGroup) {

					// Stops only when the index equals the page count: page 2 of 3 becomes 3 and
					// is requested, while page 3 of 3 just ends the footer spinner.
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
		// 点击左侧菜单按钮事件
		title.setLeftBtnOnclick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) parentAct).openMenu();
			}
		});
		title.setRightBtnOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the current mode to the edit screen, true meaning ungrouped, with request
				// code 5.
				bundle.putBoolean("customerGroup", selectUnGroup);
				parentAct.startCOActivityForResult(
						CustomerEditActivity.class, bundle, 5);
			}
		});
		// Paired with removeCustomerChangeListener in onDestroy.
		AppManager.addCustomerChangeListener(listener);
		// 初始化当前页面
		setCurrentShowView();
	}

	/**
	 * The empty list gives the list view an adapter before any data arrives; the token must be
	 * read before getCustomerList, because the request methods check it.
	 */
	public void initData() {
		customerList = new ArrayList<Customer>();
		adapter = new CustomerAdapter(parentAct, customerList, false);
		lvCustomer.setAdapter(adapter);
		token = UserData.instance().getToken();
		getCustomerList();
	}

	/**
	 * Template events force grouped mode and reload the grouped list; a basic-info change reloads
	 * whichever list is showing.
	 */
	private CustomerChangeListener listener = new CustomerChangeListener() {
		
		public void customerGetNewTemplate(int customerCount) {
			selectUnGroup = false;
			setCurrentShowView();
			getHasGroupCustomerList();
		}
		
        @Override
        public void customerChangeTemplate(int customerCount) {   
            selectUnGroup = false;
            setCurrentShowView();
            getHasGroupCustomerList();
        }

        @Override
        public void customerChangeBasicInfo() {
            if (selectUnGroup) {
                // 获取无分组客户列表
                getUnGroupCustomerList();
            } else {
                getHasGroupCustomerList();
            }
        }
    };

	/**
	 * updateUI first shows whatever CustomerData already holds; both lists are then requested,
	 * whichever mode is showing.
	 */
	private void getCustomerList() {
		updateUI();
		DialogUtils.waitDialog(parentAct);
		getUnGroupCustomerList();
		getHasGroupCustomerList();
	}

	final void getUnGroupCustomerList() {
		if (!ValueUtil.isStrEmpty(token)) {
			String index = noGroupIndex + "";
			// The fourth argument is "0" here and "1" in getHasGroupCustomerList; the operate code
			// also differs.
			dao.customerList(OperateCode.GET_UNGROUP_CUSTOMER_LIST
					,token, index, "0", new ResponseResultListener() {

						@Override
						public void onSuccess() {
							stopRefreshListView();
							// Redraws only if ungrouped mode is still selected, so a response
							// arriving after a tab switch does not replace the grouped view.
							if (selectUnGroup) {
								updateUI();
							}
						}

						@Override
						public void onFailed(ErrorResponse msg) {
							stopRefreshListView();
						}

						@Override
						public void loginAgain() {
							stopRefreshListView();
							parentAct.openLoginAct();
						}
					});
		}

	}

	final void getHasGroupCustomerList() {
		if (!ValueUtil.isStrEmpty(token)) {
			String index = hasGroupIndex + "";
			dao.customerList(OperateCode.GET_GROUP_CUSTOMER_LIST, token,
					index, "1", new ResponseResultListener() {

						@Override
						public void onSuccess() {
							stopRefreshListView();
							if (!selectUnGroup) {
								updateUI();
							}
						}

						@Override
						public void onFailed(ErrorResponse msg) {
							stopRefreshListView();
						}

						@Override
						public void loginAgain() {
							parentAct.openLoginAct();
						}
					});
		}

	}

	/**
	 * Copying the page index and count from CustomerData keeps onLoadMore's last-page check in
	 * line with the latest response.
	 */
	protected void updateUI() {
		if (selectUnGroup) {
			// 无分组的
			noGroupIndex = CustomerData.getInstance().getCurrentPage();
			noGroupAllPageCount = CustomerData.getInstance().getAllPageCount();
			customerList = CustomerData.getInstance().getUngoupCustomerList();
			if (ValueUtil.isListEmpty(customerList)) {
				hasNoCustomerData();
			} else {
				hasCustomerData();
				lvCustomer.updateLoadEnableByPage(noGroupIndex, noGroupAllPageCount);
				lvCustomer.setSelection(selectPosition);
			}
		} else {
			{
				// 有分组的
				hasGroupIndex = CustomerData.getInstance().getCurrentGroupPage();
				hasGroupAllPageCount = CustomerData.getInstance().getAllGroupPageCount();
				ArrayList<TemplateCustomer> hasGroupList = CustomerData
						.getInstance().getGroupCustomerList();
				if (ValueUtil.isListEmpty(hasGroupList)) {
					hasNoCustomerData();
				} else {
					// groupList can come out empty even when hasGroupList is not, for example two
					// templates that both have no customers, so it is checked again.
					getGroupItemList(hasGroupList);
					if (ValueUtil.isListEmpty(groupList)) {
						hasNoCustomerData();
					} else {
						hasCustomerData();
						lvCustomer.updateLoadEnableByPage(hasGroupIndex, hasGroupAllPageCount);
						lvCustomer.setSelection(selectPosition);
					}
				}
			}
			
			// Runs on every grouped redraw, including ones that end in the empty state.
			TemplatePromptService.getInstance().checkShowPromptDialog(parentAct,PromptDialogType.GroupCustomer);
		}
	}

	/**
	 * 获取有分组的组装数据
	 * @param hasGroupList
	 */
	final void getGroupItemList(List<TemplateCustomer> hasGroupList) {
		groupList = new ArrayList<GroupItem>();
		if (!ValueUtil.isListEmpty(hasGroupList)) {
			for (TemplateCustomer templateCustomer : hasGroupList) {
				String templateName = templateCustomer.getTemplateName();
				String templateTag = ValueUtil.getTemplateTag(templateCustomer
						.getType());
				List<Customer> customerGroupList = templateCustomer
						.getCustomerExtHospitalList();
				if (ValueUtil.isListNotEmpty(customerGroupList)) {
					GroupTemplateInfo groupTemplate = new GroupTemplateInfo(
							templateName, templateTag);
					groupTemplate.setNumber(customerGroupList.size());
					GroupTemplate template = new GroupTemplate(groupTemplate);
					groupList.add(template);
					for (Customer customer : customerGroupList) {
						GroupCustomer groupCustomer = new GroupCustomer(parentAct,
								customer, false);
						groupList.add(groupCustomer);
					}
				}

			}

		}
	}

	/**
	 * Builds a new adapter on each call rather than updating the old one; ungrouped mode also
	 * shows the count banner with the full list size.
	 */
	private void hasCustomerData() {
		customerLayout.setVisibility(View.VISIBLE);
		llNoCustomer.setVisibility(View.GONE);
		if (selectUnGroup) {
			adapter = new CustomerAdapter(parentAct, customerList, false);
			lvCustomer.setAdapter(adapter);
			setNewCustomerCount(customerList.size());
		} else {
			groupAdapter = new GroupAdapter(parentAct, groupList,
					false);
			lvCustomer.setAdapter(groupAdapter);
			newCustomerLayout.setVisibility(View.GONE);
		}
	}
    /**
     * 新客户数量
     * @param count
     */
	final void setNewCustomerCount(int count) {
		newCustomerLayout.setVisibility(View.VISIBLE);
		String text = String.format(ValueUtil.getString(R.string.newOrderMsg),
				count);
		tvCustomerCount.setText(text);
	}

	/**
	 * The empty-state image and text depend on the mode.
	 */
	private void hasNoCustomerData() {
		customerLayout.setVisibility(View.GONE);
		llNoCustomer.setVisibility(View.VISIBLE);
		if (selectUnGroup) {
			ivNoCustomer.setImageResource(R.drawable.customer_null_empty);
			tvNoCustomer.setText(R.string.noNewCustomer);

		} else {
			ivNoCustomer.setImageResource(R.drawable.customer_group);
			tvNoCustomer.setText(R.string.noCustomer);
		}
	}

	/**
	 * Public switch to grouped mode; when AppManager.getGroupCustomer() is not empty, it also
	 * clears the cached ungrouped list in CustomerData.
	 */
	public void setCurrentView2HasGroup() {
		selectUnGroup = false;
		setCurrentShowView();
		getHasGroupCustomerList();
		if (!ValueUtil.isEmpty(AppManager.getGroupCustomer())) {
            CustomerData.getInstance().setUngoupCustomerList(null);

		}

	}

	/**
	 * Ends both the pull-down header and the load-more footer; called on every response outcome
	 * and on the last page.
	 */
	final void stopRefreshListView() {

		lvCustomer.stopRefresh();
		lvCustomer.resetFooter();
	}

	/**
	 * Must run after selectUnGroup changes, because it derives viewType and searchType from that
	 * flag and then rebinds both the tabs and the search bar.
	 */
	final void setCurrentShowView() {
		searchNoResultView.setVisibility(View.GONE);
		customerLayout.setVisibility(View.VISIBLE);
		if (selectUnGroup) {
			viewType = ViewType.NewCustomer;
			searchType = SearchType.ungroupCustomer;
			newCustomerLayout.setVisibility(View.VISIBLE);
		} else {
			viewType = ViewType.GroupCustomer;
			searchType = SearchType.groupCustomer;
			newCustomerLayout.setVisibility(View.GONE);
		}
		TypeTabViewCurrentView();
		// 设置输入框
		if (searchView != null) {
			searchView.setSearchConfig(searchType,
					new SearchKeyListener() {
						@Override
						public void searchNewCustomer(List<Customer> searchList) {
							DataAnalysisManager
									.recordEvent("Doctor_New_Customer_Search");
							// Results apply only while the search bar is shown, the unfiltered
							// list is non-empty and the mode matches. Only the adapter is
							// replaced, so customerList still holds the full list; the banner
							// counts only the matches.
							if (searchView.isShown()
									&& !ValueUtil.isListEmpty(customerList)
									&& selectUnGroup) {
								if (ValueUtil.isListEmpty(searchList)) {
									searchNoResultView
											.setVisibility(View.VISIBLE);
									customerLayout.setVisibility(View.GONE);
								} else {
									searchNoResultView
											.setVisibility(View.GONE);
									customerLayout
											.setVisibility(View.VISIBLE);
									newCustomerLayout.setVisibility(View.VISIBLE);
									adapter = new CustomerAdapter(parentAct,
											searchList, false);
									lvCustomer.setAdapter(adapter);
									setNewCustomerCount(searchList.size());
								}
							}
						}

						@Override
						public void searchGroupCustomer(
								List<TemplateCustomer> searchList) {
							if (searchView.isShown()
									&& !ValueUtil.isListEmpty(groupList)
									&& !selectUnGroup) {
								if (ValueUtil.isListEmpty(searchList)) {
									searchNoResultView
											.setVisibility(View.VISIBLE);
									customerLayout.setVisibility(View.GONE);
								} else {
									searchNoResultView
											.setVisibility(View.GONE);
									customerLayout
											.setVisibility(View.VISIBLE);
									newCustomerLayout.setVisibility(View.GONE);
									// getGroupItemList overwrites groupList with the search
									// matches.
									getGroupItemList(searchList);
									groupAdapter = new GroupAdapter(
											parentAct, groupList, false);
									lvCustomer.setAdapter(groupAdapter);
								}
							}
						}

						@Override
						public void searchTemplate(List<Template> searchList) {

						}

						@Override
						public void searchProjectHosptial(
								List<ProjectHospital> searchList) {

						}

						@Override
						public void searchTemplateGroup(
								List<TemplateGroup> searchList) {

						}

						@Override
						public void searchProjectDoctor(List<UserInfo> searchList) {

						}
					});
		}
	}

	/**
	 * Shows the cached data first, then requests the current page.
	 */
	protected void updateUnGroupCustomerList() {
		customerLayout.setVisibility(View.VISIBLE);
		llNoCustomer.setVisibility(View.GONE);
		updateUI();
		getUnGroupCustomerList();

	}

	/**
	 * Same as the ungrouped version: redraws from cache, then requests the current page.
	 */
	protected void updateHasGroupCustomerList() {
		updateUI();
		getHasGroupCustomerList();
	}

	/**
	 * Order matters: the search is cleared, the mode is set, the view is redrawn from cache, the
	 * position is reset, and then the request is sent. updateUI therefore runs twice, once
	 * directly and once inside the update method.
	 */
	final void changeCurrentTabView() {
		// 点击tab切换时，将搜索关键字清空
		searchView.clearSearch();

		switch (viewType) {

		case NewCustomer:
			selectUnGroup = true;
			setCurrentShowView();
			updateUI();
			selectPosition = 0;
			updateUnGroupCustomerList();
			DialogUtils.waitDialog(parentAct);
			break;
		case GroupCustomer:
			selectUnGroup = false;
			setCurrentShowView();
			updateUI();
			selectPosition = 0;
			updateHasGroupCustomerList();
			DialogUtils.waitDialog(parentAct);
			break;

		}
	}

	/**
	 * Re-registers the tab listener with the current viewType each time setCurrentShowView runs.
	 */
	private void TypeTabViewCurrentView() {
		tabCustomer.setTabType(parentAct, viewType, new TabTypeChangeListener() {
			@Override
			public void tabChangeListener(ViewType type) {
				viewType = type;
				changeCurrentTabView();
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the listener stops AppManager events from reaching views that are being
		// destroyed.
		AppManager.removeCustomerChangeListener(listener);
	}
}
