/*
 * Shows the list of template groups for one specialty, with search and pull-to-refresh. initData
 * reads the specialty id and title from the extras, binds an empty adapter and calls
 * getTemplateGroupList, which sends request 176 with the current page and specialty id. On success
 * updateUI copies the page, page count and groups from the TemplateGroupForSpecialData singleton
 * into the fields and list. A search result replaces the adapter outright, and a later refresh
 * reloads through whichever adapter is bound.
 */
package com.lannorix.doctor.activity.template;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplateGroupAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.TemplateGroupForSpecialData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Customer;
import com.lannorix.doctor.domain.ProjectHospital;
import com.lannorix.doctor.domain.Template;
import com.lannorix.doctor.domain.TemplateCustomer;
import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.entity.TemplateGroupEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.SearchKeyListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.SearchKeyView;
import com.lannorix.doctor.view.SearchKeyView.SearchType;
import com.lannorix.doctor.view.SearchResultView;
import com.lannorix.doctor.view.Titlebar.TitleSyle;
import com.lannorix.doctor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class TemplateGroupActivity extends BaseActivity {

	SearchKeyView searchTemplateGroup;
	XListView lvTemplateGroup;
	SearchResultView searchNoResultView;

	private String title;
	TemplateGroupAdapter adapter;
	private List<TemplateGroup> groupList;
	/**
	 * Starts at 1 and is then overwritten with the page count from TemplateGroupForSpecialData; it
	 * goes to updatePageState with currentPage.
	 */
	private int allCount = 1;
	/**
	 * Sent as the page parameter; after each response it holds the page the data holder reports,
	 * so a refresh asks for that page again.
	 */
	private int currentPage = 1;

	private String specialId;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_group);

        ButterKnife.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, "方案库");
	}

	@Override
	protected void registerEvents() {
		lvTemplateGroup.setNoMoreDataContent("更多分组正在整理上传");
		lvTemplateGroup.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Shows the search bar again before reloading, and requests currentPage as it
				// stands rather than page 1.
				searchTemplateGroup.setVisibility(View.VISIBLE);

				getTemplateGroupList();
			}

			@Override
			public void onLoadMore() {
			}
		});

		searchTemplateGroup.setSearchListener(SearchType.specialTemplateGroup,
				new SearchKeyListener() {

					@Override
					public void searchTemplateGroup(List<TemplateGroup> result) {
						if (ValueUtil.isListEmpty(result)) {
							lvTemplateGroup.setVisibility(View.GONE);
							searchNoResultView.setVisibility(View.VISIBLE);
						} else {
							lvTemplateGroup.setVisibility(View.VISIBLE);
							searchNoResultView.setVisibility(View.GONE);

							// A new adapter over the search results replaces the one bound in
							// initData, so later calls to updateUI notify this adapter.
							adapter = new TemplateGroupAdapter(
									TemplateGroupActivity.this, result);
							lvTemplateGroup.setAdapter(adapter);
						}
					}

					@Override
					public void searchTemplate(List<Template> result) {
					}

					@Override
					public void searchProjectHosptial(List<ProjectHospital> result) {
					}

					@Override
					public void searchProjectDoctor(List<UserInfo> result) {

					}

					@Override
					public void searchNewCustomer(List<Customer> result) {
					}

					@Override
					public void searchGroupCustomer(List<TemplateCustomer> result) {
					}
				});
	}

	@Override
	protected void resumeData() {

	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			// The specialty id comes from the "customerGroup" extra and the title from
			// "customerInfo"; without extras specialId stays null and the title stays "方案库".
			specialId = bundle.getString("customerGroup");
			title = bundle.getString("customerInfo");
		}
		if (ValueUtil.isStrNotEmpty(title)) {
			initTitleSyle(TitleSyle.LeftBtn, title);
		}

		groupList = new ArrayList<TemplateGroup>();
		adapter = new TemplateGroupAdapter(this, groupList);
		lvTemplateGroup.setAdapter(adapter);

		getTemplateGroupList();

		DialogUtils.waitDialog(this);
	}

	final void updateUI() {
		// Paging state comes from the singleton filled by request 176, not from the callback.
		currentPage = TemplateGroupForSpecialData.instance().getCurrentPage();
		allCount = TemplateGroupForSpecialData.instance().getPageCount();

		groupList = TemplateGroupForSpecialData.instance().getGroupList();

		// An empty result leaves the rows already shown.
		if (ValueUtil.isListNotEmpty(groupList))
			adapter.notifyDataSetChanged(groupList);

		lvTemplateGroup.updatePageState(currentPage, allCount);
	}

	final void getTemplateGroupList() {
		final String token = UserData.instance().getToken();
		// Without a token no request is sent, so the refresh indicator is not stopped here.
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateGroupEntity entity = new TemplateGroupEntity();
			entity.setToken(token);
			entity.setPage(currentPage + "");
			entity.setSpecialtyId(specialId);

			dao.request(176, entity,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							// Both outcomes stop the refresh animation; only success updates the
							// list.
							lvTemplateGroup.stopRefresh();
							updateUI();
						}

						@Override
						public void onFailed(String msg) {
							lvTemplateGroup.stopRefresh();
							ToastHelper.showToast(msg);
						}

						@Override
						public void loginAgain() {
							openLoginAct();
						}
					});
		}
	}
}
