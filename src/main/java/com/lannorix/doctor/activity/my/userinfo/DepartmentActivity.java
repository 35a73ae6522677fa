/*
 * Department picker for one hospital, whose id comes from the "userInfo" extra. The list loads on
 * start and again on pull-to-refresh, and the first department is marked selected. Choosing an
 * entry, or typing a custom name for the entry with id 999, sends the department to
 * UserInfoChangeManager and closes any open HospitalActivity. The user then goes back, or on to
 * PositionActivity if no position is set yet.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.DepartAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.DepartmentData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.DepartmentEntity;
import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UIListener;
import com.lannorix.doctor.manager.UserInfoChangeManager;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.Titlebar;
import com.lannorix.doctor.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DepartmentActivity extends BaseActivity {

	
	@ViewInject(R.id.lv_depart)
	private XListView lvDepart;
	
	private DepartAdapter adapter;
	private List<Department> dataList;
	
	/**
	 * Stays 0 when no extras were passed; in that case ValueUtil decides whether it counts as
	 * empty, which would block any load.
	 */
	private int hospitalId = 0;
	
	private UserInfo user;
	private String token;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_depart_choose);
        x.view().inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "科室名称");
    }

    @Override
	protected void registerEvents() {
		// Only pull-to-refresh is enabled. The load-more callback just stops the refresh
		// indicator.
		lvDepart.setPullLoadEnable(false);
		lvDepart.setPullRefreshEnable(true);
		lvDepart.setNoMoreDataContent(R.string.list_end_text);
		
		lvDepart.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				getAllDepartmentList();				
			}


			@Override
			public void onLoadMore() {
				lvDepart.stopRefresh();
			}
		});
		
		lvDepart.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					// the list has a header row, so shift the position by one
					chooseDepartment(arg2-1);
				}
			});
	}

	/**
	 * An id of 999 opens the free-text dialog instead of choosing directly. Any failure, such as
	 * index -1 from a header tap, is printed and swallowed.
	 */
	protected void chooseDepartment(int position) {
		try {
			Department depart = dataList.get(position);
			int id = depart.getId();
			if(999 == id) {
				showInputDepartDialog();
				return;
			}
			
			selectDepartmentResult(depart);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initData() {
		dataList = new ArrayList<Department>();
		adapter = new DepartAdapter(dataList);
		lvDepart.setAdapter(adapter);

		// The same "userInfo" key carries the hospital id here.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			hospitalId = bundle.getInt("userInfo");
		}
		
		user = UserData.instance().getUser();
		if(ValueUtil.isEmpty(user)) {
			return;
		}

		// The wait dialog is shown only when a load will actually start, and no callback in
		// getAllDepartmentList closes it.
		if(ValueUtil.isStrEmpty(UserData.instance().getToken()) || ValueUtil.isEmpty(hospitalId)) {
			return;
		}

		DialogUtils.waitDialog(this);
		getAllDepartmentList();
	}
	
	/**
	 * The token is read again on each call, so a refresh after logging in again uses the current
	 * one.
	 */
	private void getAllDepartmentList(){
		token = UserData.instance().getToken();
		if(ValueUtil.isStrEmpty(token)) {
			lvDepart.stopRefresh();
			return;
		}
		// This return leaves a pull-to-refresh indicator running, unlike the missing-token case
		// above.
		if(ValueUtil.isEmpty(hospitalId)) {
			return;
		}

		DepartmentEntity entity  = new DepartmentEntity();
		entity.setToken(token);
		entity.setHospitalId(hospitalId);

		ResponseResultListener listener = new ResponseResultListener() {

			@Override
			public void onSuccess() {
				lvDepart.stopRefresh();
				updateUI();
			}

			@Override
			public void onFailed(ErrorResponse errorCode) {
				lvDepart.stopRefresh();

				ToastHelper.showToast(errorCode.getResDesc());
			}

			@Override
			public void loginAgain() {
				lvDepart.stopRefresh();

				openLoginAct();
			}
		};

		dao.departmentList(OperateCode.GET_DEPARTMENT_LIST, entity, listener);
	}

	/**
	 * dataList is swapped for the shared DepartmentData list, which the callback does not pass in.
	 * The first entry is marked selected before the adapter is refreshed.
	 */
	protected void updateUI() {
		lvDepart.stopRefresh();
		dataList = DepartmentData.getDepartmentList();

		if(ValueUtil.isListNotEmpty(dataList)) {
			Department bean = dataList.get(0);
			bean.setSelect(true);
		}

		notifyData();
	}
	
	/**
	 * The adapter is normally built in initData; the else branch only covers updates that arrive
	 * before that.
	 */
	private void notifyData() {
		if(adapter != null) {
			adapter.notifyDataSetChanged(dataList);
		} else {
			adapter = new DepartAdapter(dataList);
			lvDepart.setAdapter(adapter);
		}

		lvDepart.updateLoadEnableByPage(1, 1);
	}
	 
	/**
	 * The entered text becomes a Department with id and departmentId 999, the same id that
	 * chooseDepartment sends to this dialog.
	 */
	private void showInputDepartDialog() {
		String departName = "";
		DialogUtils.showAddTitleDialog(this,"请输入科室名称",departName,
			new UIListener() {
				
				@Override
				public void notifyUI(Object... object) {
					String departName = (String) object[0];
					Department depart = new Department();
					depart.setId(999);
					depart.setDepartmentId(999);
					depart.setDepartmentName(departName);
					selectDepartmentResult(depart);
				}
			});
	}

	/**
	 * Listeners are notified before any screen closes. Every HospitalActivity still in
	 * BaseApp.activityList is finished, so back does not return to the hospital choice.
	 */
	protected void selectDepartmentResult(Department depart) {
		UserInfoChangeManager.getInstance().notifyDepartmentChange(depart);

		for (Activity each : BaseApp.activityList) {
			if (each instanceof HospitalActivity){
				each.finish();
			}
		}
		// A user who already has a position just returns; otherwise the position picker follows
		// next.
		if(UserData.instance().hasPosition()) {
			finish();
		} else {
			startCOActivity(PositionActivity.class);
		}
	}

	@Override
	protected void resumeData() {
		
	}
}
