/*
 * Shows the doctor's active templates for one customer as a pull-to-refresh list, and a tap on a
 * row opens the point-selection screen with the tapped template, the customer's current template,
 * the customer and an intent type. initData reads the launch extras and picks one of three modes
 * (send, replace or add) from templateId, then loads templates and the customer's hospital
 * records. Templates are drawn first from a per-doctor LRU cache entry when one exists, then from
 * the network, and each result goes through updateUI. Reloads also come from an EventBus
 * SimpleEvent, a "hasAddTemplate" preference seen at resume, and the TemplateAddManager callback,
 * which also records the new template id so updateUI can scroll to it.
 */
package com.lannorix.doctor.activity.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.template.AllTemplateActivity;
import com.lannorix.doctor.activity.home.template.TemplateSelectPointActivity;
import com.lannorix.doctor.adapter.CustomerTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.CustomerRecordData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.bean.vo.SimpleEvent;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.http.receiver.JsonParseData;
import com.lannorix.doctor.listener.AddTemplateCallBack;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.TemplateAddManager;
import com.lannorix.doctor.util.IfuUtils;
import com.lannorix.doctor.util.SpfUtil;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.ClickSearchView;
import com.lannorix.doctor.widget.NoMoreDataView;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SendTemplateActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_no_template) private LinearLayout llNoTemplate;
	@ViewInject(R.id.csv_search) private ClickSearchView clickSearchView;
	@ViewInject(R.id.rl_all_template) private RelativeLayout rlAllTemplate;
	@ViewInject(R.id.rl_my_template) private RelativeLayout rlMyTemplate;
	@ViewInject(R.id.lv_template) private XListView lvTemplate;
	@ViewInject(R.id.tv_no_template) private TextView tvNoTemplate;
	@ViewInject(R.id.nmd) private NoMoreDataView searchNoResultView;

	private Template oldTemplate = null;
	/**
	 * 0 selects add mode, -1 selects send mode, and any other value selects replace mode, as
	 * decided in initData.
	 */
	private int oldTemplateId = 0;
	private Customer customer;

	private List<CustomerRecord> recordList = null;
	private List<Template> allTempList = null;
	private List<Template> tempList;

	private CustomerTemplateAdapter adapter;
	private String title;
	/**
	 * Id of a template added through the callback; updateUI scrolls to the row with this id, and
	 * an empty value means scroll to the top.
	 */
	private String addTemplateId = "";
	private int fromType;
	/**
	 * Kept as a field because the posted runnable in updateUI reads it after updateUI has
	 * returned.
	 */
	private int position = 0;
	private boolean isFormActGroupCustomer = false;

	@Override
	protected void installViews() {
		setContentView(R.layout.act_customer_template);
		x.view().inject(this);
		title = "分配方案";
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
	}

	@Override
	protected void registerEvents() {
		EventBus.getDefault().register(this);
		mTitleBar.updateNetStatus(true);
		searchNoResultView.setVisibility(View.GONE);

		// Only page 1 is ever requested, so load-more stays off and the list is marked as a single
		// complete page.
		lvTemplate.setPullLoadEnable(false);
		lvTemplate.setPullRefreshEnable(true);
		lvTemplate.updateLoadEnableByPage(1, 1);
		lvTemplate.setNoMoreDataContent(R.string.no_more_data);

		rlAllTemplate.setOnClickListener(this);

		lvTemplate.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getMyAllTemplateList();
			}

			@Override
			public void onLoadMore() {
				// There is no paging here, so load-more only ends the refresh indicator.
				lvTemplate.stopRefresh();
			}

		});

		lvTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DataAnalysisManager.recordEvent("Doctor_CustomerTemplatePre_ItemClick");
				try {
					// Subtracting one maps the list row to tempList, which assumes one header row;
					// a position out of range throws and is swallowed by the catch below.
					Template temp = tempList.get(position-1);
					Bundle bundle = new Bundle();
		    		bundle.putSerializable("modelkey", temp);
		    		bundle.putSerializable("template", oldTemplate);
		    		bundle.putSerializable("customerInfo", customer);
		    		bundle.putInt("intent_type", fromType);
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
		if(ValueUtil.isNotEmpty(bundle)){
			// A missing key reads as 0, which leads to add mode.
			oldTemplateId = bundle.getInt("templateId");
			customer = (Customer) bundle.getSerializable("customerInfo");
			isFormActGroupCustomer = bundle.getBoolean("from_activity");
			fromType = bundle.getInt("intent_type");
			oldTemplate = (Template) bundle.getSerializable("template");
		}
		String tvNoContent = "" ;
		// Every branch below overwrites fromType, so the intent_type read above never survives.
		// For example, templateId -1 gives SEND_TEMPLATE, 42 gives REPLACE_TEMPLATE, and 0 or an
		// absent key gives ADD_TEMPLATE.
		if(oldTemplateId != 0){
			if(oldTemplateId == -1){
				fromType = BundleKey.IntentType.SEND_TEMPLATE.getValue();
				title = "分配方案";
				tvNoContent = tvNoContent + getString(R.string.no_selected_template);
			}else{
				fromType = BundleKey.IntentType.REPLACE_TEMPLATE.getValue();
				title = "替换方案";
				tvNoContent = tvNoContent + getString(R.string.no_match_template) + "\n"
						+ getString(R.string.add_template_ps_replace);
			}
			clickSearchView.setSearchParams(ClickSearchView.ClickSearchType.SEND_TEMPLATE,
					fromType,customer,oldTemplate);
		}else{
			fromType = BundleKey.IntentType.ADD_TEMPLATE.getValue();
			title = "新增方案";
			tvNoContent = tvNoContent + getString(R.string.no_selected_template);
			clickSearchView.setOnClickType(ClickSearchView.ClickSearchType.TEMPLATE_SEARCH);
		}
		tvNoTemplate.setText(tvNoContent);
		// The title is applied again because installViews set a default before the mode was known.
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
		// The list starts empty so the adapter exists before any data arrives.
		tempList = new ArrayList<Template>();
		adapter = new CustomerTemplateAdapter(this, tempList);
		lvTemplate.setAdapter(adapter);

		// Both requests run independently, and either success can call updateUI.
		getMyAllTemplateList();
		doGetCustomerRecordData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUseThread(SimpleEvent event) {
		// Only events flagged for a template refresh cause a reload.
		if (event.isRefreshMyTemplate()) {
			getMyAllTemplateList();
		}
	}

	/**
	 * 获取所有方案列表
	 */
	private void getMyAllTemplateList() {
		String token = UserData.instance().getToken();
		// Without a token, neither the cache nor the network is read.
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}

		try {
			// The cache key is offset by doctor id, so each doctor has a separate cached list. It
			// is parsed with the same code (146) as the network request, so TemplateData is filled
			// the same way.
			String jsonStr = LruCacheUtil.get(LruCacheUtil.DoctorCacheType.MY_ALL_TEMPLATE
					.addOffset(UserData.instance().getDocotrId()));
			if (ValueUtil.isStrNotEmpty(jsonStr)) {
				JsonParseData.instance().parseTemplateList(146, jsonStr);
				allTempList = TemplateData.getMyTemplateList();
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Requests page 1 with an empty name filter, which matches the single-page list setup.
		TemplateEntity entity = new TemplateEntity();
		entity.setToken(token);
		entity.setPage(1);
		entity.setTempName("");
		entity.setType("1");
		dao.templateList(146, entity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// The listener carries no data, so the result is read from TemplateData.
				allTempList = TemplateData.getMyTemplateList();
				updateUI();
				// Clears the network indicator and restores the title that onFailed may have
				// replaced with the disconnected title.
				mTitleBar.updateNetStatus(false);
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, title);
			}

			@Override
			public void onFailed(ErrorResponse error) {
				stopRefreshListView();
				mTitleBar.setDisconnectedTitle(title);
				ToastHelper.showToast(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				stopRefreshListView();
				mTitleBar.updateNetStatus(false);
				openLoginAct();
			}
		});
	}

	private void doGetCustomerRecordData(){
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		// Without a customer there is no id to query, so the records are skipped.
		if(ValueUtil.isEmpty(customer)){
			return;
		}
		String customerId = customer.getCustomerId()+"";

		dao.customerExtHospitalList(151,customerId ,new ResponseResultListener() {
			@Override
			public void onSuccess() {
				recordList = CustomerRecordData.getCustomerRecordList();
				if(ValueUtil.isListNotEmpty(recordList)){
					updateUI();
				}
			}

			@Override
			public void onFailed(ErrorResponse error) {
				ToastHelper.showToast(error.getResDesc());
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}

	protected void updateUI() {
		// tempList is replaced by the filtered list, and the item click reads it, so rows and
		// indices stay matched with the adapter built below.
		tempList = IfuUtils.doCheckTemplateActive(allTempList);
		if(ValueUtil.isListNotEmpty(tempList)){
			lvTemplate.setVisibility(View.VISIBLE);
			llNoTemplate.setVisibility(View.GONE);
			clickSearchView.setVisibility(View.VISIBLE);
		}else{
			lvTemplate.setVisibility(View.GONE);
			llNoTemplate.setVisibility(View.VISIBLE);
			clickSearchView.setVisibility(View.GONE);
		}
		searchNoResultView.setVisibility(View.GONE);
		stopRefreshListView();

		position = 0;
		// Finds the row whose id equals addTemplateId; the last match wins, and with no match the
		// row stays 0. For example, addTemplateId "17" with ids [5,17,9] gives position 1.
		if(ValueUtil.isListNotEmpty(tempList)){
			if(ValueUtil.isStrNotEmpty(addTemplateId)){
				for (int i = 0; i < tempList.size(); i++) {
					Template temp = tempList.get(i);
					String tempId = temp.getId() + "";
					if(addTemplateId.equals(tempId)){
						position = i;
					}
				}
			}
		}
		// Posted so the selection runs on a later message, after the new adapter below is set.
		lvTemplate.post(new Runnable() {
			@Override
			public void run() {
				lvTemplate.requestFocusFromTouch();
				lvTemplate.setSelection(position);
				lvTemplate.smoothScrollToPosition(position);
			}
		});
		// A new adapter is built because tempList is a new list object, not the one the old
		// adapter holds.
		adapter = new CustomerTemplateAdapter(this, tempList);
		lvTemplate.setAdapter(adapter);
		lvTemplate.updateLoadEnableByPage(1, 1);
		lvTemplate.setNoMoreDataContent(R.string.no_more_data);
	}


	private void stopRefreshListView(){
		lvTemplate.stopRefresh();
		lvTemplate.resetFooter();
	}


	@Override
	protected void resumeData() {
		// The preference works as a one-shot flag: it triggers a single reload and is then cleared
		// by saving null.
		String isAddTemp = SpfUtil.getSpfValue(this, "hasAddTemplate");
		if(ValueUtil.isStrNotEmpty(isAddTemp)){
			getMyAllTemplateList();
			SpfUtil.saveSpfValue(this, "hasAddTemplate", null);
		}
		registerReceiver();
	}

	@Override
	public void finish() {
		super.finish();
		// Removing the callback at finish stops the manager from calling into a closing screen.
		TemplateAddManager.getInstance().removeListener(callBack);

	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in registerEvents.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void registerReceiver(){
		TemplateAddManager.getInstance().addListener(callBack);
	}

	private AddTemplateCallBack callBack = new AddTemplateCallBack() {
		@Override
		public void addTemplateSuccess(String templateId) {
			// The id is stored before the reload so that updateUI can scroll to the new template.
			addTemplateId = templateId;
			getMyAllTemplateList();
		}
	};

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.rl_all_template:
			bundle = new Bundle();
			bundle.putBoolean("from_activity", true);
			// The analytics event is recorded only when this screen was not opened from the
			// group-customer flow.
			if(!isFormActGroupCustomer){
				DataAnalysisManager.recordEvent("Doctor_NewCustomer_BtnAllTemplate");
			}
			startCOActivity(AllTemplateActivity.class,bundle);
			break;
		default:
			break;
		}
	}


}
