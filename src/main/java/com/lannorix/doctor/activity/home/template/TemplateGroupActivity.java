/*
 * Lists the template groups of one specialty. A page of groups cached in an LRU cache is shown
 * first, then a fresh request is sent through dao. Both paths place their groups in the
 * TemplateGroupForSpecialData singleton, and updateUI reads that singleton to refresh the adapter
 * and the paging state. Pull-to-refresh repeats the fetch, while the load-more callback does
 * nothing.
 */
package com.lannorix.doctor.activity.home.template;

import android.os.Bundle;

import com.google.gson.Gson;
import com.renbenix.toolslib.http.ErrorResponse;
import com.renbenix.toolslib.utils.LruCacheUtil;
import com.renbenix.toolslib.utils.LruCacheUtil.DoctorCacheType;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.TemplateGroupAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.TemplateGroupForSpecialData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.TemplateGroupEntity;
import com.lannorix.doctor.bean.vo.Team;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.NoMoreDataView;
import com.lannorix.doctor.widget.SearchKeyView;
import com.lannorix.doctor.widget.Titlebar.TitleSyle;
import com.lannorix.doctor.widget.XListView;
import com.lannorix.doctor.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TemplateGroupActivity extends BaseActivity {

	@ViewInject(R.id.lv_templateGroup)
	XListView lvTemplateGroup;
	@ViewInject(R.id.search_templateGroup)
	SearchKeyView searchTemplateGroup;
	@ViewInject(R.id.search_noresult)
	NoMoreDataView searchNoResultView;
	private TemplateGroupAdapter adapter;
	private List<TemplateGroup> groupList;// 模板分组实体集合
	private String specialId, title;
	private Team team;
	/**
	 * Page count reported by the shared data. Together with currentPage it decides whether the
	 * list allows loading more.
	 */
	private int allCount = 1;
	/**
	 * Starts at 1 and afterwards takes whatever page updateUI last read, which is also the page
	 * the next request asks for.
	 */
	private int currentPage = 1;// 查询的页数
	private boolean isFromAddTemp = false;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_templategroup);
		x.view().inject(this);
		// The default title is replaced in initData when the bundle supplies a title.
		initTitleSyle(TitleSyle.LeftBtn, "方案库");
	}

	@Override
	protected void registerEvents() {
		mTitleBar.updateNetStatus(true);
		lvTemplateGroup.setNoMoreDataContent("更多分组正在整理上传");
		lvTemplateGroup.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getTemplateGroupList();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle)) {
			specialId = bundle.getString("customerGroup");
			title = bundle.getString("customerInfo");
			isFromAddTemp = bundle.getBoolean("from_activity");
			team = (Team) bundle.getSerializable("modelkey");
		}
		if (ValueUtil.isStrNotEmpty(title)) {
			initTitleSyle(TitleSyle.LeftBtn, title);
		}
		groupList = new ArrayList<>();
		// The adapter receives the add-template flag and the team so its rows can act on them. The
		// flag and team come from the bundle, so they may be false and null.
		adapter = new TemplateGroupAdapter(this, groupList, isFromAddTemp);
		adapter.setTeamInfo(team);
		lvTemplateGroup.setAdapter(adapter);
		getTemplateGroupList();
	}

	private void updateUI() {
		currentPage = TemplateGroupForSpecialData.instance().getCurrentPage();
		allCount = TemplateGroupForSpecialData.instance().getPageCount();

		groupList = TemplateGroupForSpecialData.instance().getGroupList();
		// An empty group list leaves the adapter untouched, so rows already shown stay.
		if (ValueUtil.isListNotEmpty(groupList)) {
			adapter.notifyDataSetChanged(groupList);
		}

		lvTemplateGroup.updateLoadEnableByPage(currentPage, allCount);
	}

	private void getTemplateGroupList() {
		String token = UserData.instance().getToken();
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}

		// 先用缓存的数据填充列表
		try {
			// The cache key combines the doctor id and the numeric specialty id. A null or
			// non-numeric specialty id makes parseInt throw, and the catch below skips the cache
			// while the network request still runs.
			int kId = DoctorCacheType.ALL_TEMPLATE_BY_SPECIAL.addTwoOffsets(
					UserData.instance().getDocotrId(), Integer.parseInt(specialId));
			LruCacheUtil.setCurrentId(kId);
			String jsonStr = LruCacheUtil.get(kId);
			if (ValueUtil.isStrNotEmpty(jsonStr)) {
				ArrayList<TemplateGroup> dataList = new ArrayList<>();
				JSONObject object_json = new JSONObject(jsonStr);
				// The cached JSON must hold a "resultList" array. Each element is turned back into
				// a TemplateGroup with Gson.
				JSONArray array = object_json.getJSONArray("resultList");
				Gson gson = new Gson();
				// An empty cached array changes nothing, so the list waits for the server's
				// answer.
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						TemplateGroup each = gson.fromJson(object.toString(), TemplateGroup.class);
						dataList.add(each);
					}
					TemplateGroupForSpecialData.instance().setGroupList(dataList);
					updateUI();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		TemplateGroupEntity entity = new TemplateGroupEntity();
		entity.setToken(token);
		entity.setPage(currentPage + "");
		entity.setSpecialtyId(specialId);

		// The server's groups land in TemplateGroupForSpecialData before onSuccess runs, and
		// updateUI reads them from there.
		dao.templateGroupList(176, entity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				lvTemplateGroup.stopRefresh();
				mTitleBar.updateNetStatus(false);
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse errorResponse) {
				// The refresh indicator is stopped on failure as well as on success so
				// pull-to-refresh does not stay spinning.
				lvTemplateGroup.stopRefresh();
				mTitleBar.updateNetStatus(false);
				ToastHelper.showToast(errorResponse.getResDesc());
			}

			@Override
			public void loginAgain() {
				// Unlike the other two callbacks, this path does not stop the refresh indicator
				// before opening the login screen.
				mTitleBar.updateNetStatus(false);
				openLoginAct();
			}
		});
	}

	@Override
	protected void resumeData() {

	}
}
