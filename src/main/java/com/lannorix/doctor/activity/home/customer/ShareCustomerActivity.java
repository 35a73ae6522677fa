/*
 * Lets the doctor pick patients, grouped under template headers, to share the ShareInsideEntity
 * passed in the launch extras. Group data lives in the GroupCustomerData singleton.
 * getGroupItemList flattens it into the adapter's list as a ShareTemplate header followed by
 * ShareCustomer rows for each group with customers. Taps reach updateCustomerShareStatus through
 * the adapter's listener; it flips selection flags on the singleton's objects and flattens the
 * list again. The title bar's right button joins the selected customer ids with commas and passes
 * the entity to ShareManager, and the screen closes on success. currentPage and allPage are read
 * back from the singleton after each fetch.
 */
package com.lannorix.doctor.activity.home.customer;

import android.os.Bundle;
import android.view.View;

import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ShareCustomerAdapter;
import com.lannorix.doctor.adapter.sharecustomer.ShareCustomer;
import com.lannorix.doctor.adapter.sharecustomer.ShareItem;
import com.lannorix.doctor.adapter.sharecustomer.ShareTemplate;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.GroupCustomerData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.ShareInsideEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.ShareCustomerListener;
import com.lannorix.doctor.listener.ShareListener;
import com.lannorix.doctor.manager.ShareManager;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoMoreDataView;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @类描述：分享给熟客页
 */
public class ShareCustomerActivity extends BaseActivity   {

	@ViewInject(R.id.lv_group_customer) private XListView lvCustomer;
	@ViewInject(R.id.v_search_customer) private SearchKeyView searchCustomer;
	@ViewInject(R.id.nmd) private NoMoreDataView searchNoResultView;
	private ShareCustomerAdapter adapter;
	/**
	 * A single list object, built once in initData, that the adapter is given; it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<ShareItem> groupList;

	private ShareInsideEntity shareEntity;
	private String token;
	/**
	 * Passed as a fixed argument to the customer list request.
	 */
	private static final String GroupCustomer = "1";
	/**
	 * Pages count from 1, and currentPage equal to allPage means the last page.
	 */
	private int currentPage = 1;
	private int allPage = 1;


