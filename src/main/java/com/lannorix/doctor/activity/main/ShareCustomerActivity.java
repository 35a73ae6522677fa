/*
 * Lists the user's customers grouped under templates, lets them tick whole groups or single
 * customers, and sends the ticked customer ids to a share dialog. Selection flags live on the
 * TemplateCustomer and Customer objects of the list returned by
 * CustomerData.getGroupCustomerList(). groupList is a flattened copy of that list, rebuilt by
 * getGroupItemList after every load, search result or tick. Paging state in currentPage and
 * allPage comes from CustomerData after each successful request. The title bar's right button
 * starts the share.
 */
package com.lannorix.doctor.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbenix.sharelib.shareutil.ShareConfig;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ShareCustomerAdapter;
import com.lannorix.doctor.adapter.sharecustomer.ShareCustomer;
import com.lannorix.doctor.adapter.sharecustomer.ShareItem;
import com.lannorix.doctor.adapter.sharecustomer.ShareTemplate;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.CustomerData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.ProjectHospital;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplateCustomer;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.entity.ShareInsideEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.ShareCustomerListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.service.ShareService;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.SearchKeyView;
import com.lannorix.doctor.view.SearchResultView;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享给病人
 */
public class ShareCustomerActivity extends BaseActivity {
	@ViewInject(R.id.lvCustomer)
	XListView lvCustomer;
	@ViewInject(R.id.searchCustomer)
	SearchKeyView searchCustomer;
    @ViewInject(R.id.sf_no_result)
    SearchResultView searchNoResultView;

	/**
	 * Flattened rows for the adapter: each template header is followed directly by its customers.
	 * This instance is shared with the adapter and is cleared and refilled in place.
	 */
	private List<ShareItem> groupList;
	private ShareCustomerAdapter adapter;
	/**
	 * Page counters. updateUI replaces them with the values from CustomerData, and onLoadMore
	 * compares them to decide whether to request another page.
	 */
	int currentPage = 1, allPage = 1;
	private String token;
    private ShareInsideEntity shareEntity;
    /**
     * Sent as the isGroup argument of the group customer list request.
     */
    private static final String GroupCustomer = "1";

