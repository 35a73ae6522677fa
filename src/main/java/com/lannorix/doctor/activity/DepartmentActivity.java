/*
 * Lists a hospital's departments and lets the user pick one. The hospital id arrives under the
 * "userInfo" extra. With a user, a token and the id, initData requests the list; on success,
 * updateUI takes it from DepartmentData, preselects the first entry and redraws. A tap marks the
 * chosen department, hands it to the UserInfoChangeListener held by AppManager and closes the
 * screen.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.DepartAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.data.DepartmentData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Department;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.domain.entity.DepartmentEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 科室页面
 */
public class DepartmentActivity extends BaseActivity {
	// 专业科室
	@ViewInject(R.id.lvDepart)
	private ListView lvDepart;
	// 子科室
	@ViewInject(R.id.lvChild)
	private ListView lvChild;
	// 用户信息
	private UserInfo user;
	// 科室数据列表
	private List<Department> dataList;
	// 适配器
	private DepartAdapter adapter;
	// 医院ID
	private int hospitalId = 0;
	// 用户Token
	private String token;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_depart);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "科室");
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		lvDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseDepartment(position);
			}
		});
	}
	
	/**
	 * Selection is matched by id, so every entry sharing the tapped entry's id is marked and all
	 * others are cleared; errors such as a bad position are printed and the screen stays open.
	 */
	protected void chooseDepartment(int position){
		try {
			Department depart = dataList.get(position);
			int selectId = depart.getId();
			for (Department each : dataList) {
				int id = each.getId();
				if (selectId == id) {
					each.setSelect(true);
				} else {
					each.setSelect(false);
				}
			}
			notifyData();
			UserInfoChangeListener userChangeListener = AppManager.getChangeListener();
			if (userChangeListener != null) {
				userChangeListener.departmentChange(depart);
			}
			// The activity finishes right after the listener is told, so the choice travels
			// through the listener, not through an activity result.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// hospitalId stays 0 when there are no extras.
			hospitalId = extras.getInt("userInfo");
		}
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			return;
		}
		token = UserData.instance().getToken();
		// Any failed check returns before the wait dialog and before the list and adapter below
		// are created.
		if (ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(hospitalId)) {
			return;
		}
		DialogUtils.waitDialog(this);
		DepartmentEntity departmentEntity = new DepartmentEntity();
		departmentEntity.setToken(token);
		departmentEntity.setHospitalId(hospitalId);
		dao.getDepartmentList(123, departmentEntity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				updateUI();
			}

			@Override
			public void onFailed(String failDesc) {
				DialogUtils.dismissDialog();
				ToastHelper.showToast(failDesc);
			}

			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
				openLoginAct();
			}
		});
		// The list and adapter are set up after the request is issued; updateUI later swaps
		// dataList for the fetched list.
		dataList = new ArrayList<Department>();
		adapter = new DepartAdapter(dataList);
		lvDepart.setAdapter(adapter);

	}

	@Override
	protected void resumeData() {

	}

	/***
	 * 获取到科室列表后，刷新视图
	 */
	protected void updateUI() {
		// dataList now points at the fetched list, not the one the adapter was built with, so
		// notifyData passes it to the adapter explicitly.
		dataList = DepartmentData.getDepartmentList();
		if (ValueUtil.isListEmpty(dataList)) {
			return;
		}
		final Department dept = dataList.get(0);
		dept.setSelect(true);
		notifyData();
	}

	/***
	 * 刷新数据
	 */
	private void notifyData() {
		// Builds and attaches an adapter when none exists; otherwise it hands the current dataList
		// to the adapter's notifyDataSetChanged overload.
		if (adapter == null) {
			adapter = new DepartAdapter(dataList);
			lvDepart.setAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged(dataList);
		}
	}
}
