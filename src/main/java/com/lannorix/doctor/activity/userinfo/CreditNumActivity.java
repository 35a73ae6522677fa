/*
 * Shows a logged-in user's credit total, a paged credit log and a rules text, and switches between
 * the log and the rules with a tab bar. initData sends the rules request and the first log request
 * together. updateUI reads the results back from the CreditNumData singleton, because the
 * callbacks carry no data. The shared type field decides which panel is visible and which
 * callbacks may redraw or show a toast. currentPage and allCount drive the log's paging.
 */
package com.lannorix.doctor.activity.userinfo;

import com.renbenix.toolslib.http.ErrorResponse;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CreditNumAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.bean.data.CreditNumData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.CreditNum;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.bean.to.CreditNumEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.TabTypeChangeListener;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.TypeTabView;
import com.lannorix.doctor.widget.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看学分
 */
public class CreditNumActivity extends BaseActivity {

	private CreditNumAdapter adapter;
	private UserInfo user;
	@ViewInject(R.id.lv_detail)
	XListView lvDetail;
	@ViewInject(R.id.sc_rule)
	private ScrollView scRule;
	@ViewInject(R.id.ll_detail)
	private LinearLayout llDetail;
	@ViewInject(R.id.tv_credit_num)
	private TextView tvCreditNumRule;
	@ViewInject(R.id.tv_credit_nums)
	private TextView tvCreditNumDetail;
	@ViewInject(R.id.tab_credit)
	private TypeTabView tabCredit;
	private List<CreditNum> dataList;

	/**
	 * Starts on the detail tab; the tab listener and both request callbacks read this to decide
	 * what to show.
	 */
	BundleKey.ViewType type = BundleKey.ViewType.creditDetail;
	/**
	 * Page last requested or shown, starting at 1; updateUI overwrites it from CreditNumData after
	 * each detail response.
	 */
	int currentPage = 1;// 当前页
	/**
	 * Page count taken from CreditNumData; load-more stops once currentPage reaches it.
	 */
	int allCount = 1;// 总页数

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_credit_num);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.credit_num);
	}

	@Override
	protected void registerEvents() {
		lvDetail.setNoMoreDataContent("暂无更多明细");
		lvDetail.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1.
				currentPage = 1;
				doGetCreditNumDetail();
			}

			@Override
			public void onLoadMore() {
				// At the last page no request is sent; on page 2 of 3 the next pull asks for page
				// 3, after which both values match and further pulls only end the spinner.
				if (currentPage == allCount) {
					lvDetail.stopRefresh();
				} else {
					currentPage++;
					doGetCreditNumDetail();
				}
			}
		});
	}

	@Override
	protected void initData() {
		tabCredit.setTabType(this, type, new TabTypeChangeListener() {

			@Override
			public void tabChangeListener(BundleKey.ViewType queryType) {
				type = queryType;
				updateUI();
			}
		});

		// 登录用户
		user = UserData.instance().getUser();
		// Without a logged-in user no adapter is created and nothing is requested; updateUI's own
		// user check returns before it would touch the adapter.
		if (ValueUtil.isEmpty(user)) {
			return;
		}

		dataList = new ArrayList<CreditNum>();
		adapter = new CreditNumAdapter(this, dataList);
		lvDetail.setAdapter(adapter);

		// Both requests go out whichever tab is active; each callback redraws only for its own
		// tab, and the other tab shows the stored result once it is selected.
		doGetCreditNumRule();
		doGetCreditNumDetail();

	}

	@Override
	protected void resumeData() {

	}

	protected void updateUI() {

		if (BundleKey.ViewType.creditRule == type) {
			scRule.setVisibility(View.VISIBLE);
			llDetail.setVisibility(View.GONE);

			String rule = CreditNumData.instance().getIntroduce();
			if (ValueUtil.isStrNotEmpty(rule)) {
				tvCreditNumRule.setText(rule);
			}
		} else {
			scRule.setVisibility(View.GONE);
			llDetail.setVisibility(View.VISIBLE);

			if (ValueUtil.isEmpty(user)) {
				return;
			}
			int creditNum = user.getCreditNum();
			tvCreditNumDetail.setText("" + creditNum);

			// Paging state comes from the store, so the list's load-more switch follows the page
			// count the server reported.
			currentPage = CreditNumData.instance().getCurrentPage();
			allCount = CreditNumData.instance().getAllPageCount();
			lvDetail.updateLoadEnableByPage(currentPage, allCount);

			dataList = CreditNumData.instance().getCreditNumList();
			adapter.notifyDataSetChanged(dataList);
		}
	}

	/**
	 * 获取学分规则信息
	 */
	private void doGetCreditNumRule() {
		// The result is drawn only while the rules tab is visible; otherwise it waits in
		// CreditNumData until the tab is switched.
		dao.creditRule(158, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				if (BundleKey.ViewType.creditRule == type) {
					updateUI();
				}
			}

			@Override
			public void onFailed(ErrorResponse msg) {
				if (BundleKey.ViewType.creditRule == type) {
					ToastHelper.showToast(msg.getResDesc());
				}
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}

		});
	}

	/**
	 * 根据token值获取用户的学分明细信息
	 */
	final void doGetCreditNumDetail() {
		final String token = UserData.instance().getToken();
		// With no token nothing is requested, and the spinner is not stopped here.
		if (!ValueUtil.isStrEmpty(token)) {
			CreditNumEntity entity = new CreditNumEntity();
			entity.setToken(token);
			entity.setPage(currentPage + "");

			dao.creditLogList(164, entity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					// The spinner stops on success or failure, even while the rules tab is
					// showing.
					lvDetail.stopRefresh();
					if (BundleKey.ViewType.creditDetail == type) {
						updateUI();
					}
				}

				@Override
				public void onFailed(ErrorResponse msg) {
					lvDetail.stopRefresh();
					if (BundleKey.ViewType.creditDetail == type) {
						ToastHelper.showToast(msg.getResDesc());
					}
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}

	}

}