	/**
	 * Row callbacks from the adapter. A customer tick and a template tick both go to
	 * updateCustomerShareStatus, flagged by the boolean.
	 */
	private ShareCustomerListener listener = new ShareCustomerListener() {
		@Override
		public void selectCustomer(Customer entity) {
			updateCustomerShareStatus(true, entity, null);
		}

		@Override
		public void selectTemplate(TemplateCustomer entity) {
			updateCustomerShareStatus(false, null, entity);
		}
	};

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_sharecustomer);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.FileBtn, "分享给病人");
	}

	@Override
	protected void registerEvents() {
		searchNoResultView.setVisibility(View.GONE);
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getShareCustomerIds();
			}
		});
		// Pull-to-load is turned off, so data normally arrives through pull-to-refresh and the
		// initial load.
		lvCustomer.setPullLoadEnable(false);
		lvCustomer.setPullRefreshEnable(true);
        lvCustomer.setNoMoreDataContent(R.string.no_more_data_loading);
		lvCustomer.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 1 and shows the search box again.
				currentPage = 1;
				getHasGroupCustomerList();
                searchCustomer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadMore() {
				// On the last known page, no request is sent and only the list animations are
				// stopped.
				if (currentPage == allPage) {
					stopRefreshListView();
				} else {
					currentPage++;
					getHasGroupCustomerList();
				}
			}
		});
        searchCustomer.setSearchListener(SearchKeyView.SearchType.groupCustomer, new SearchKeyListener() {
            @Override
            public void searchTemplateGroup(List<TemplateGroup> list) {

            }

            @Override
            public void searchProjectHosptial(List<ProjectHospital> list) {

            }

            @Override
            public void searchProjectDoctor(List<UserInfo> list) {

            }

            @Override
            public void searchTemplate(List<Template> list) {

            }

            @Override
            public void searchNewCustomer(List<Customer> list) {

            }

            @Override
            public void searchGroupCustomer(List<TemplateCustomer> list) {
                // Results are applied only while the search box is on screen. An empty result
                // shows the no-result view instead of the list. groupList is then left as it was,
                // because getGroupItemList returns early on an empty list.
                if (searchCustomer.isShown()) {
                    if (ValueUtil.isListEmpty(list)) {
                        searchNoResultView.setVisibility(View.VISIBLE);
                        lvCustomer.setVisibility(View.GONE);
                    }else {
                        searchNoResultView.setVisibility(View.GONE);
                        lvCustomer.setVisibility(View.VISIBLE);
                    }

                    // Passes false, so search results keep the selection flags already stored on
                    // their objects.
                    getGroupItemList(list,false);
                }
            }
        });
    }

	@Override
	protected void initData() {
		// With an empty token, or without a "show_share" extra, nothing is set up, and groupList
		// and adapter stay null.
		token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
                shareEntity = (ShareInsideEntity) extras.getSerializable("show_share");
				if (!ValueUtil.isEmpty(shareEntity)) {
                    shareEntity.setToken(token);
					groupList = new ArrayList<>();
					adapter = new ShareCustomerAdapter(ShareCustomerActivity.this, groupList, listener);
					lvCustomer.setAdapter(adapter);
					// A cached list is shown at once with reset true, so every row starts
					// unticked. Only an empty cache triggers a request.
					ArrayList<TemplateCustomer> customerList = CustomerData.getGroupCustomerList();
					if (ValueUtil.isListEmpty(customerList)) {
						getHasGroupCustomerList();
					} else {
						getGroupItemList(customerList, true);
					}
				}

			}
		}
	}

	/**
	 * Requests the current page of grouped customers, passing the token as the uid. Success stops
	 * the list animations and then reads the results through updateUI. Failure only stops the
	 * animations, and a login-again response opens the login screen.
	 */
	final void getHasGroupCustomerList() {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token)) {
			String uid = token;
			String page = currentPage + "";
            String isGroup = GroupCustomer;
			dao.requestGroupCustomerList(112, uid, page, isGroup, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					stopRefreshListView();
					updateUI();
				}

				@Override
				public void onFailed(String tag) {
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
		// The counters come from CustomerData rather than from local increments, so the stored
		// page numbers always match what was last loaded.
		currentPage = CustomerData.getCurrentGroupPage();
		allPage = CustomerData.getAllGroupPageCount();
		ArrayList<TemplateCustomer> customerList = CustomerData.getGroupCustomerList();
		if (!ValueUtil.isListEmpty(customerList)) {
			getGroupItemList(customerList,false);
		}
	}

	/**
	 * Rebuilds groupList from the template list. A template with no customers is skipped, so a
	 * template A with 2 customers plus an empty template B yields 3 rows: A's header with a count
	 * of 2, then its two customers. With isReset, each wrapper gets false instead of the stored
	 * flag. The adapter and the page state are refreshed only if at least one row was produced.
	 */
	final void getGroupItemList(List<TemplateCustomer> customerList,boolean isReset) {
		// An empty input keeps the previous rows instead of clearing them.
		if (ValueUtil.isListEmpty(customerList)) return;
		groupList.clear();
		for (TemplateCustomer e : customerList) {
            List<Customer> customer = e.getCustomerExtHospitalList();
            if (ValueUtil.isListNotEmpty(customer)) {
                ShareTemplate group;
                if (isReset) {
                    group = new ShareTemplate(e, false);
                } else{
                    group = new ShareTemplate(e, e.isSelected());
                }
                group.setCustomerNumber(customer.size());
                groupList.add(group);
                for (Customer subcus : customer) {
                    ShareCustomer item;
                    if (isReset) {
                        item = new ShareCustomer(subcus, false);
                    } else {
                        item = new ShareCustomer(subcus, subcus.isSelected());
                    }
                    groupList.add(item);
                }
            }

		}
		if (!ValueUtil.isListEmpty(groupList)) {
			adapter.notifyDataSetChanged(groupList);
			lvCustomer.updatePageState(currentPage, allPage);
		}
	}
	
	/**
	 * Changes the selection flags on the cached objects, then redraws from the whole cached list.
	 * Any cached list that is empty, or a null clicked entity, leaves everything unchanged.
	 */
	final void updateCustomerShareStatus(boolean iscustomer, Customer cusEntity, TemplateCustomer templateEntity) {
		ArrayList<TemplateCustomer> customerList = CustomerData.getGroupCustomerList();

		if (!ValueUtil.isListEmpty(customerList)) {
			if (iscustomer) {
				if (ValueUtil.isEmpty(cusEntity)) return;
				//当前点击对象
				int targetId = cusEntity.getId();
				// Every customer whose id matches is toggled, in every template, so a customer
				// listed under two templates changes in both. Each non-empty template is then
				// marked selected only if all its customers are selected. For example, a template
				// with 2 of 3 customers ticked becomes selected when the third is toggled on.
				for (TemplateCustomer subtempGroup : customerList) {
                    List<Customer> subcustomerList = subtempGroup.getCustomerExtHospitalList();
                    if (ValueUtil.isListNotEmpty(subcustomerList)) {
                        //判断该组下的所有病人状态
                        boolean isAllChecked = true;
                        for (Customer subcustomer : subcustomerList) {
                            int id = subcustomer.getId();
                            if (id == targetId) subcustomer.setSelected(!subcustomer.isSelected());
                            if (!subcustomer.isSelected()) isAllChecked = false; //所有病人都被勾选会将组勾选
                        }
                        subtempGroup.setSelected(isAllChecked);
                    }
				}
			} else {
				if (ValueUtil.isEmpty(templateEntity)) return;
				// The new state is the opposite of the clicked template's current flag. It is
				// applied to every template with the same name and to all of their customers.
				boolean status = templateEntity.isSelected();
				String name = templateEntity.getTemplateName();
				for (TemplateCustomer temp : customerList) {
					if (name.equals(temp.getTemplateName())) {
						temp.setSelected(!status);
                        List<Customer> subcustomerList = temp.getCustomerExtHospitalList();
                        if (ValueUtil.isListNotEmpty(subcustomerList)) {
                            for (Customer e : subcustomerList) e.setSelected(!status);
                        }

                    }
				}
			}
			getGroupItemList(customerList,false);
		}
	}
	
	final void stopRefreshListView() {
		lvCustomer.stopRefresh();
		lvCustomer.stopLoadMore();
	}

    /**
     * Collects the customerId of every selected customer into a comma-separated string, with no
     * duplicates.
     */
    protected void getShareCustomerIds() {
        if (ValueUtil.isEmpty(shareEntity)) return;
        ArrayList<TemplateCustomer> customerList = CustomerData.getGroupCustomerList();
        if (!ValueUtil.isListEmpty(customerList)) {
            String ids = "";
            for (TemplateCustomer e : customerList) {
                List<Customer> customer = e.getCustomerExtHospitalList();
                if (ValueUtil.isListNotEmpty(customer)) {
                    for (Customer subcus : customer) {
                        if (subcus.isSelected()) {
                            String id = "" + subcus.getCustomerId();
                            // The first id is assigned without a comma. Later ids are appended
                            // only if the whole id is not already present: the string is wrapped
                            // in commas before the test, so with "5,12" the id 1 is still added
                            // because ",5,12," does not contain ",1,".
                            if (!ValueUtil.isStrEmpty(ids)) {
                                // 按完整id去重
                                if (!("," + ids + ",").contains("," + id + ",")) {
                                    ids += "," + id;
                                }
                            } else {
                                ids = id;
                            }
                        }
                    }
                }
            }
            // Selection is tested on these fields, while toggling in updateCustomerShareStatus
            // matches on getId.
            if (ValueUtil.isStrEmpty(ids)) {
                ToastHelper.showToast("请选择您要分享的病人");
            } else {
                shareEntity.setToCustomerIds(ids.toString());
                ShareService.getInstance().showShareCustomerDialog(ShareCustomerActivity.this, ShareConfig.ShareMarketType.shareToCustomer, shareEntity,
                        new ShareListener() {
                    @Override
                    public void shareSuccess(){
                        // A successful share closes this screen. A failed share leaves it open
                        // with the selections kept.
                        finish();
                    }

                    public void shareFailed(String tag) {

                    }
                });
            }
        }
    }

  @Override
    protected void resumeData() {
  }

}