	@Override
	protected void installViews() {
		setContentView(R.layout.act_share_group_customer);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.FileBtn, "分享给病人");
	}

	@Override
	protected void registerEvents() {
		searchNoResultView.setVisibility(View.GONE);
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShareCustomerIds();
			}
		});
		// Load-more starts off; updateLoadEnableByPage turns it on as pages are known.
		lvCustomer.setPullLoadEnable(false);
		lvCustomer.setPullRefreshEnable(true);
		lvCustomer.setNoMoreDataContent(R.string.no_more_group_customer);
		lvCustomer.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and shows the search view again.
				currentPage = 1;
				getHasGroupCustomerList();
				searchCustomer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadMore() {
				// On the last page no request is made, and only the indicators are reset.
				if (currentPage == allPage) {
					stopRefreshListView();
					return;
				}
				currentPage = currentPage + 1;
				getHasGroupCustomerList();
			}
		});

		searchCustomer.setSearchConfig(SearchKeyView.SearchType.groupCustomer, new SearchKeyListener() {
			@Override
			public void searchProjectHosptial(List<ProjectHospital> list) {}

			@Override
			public void searchNewCustomer(List<Customer> list) {}

			@Override
			public void searchTemplate(List<Template> list) {}

			@Override
			public void searchTemplateGroup(List<TemplateGroup> list) {}

			@Override
			public void searchProjectDoctor(List<UserInfo> list) {}

			@Override
			public void searchGroupCustomer(List<TemplateCustomer> list) {
				// Results that arrive while the search view is hidden are ignored.
				if (!searchCustomer.isShown()) {
					return;
				}
				if (ValueUtil.isListEmpty(list)) {
					searchNoResultView.setVisibility(View.VISIBLE);
					lvCustomer.setVisibility(View.GONE);
				} else {
					searchNoResultView.setVisibility(View.GONE);
					lvCustomer.setVisibility(View.VISIBLE);
				}
				// Built with isFirst false, so the selection flags already on the result objects
				// are kept.
				getGroupItemList(list,false);
			}
		});

	}

	@Override
	protected void initData() {
		token = UserData.instance().getToken();
		// Any missing token, extras or entity stops setup here, before the list and adapter are
		// created.
		if(ValueUtil.isStrEmpty(token)) {
			return;
		}
		Bundle bun = getIntent().getExtras();
		if(bun == null) {
		    return;
		}
		shareEntity = (ShareInsideEntity) bun.getSerializable("show_share");
		if(ValueUtil.isEmpty(shareEntity)) {
		    return;
		}
		// The token is copied into the entity because the share call sends only the entity.
		shareEntity.setToken(token);
        groupList = new ArrayList<ShareItem>();
        adapter = new ShareCustomerAdapter(this, groupList,listener);
        lvCustomer.setAdapter(adapter);

		List<TemplateCustomer> list = GroupCustomerData.getInstance().getGroupCustomerList();
		// Cached group data is reused without a request; isFirst true shows every row as
		// unselected.
		if(ValueUtil.isListEmpty(list)){
			getHasGroupCustomerList();
		}else{
			getGroupItemList(list,true);
		}
	}


	/**
	 * 获取已有分组的病人数据
	 */
	private void getHasGroupCustomerList() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token))
			return;
		String page = currentPage +"";

		dao.customerList(OperateCode.GET_GROUP_CUSTOMER_LIST, token,page, GroupCustomer, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// The listener carries no data, so updateUI reads the singleton the response
				// filled.
				stopRefreshListView();
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse error) {
				stopRefreshListView();
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}

	protected void updateUI() {
		// The page counters are overwritten with what the singleton reports, so load-more follows
		// the server's paging.
		currentPage = GroupCustomerData.getInstance().getCurrentGroupPage();
		allPage = GroupCustomerData.getInstance().getAllGroupPageCount();

		List<TemplateCustomer> list = GroupCustomerData.getInstance().getGroupCustomerList();
		// An empty result leaves the rows already shown.
		if(ValueUtil.isListEmpty(list)){
			return;
		}
		getGroupItemList(list,false);
	}


	/**
	 * For example, group A with 2 customers, B with none and C with 1 gives the rows [A(2), a1,
	 * a2, C(1), c1]; B has no header. isFirst true creates every row unselected; otherwise each
	 * row copies its object's flag.
	 */
	private void getGroupItemList(List<TemplateCustomer> list ,boolean isFirst){
		if(ValueUtil.isListEmpty(list)){
			return;
		}
		groupList.clear();
		for (TemplateCustomer each : list) {
			List<Customer> customerList = each.getCustomerExtHospitalList();
			if(ValueUtil.isListNotEmpty(customerList)){
				ShareTemplate temp;
				if(isFirst){
					temp = new ShareTemplate(each,false);
				}else{
					temp = new ShareTemplate(each,each.isSelected());
				}
				temp.setCustomerNumber(customerList.size());
				groupList.add(temp);
				for (Customer cust : customerList) {
					ShareCustomer shareCust;
					if(isFirst){
						shareCust = new ShareCustomer(cust,false);
					}else{
						shareCust = new ShareCustomer(cust,cust.isSelected());
					}
					groupList.add(shareCust);
				}
			}
		}
		// If nothing was built, the adapter is not notified, although the list was already cleared
		// above.
		if(ValueUtil.isListEmpty(groupList)){
			return ;
		}
		adapter.notifyDataSetChanged(groupList);
		lvCustomer.updateLoadEnableByPage(currentPage, allPage);
	}


	private void updateCustomerShareStatus(boolean isClickCustomer,Customer cust,TemplateCustomer temp){
		List<TemplateCustomer> list = GroupCustomerData.getInstance().getGroupCustomerList();
		if(ValueUtil.isListEmpty(list)){
			return ;
		}
		// A customer is matched by getId in every group, so one that appears in two groups flips
		// in both. Each group's flag then becomes true only if all its customers are selected;
		// with 2 of 3 selected, tapping the third selects the group.
		if(isClickCustomer){
			if(ValueUtil.isEmpty(cust)) {
                return;
            }
			int id = cust.getId();
			for (TemplateCustomer tempCust : list) {
				List<Customer> customerList = tempCust.getCustomerExtHospitalList();
				if(ValueUtil.isListNotEmpty(customerList)){
					boolean isAllSelect = true;
					for (Customer each : customerList) {
						int eachId = each.getId();
						if(eachId == id){
							boolean isSelect = each.isSelected();
							each.setSelected(!isSelect);
						}
						if(!each.isSelected()){
							isAllSelect = false;
						}
					}
					tempCust.setSelected(isAllSelect);
				}
			}
		}else{
			if(ValueUtil.isEmpty(temp)) {
				return;
			}
			// The flag is read once before the loop, and every group with the same template name,
			// along with all its customers, is set to its opposite.
			boolean isSelect = temp.isSelected();
			String templateName = temp.getTemplateName();
			for (TemplateCustomer each : list) {
				String name = each.getTemplateName();
				if(templateName.equals(name)){
					each.setSelected(!isSelect);

					List<Customer> customerList = each.getCustomerExtHospitalList();
					if(ValueUtil.isListNotEmpty(customerList)){
						for (Customer customer : customerList) {
							customer.setSelected(!isSelect);
						}
					}
				}
			}
		}
		// The list is flattened again from the singleton so the rows show the new flags.
		getGroupItemList(list,false);
	}

	private void stopRefreshListView() {
		lvCustomer.resetFooter();
		lvCustomer.resetHeader();
	}

	/**
	 * Selection is matched by getId, but the ids sent are from getCustomerId. A customer that
	 * appears in several groups is added once.
	 */
	protected void getShareCustomerIds() {
		if(ValueUtil.isEmpty(shareEntity)){
			return ;
		}
		List<TemplateCustomer> list = GroupCustomerData.getInstance().getGroupCustomerList();
		if(ValueUtil.isListEmpty(list)){
			return ;
		}
		String toCustomerIds ="";
		for (TemplateCustomer cust : list) {
			List<Customer> customerList = cust.getCustomerExtHospitalList();
			if(ValueUtil.isListNotEmpty(customerList)){
				for (Customer each : customerList) {
					if(each.isSelected()){
						String id = each.getCustomerId()+"";
						if(ValueUtil.isStrEmpty(toCustomerIds)){
							toCustomerIds = id;
						}else{
							// compare whole ids, not substrings of other ids
							if(!("," + toCustomerIds + ",").contains("," + id + ",")){
								toCustomerIds = toCustomerIds +","+id;
							}
						}
					}
				}
			}
		}
		if (ValueUtil.isStrEmpty(toCustomerIds)) {
			ToastHelper.showToast("请选择您要分享的病人");
			return ;
		}
		shareEntity.setToCustomerIds(toCustomerIds.toString());
		ShareManager.getInstance().confirmShare(this, ShareConfig.ShareMarketType.shareToCustomer, shareEntity, new ShareListener() {
			@Override
			public void shareSuccess() {
				// Only success closes the screen; a failure keeps the selections as they are.
				finish();
			}

			public void shareFailed(String msg) {
			}
		});
	}

	/**
	 * The adapter calls selectTemplate for header taps and selectCustomer for customer rows.
	 */
	private ShareCustomerListener listener = new ShareCustomerListener() {
		@Override
		public void selectTemplate(TemplateCustomer temp) {
			updateCustomerShareStatus(false,null,temp);
		}

		@Override
		public void selectCustomer(Customer cust) {
			updateCustomerShareStatus(true,cust,null);
		}
	};

	@Override
	protected void resumeData() {
	}
}
