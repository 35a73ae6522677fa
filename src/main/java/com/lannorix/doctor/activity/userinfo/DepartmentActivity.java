/*
 * Lists the departments of one hospital, whose id comes from the launching intent, and lets the
 * user pick one or type a custom name. The choice goes to UserInfoChangeManager and the screen
 * then closes. Data flows from initData or pull-to-refresh to getAllDepartmentList, then to the
 * dao request, then to updateUI, which reads the list back from DepartmentData. An entry whose id
 * is 999 opens a text dialog, and the typed name is wrapped in a new Department carrying the same
 * id.
 */
package com.lannorix.doctor.activity.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.DepartAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.data.DepartmentData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Department;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.entity.DepartmentEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室
 */
public class DepartmentActivity extends BaseActivity {

	private String token;
	private UserInfo user;
	@ViewInject(R.id.lv_depart)
	XListView lvDepart;
	private DepartAdapter adapter;
	private List<Department> dataList;
	private int hospitalId = 0;


	@Override
	protected void installViews() {
		setContentView(R.layout.activity_department);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "科室");
	}

	@Override
	protected void registerEvents() {
		// Only pull-to-refresh is enabled; the full list comes in one response, so a load-more
		// pull just ends its spinner.
		lvDepart.setPullLoadEnable(false);
		lvDepart.setPullRefreshEnable(true);
		lvDepart.setNoMoreDataContent(R.string.listview_no_more_content);
		lvDepart.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getAllDepartmentList();
			}

			@Override
			public void onLoadMore() {
				lvDepart.stopLoad();
			}
		});

		lvDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before it indexes dataList; position 0
				// gives -1, whose get call throws and is caught in chooseDepartment.
				chooseDepartment(position-1);
			}
		});
	}

	protected void chooseDepartment(int position) {
		try {
			Department department = dataList.get(position);
			// An entry with id 999 opens the name dialog instead of being returned as it is.
			if (999 == department.getId()) {
				showInputDepartDialog();
			} else {
				selectDepartmentResult(department);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		dataList = new ArrayList<Department>();
		adapter = new DepartAdapter(dataList);
		lvDepart.setAdapter(adapter);

		// 获取医院Id
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The hospital id is read under the key "userInfo"; without extras it stays 0.
			hospitalId = bundle.getInt("userInfo");
		}

		user = UserData.instance().getUser();
		// The first load and the wait dialog start only when a user, a token and a hospital id are
		// all present.
		if (!ValueUtil.isEmpty(user) && !ValueUtil.isStrEmpty(UserData.instance().getToken())
				&& !ValueUtil.isEmpty(hospitalId)) {
			getAllDepartmentList();
			DialogUtils.waitDialog(this);
		}
	}

	@Override
	protected void resumeData() {

	}

	/**
	 * 根据医院Id和token值获取科室列表
	 */
	final void getAllDepartmentList() {
		token = UserData.instance().getToken();
		// The same checks repeat here because pull-to-refresh calls this directly; when they fail,
		// only the spinner is stopped.
		if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(hospitalId)) {
			DepartmentEntity entity = new DepartmentEntity();
			entity.setToken(token);
			entity.setHospitalId(hospitalId);

			dao.getDepartmentList(123, entity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					lvDepart.stopLoad();
					updateUI();
				}

				@Override
				public void onFailed(String msg) {
					lvDepart.stopLoad();
					ToastHelper.showToast(msg);
				}

				@Override
				public void loginAgain() {
					lvDepart.stopLoad();
					openLoginAct();
				}

			});
		} else {
			lvDepart.stopLoad();
		}
	}

	protected void updateUI(){
		lvDepart.stopLoad();

		// dataList is replaced by the stored list, and after every load its first entry is marked
		// selected.
		dataList = DepartmentData.getDepartmentList();
		if (ValueUtil.isListNotEmpty(dataList)) {
			dataList.get(0).setSelect(true);
		}
		notifyData();
	}
	private void notifyData() {
		if (adapter == null) {
			adapter = new DepartAdapter(dataList);
			lvDepart.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(dataList);
		}

		// The page state is fixed at 1 of 1 because the whole list comes in one page.
		lvDepart.updatePageState(1, 1);
	}

	/**
	 * 弹输入科室框
	 */
	private void showInputDepartDialog() {
		String title = "请输入科室名称";
		String content = "";
		DialogUtils.showAddTitleDialog(this, title, content, new UIListener() {

			@Override
			public void notifyUI(Object... args) {
				String name = (String) args[0];
				Department department = new Department();
				// The typed name gets the same 999 ids as the list entry that opened this dialog.
				department.setId(999);
				department.setDepartmentId(999);
				department.setDepartmentName(name);
				selectDepartmentResult(department);
			}
		});
	}

	/**
	 * 通知所选科室并关闭页面
	 */
	protected void selectDepartmentResult(Department department) {
		// The choice goes out through the change manager rather than as an activity result, and
		// then the screen closes.
		UserInfoChangeManager.getInstance().notifyDepartmentChange(department);
		finish();
	}

}
