/*
 * Shows a paged, pull-to-refresh list of server templates for the group id passed in the launch
 * extras, and lets the user add one template or every shown template to their own set. initData
 * starts getCommonTemplateList, and on success updateUI reads the page number, page count and list
 * from TemplateData and builds or refreshes the adapter. Search results bypass paging and replace
 * templateList and the adapter directly. One TemplateActionListener is shared by the adapters and
 * TemplateManager; it is registered in registerEvents and removed in finish. doAddTemplate sends
 * only templates not yet added and then reloads the list so their flags update.
 */
package com.lannorix.doctor.activity.template;

import com.renbenix.toolslib.http.ErrorResponse;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.AllTemplateAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.bean.to.AddTemp;
import com.lannorix.doctor.bean.to.AddTemplateEntity;
import com.lannorix.doctor.bean.to.TemplateEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.listener.TemplateActionListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.manager.TemplateManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.widget.SearchKeyView.SearchType;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.XListView.IXListViewListener;
import com.lannorix.doctor.activity.home.template.TemplateIntroduceActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AddTemplateActivity extends BaseActivity {
	@ViewInject(R.id.ll_back)
	private LinearLayout llBack;
	@ViewInject(R.id.tv_add_all)
	private TextView tvAddAll;
	@ViewInject(R.id.lv_all_template)
	XListView lvAllTemplate;
	@ViewInject(R.id.tv_no_template)
	TextView tvNoTemplate;
	@ViewInject(R.id.srch_temp)
	SearchKeyView searchView;
	@ViewInject(R.id.tv_template_title)
	private TextView tvTemplateTitle;

	AllTemplateAdapter adapter;
	List<Template> templateList = null;
	/**
	 * Starts at 1 so load-more sends nothing before the first response: with currentPage 1, the
	 * check 1 < 1 fails.
	 */
	int allCount = 1;
	int currentPage = 1;
	/**
	 * Row to scroll back to after a reload; onLoadMore saves the first visible row, and onRefresh
	 * resets it to the top.
	 */
	int selectPosition = 0;
	private String groupId;// 方案分组id

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_add_template);
		ViewUtils.inject(this);
	}

	@Override
	protected void registerEvents() {

		// Stays off until refreshAdapter enables it from the page data.
		lvAllTemplate.setPullLoadEnable(false);
		lvAllTemplate.setPullRefreshEnable(true);
		lvAllTemplate.setNoMoreDataContent(R.string.div_arrow);
		lvAllTemplate.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				selectPosition = 0;
				currentPage = 1;
				getCommonTemplateList();
				// Re-showing the search view matters because searchTemplate ignores results while
				// the view is hidden.
				searchView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadMore() {
				selectPosition = lvAllTemplate.getFirstVisiblePosition();
				// With page 2 of 3 this requests page 3; with page 3 of 3 no request is sent and
				// only the spinner stops.
				if (currentPage < allCount) {
					currentPage++;
					getCommonTemplateList();
					// The request already holds the page; updateUI sets the counter on success.
					currentPage--;
				} else {
					stopRefreshListView();
				}
			}
		});
		tvAddAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAddTemplate(templateList);
				DataAnalysisManager.recordEvent("Doctor_All_Template_Add_All_Template");
			}
		});

		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddTemplateActivity.this.finish();
			}
		});

		searchView.setSearchConfig(SearchType.allTemplate,new SearchKeyListener() {
					@Override
					public void searchTemplate(List<Template> list) {
						// Results arriving while the search view is hidden are dropped, leaving
						// the paged list in place.
						if (searchView.isShown()) {
							if (ValueUtil.isListEmpty(list)) {
								// An empty result is still stored, so a later add-all tap finds an
								// empty list and doAddTemplate sends nothing.
								templateList = list;
								lvAllTemplate.setVisibility(View.GONE);
								tvNoTemplate.setVisibility(View.VISIBLE);
							} else {
								lvAllTemplate.setVisibility(View.VISIBLE);
								tvNoTemplate.setVisibility(View.GONE);
								templateList = list;
								// Each search builds a new adapter; later page loads reuse it
								// through refreshAdapter, because the adapter field is no longer
								// null.
								adapter = new AllTemplateAdapter(AddTemplateActivity.this, templateList, null);
								adapter.setTemplateActionlistener(listener);
								lvAllTemplate.setAdapter(adapter);
							}
						}
					}

					@Override
					public void searchNewCustomer(List<Customer> list) {
					}

					@Override
					public void searchGroupCustomer(List<TemplateCustomer> list) {
					}

					@Override
					public void searchTemplateGroup(List<TemplateGroup> list) {
					}

					@Override
					public void searchProjectHosptial(List<ProjectHospital> list) {
					}

					@Override
					public void searchProjectDoctor(List<UserInfo> list) {
					}
				});

		tvNoTemplate.setVisibility(View.GONE);
		// The manager can call refreshTemplateListener on this listener to reload the list.
		TemplateManager.getInstance().addListener(listener); // 注册监听
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// The list is only fetched when ValueUtil does not report the extras as empty.
		if (!ValueUtil.isEmpty(bundle)) {
			String title = bundle.getString("customerInfo");
			if (ValueUtil.isStrNotEmpty(title))
				tvTemplateTitle.setText(title);

			groupId = bundle.getString("customerGroup");

			getCommonTemplateList();
			DialogUtils.waitDialog(this);
		}
	}

	protected void updateUI() {
		stopRefreshListView();
		// The counters come from TemplateData, not from the request, so currentPage follows the
		// page the loaded data reports.
		currentPage = TemplateData.getCurrentPage();
		allCount = TemplateData.getPageCount();
		templateList = TemplateData.getCommonTemplateList();

		if (ValueUtil.isListEmpty(templateList)) {
			lvAllTemplate.setVisibility(View.GONE);
			tvNoTemplate.setVisibility(View.VISIBLE);
		} else {
			lvAllTemplate.setVisibility(View.VISIBLE);
			tvNoTemplate.setVisibility(View.GONE);
			refreshAdapter();
			// Restores the row saved in onLoadMore, or the top after a refresh.
			lvAllTemplate.setSelection(selectPosition);
		}
	}

	private void refreshAdapter() {
		// The adapter is created once; later loads only pass it the new list.
		if (ValueUtil.isEmpty(adapter)) {
			adapter = new AllTemplateAdapter(AddTemplateActivity.this, templateList, null);
			adapter.setTemplateActionlistener(listener);
			lvAllTemplate.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(templateList);
		}
		// Pull-to-load is switched on or off by comparing the current page with the page count.
		lvAllTemplate.updateLoadEnableByPage(currentPage, allCount);
	}

	protected void stopRefreshListView() {
		lvAllTemplate.stopRefresh();
		lvAllTemplate.resetFooter();
	}

	/** 获取常用方案列表 */
	protected void getCommonTemplateList() {
		String token = UserData.instance().getToken();
		// Without a token no request is sent and the shown list stays unchanged.
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateEntity entity = new TemplateEntity();
			entity.setToken(token);
			entity.setPage(currentPage);
			// The request uses currentPage, an empty name, type "1" and groupId, which is null if
			// the extra was missing.
			entity.setTempName("");
			entity.setType("1");
			entity.setTemplateGroupId(groupId);

			dao.commonTemplateList(OperateCode.GET_ALL_TEMPLATE_LIST, entity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					updateUI();
				}

				@Override
				public void onFailed(ErrorResponse msg) {
					// On failure the page counters keep their old values and only the spinner
					// stops.
					stopRefreshListView();
					ToastHelper.showToast(msg.getResDesc());
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}
	}

	TemplateActionListener listener = new TemplateActionListener() {

		@Override
		public void addTemplateListener(Template temp) {
			// A null template from the adapter is ignored.
			if (ValueUtil.isEmpty(temp))
				return;

			// A single template is wrapped in a list so it takes the same path as add-all.
			List<Template> addList = new ArrayList<Template>();
			addList.add(temp);
			doAddTemplate(addList);

			DataAnalysisManager.recordEvent("Doctor_All_Template_Add_My_Template");
		}

		@Override
		public void openTemplateInfoAct(Template temp) {
			Bundle bundle = new Bundle();
			// Extras read by TemplateIntroduceActivity under these keys.
			bundle.putBoolean("from_activity", false);
			bundle.putSerializable("userInfo", temp);
			startCOActivity(TemplateIntroduceActivity.class, bundle);
		}

		/** 刷新模板 */
		@Override
		public void refreshTemplateListener() {
			// The reload fetches whatever page currentPage holds at that moment.
			getCommonTemplateList();
		}

		@Override
		public void activeTemplateListener(Template temp) {

		}

		@Override
		public void stopTemplateListener(Template temp) {

		}
	};

	/** 添加方案 */
	protected void doAddTemplate(List<Template> addList) {
		String token = UserData.instance().getToken();
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isListEmpty(addList)) {
			List<String> delList = new ArrayList<String>();
			for (Template temp : addList) {
				// Templates already added are skipped. For example, with three templates of which
				// two are added, only one id is sent.
				if(!temp.isHasTemplate()){ /** 方案没有添加过 */
					AddTemp ap = new AddTemp();
					ap.setId(temp.getId() + "");
					// delList collects the string form of an AddTemp holding each remaining
					// template id.
					delList.add(ap.toString());
				}
			}
			
			// If every template is already added, a toast is shown and no request is made.
			if (ValueUtil.isListEmpty(delList)) {
				ToastHelper.showToast("方案都已经添加过了");
				return;
			}
			
			AddTemplateEntity addTempEntity = new AddTemplateEntity();
			addTempEntity.setToken(token);
			addTempEntity.setTemplateIdList(delList);
			dao.chooseTemplates(OperateCode.CHOICE_TEMPLATES, addTempEntity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					ToastHelper.showToast("添加方案成功！");
					// Reloading makes the adapter show the new added state of the templates.
					getCommonTemplateList();
				}

				@Override
				public void onFailed(ErrorResponse msg) {
					ToastHelper.showToast(msg.getResDesc());
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			DialogUtils.waitDialog(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Unregistering stops TemplateManager from calling back into the closed activity.
		TemplateManager.getInstance().removeListener(listener); // 移除监听
	}
	
	@Override
	protected void resumeData() {
	}
}
