/*
 * Lets the user pick a hospital from a paged server list for one area, or type a hospital name,
 * and reports the choice through UserInfoChangeManager. initData reads the area id and token and
 * requests the first page. On success, updateUI copies the paging counters and rows from
 * HospitalData into the adapter. Pull-down and load-more move currentPage one step and request
 * again, and loadedPage lets a failed request put currentPage back. A pick ends in
 * selectHospitalResult, which also closes any open CityActivity.
 */
package com.lannorix.doctor.activity.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.HospitalAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.data.HospitalData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Hospital;
import com.lannorix.doctor.entity.HospitalEntity;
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
 * 选择医院
 *
 */
public class HospitalActivity extends BaseActivity{
	
	@ViewInject(R.id.lv_hospital)
	private XListView lvHospital;
	
	/** adapter */
	private HospitalAdapter adapter = null;
	/** 医院List */
	List<Hospital> dataList = null;
	/** 当前页 */
	int currentPage = 1;
	/**
	 * Total page count from the last successful load; onLoadMore only moves forward while
	 * currentPage is below it.
	 */
	int allPage = 1;
	/** 最近一次成功加载的页 */
	int loadedPage = 1;
	/** 区域ID */
	int areaId;
	/** 用户token */
	private String token;
	
	@Override
	protected void installViews() {
		setContentView(2130903078);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,
				R.string.lawpatient_selecthospital);
	}

	@Override
	protected void registerEvents() {
		// 关闭上拉加载更多
		lvHospital.setPullLoadEnable(false);
		// 开启下拉刷新
		lvHospital.setPullRefreshEnable(true);
		lvHospital.setNoMoreDataContent(R.string.nomoredatacontent);
		lvHospital.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-down goes back a page instead of reloading: from page 3 it requests page 2,
				// and on page 1 it only stops the spinner.
				if (currentPage > 1) {
					currentPage--;
					getHospitalList();
				} else {// we do not load new data here,just stop pull load
					stopLoadData();
				}
			}
			
			@Override
			public void onLoadMore() {
				if (currentPage < allPage) {
					currentPage++;
					getHospitalList();
				} else {
					stopLoadData();
				}
			}
		});
		lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				try {
					// List positions run one ahead of dataList, so position 1 is row 0; position 0
					// gives index -1, and the exception it throws is caught below.
					pos = pos-1;
					Hospital hospital = dataList.get(pos);
					checkData(hospital);
				} catch (Exception e) {// we catch all exceptions here,as to
										// prevent crashing
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void initData() {
		dataList = new ArrayList<Hospital>();
		// 初始化adapter
		adapter = new HospitalAdapter(dataList);
		lvHospital.setAdapter(adapter);
		Bundle b = getIntent().getExtras();
		// With no extras, areaId keeps its default of 0, and that value is sent with the request.
		if (b != null)
			areaId = b.getInt("userInfo");
		// 初始化参数
		token = UserData.instance().getToken();
		DialogUtils.waitDialog(this);
		// 获取医院列表
		getHospitalList();
	}

	@Override
	protected void resumeData() {
		
	}
	
	/**
	 * 获取医院列表
	 */
	protected void getHospitalList() {
		// Nothing is sent when no token is stored. The page number is sent as a string.
		if (!ValueUtil.isStrEmpty(this.token)) {
			HospitalEntity entity = new HospitalEntity();
			entity.setToken(this.token);
			entity.setAreaId(this.areaId);
			entity.setPage(currentPage + "");
			dao.postRequest(122, entity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					updateUI();
				}

				@Override
				public void onFailed(String errorMsg) {
					ToastHelper.showToast(errorMsg);
					DialogUtils.dismissDialog();
					stopLoadData();
					// Undoes the step taken by onRefresh or onLoadMore: a failed move from page 2
					// to page 3 leaves currentPage at 2.
					currentPage = loadedPage;
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
		}
	}
	
	/**
	 * 更新UI
	 */
	protected void updateUI() {
		stopLoadData();
		// The page counters come from HospitalData, not from the page that was requested, and
		// loadedPage records them as the last good page.
		currentPage = HospitalData.getCurrentPage();
		loadedPage = currentPage;
		allPage = HospitalData.getAllPageCount();
		// dataList is replaced rather than refilled, so item clicks index the rows of the newest
		// response.
		dataList = HospitalData.getHospitalList();
		if (ValueUtil.isEmpty(adapter)) {
			adapter = new HospitalAdapter(dataList);
			lvHospital.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(dataList);
		}
		lvHospital.setPageState(currentPage, allPage);
	}
	
	/**
	 * 停止加载数据
	 */
	protected void stopLoadData() {
		lvHospital.stopRefresh();
		lvHospital.stopLoadMore();
	}
	
	/**
	 * 校验当前选择医院数据
	 * @param hospital
	 */
	protected void checkData(Hospital hospital){
	   // A row with id 999 asks for a typed name instead of being picked directly.
	   if(999 == hospital.getId()){
		  showInputHospitalDialog();
	   }else{
		   selectHospitalResult(hospital);
	   }
	}
	
	/**
	 * 输入医院名称Dialog
	 */
	private void showInputHospitalDialog(){
		DialogUtils.showAddTitleDialog(this, "请输入医院名称", "", new UIListener() {
			
			@Override
			public void notifyUI(Object... arg0) {
				String resultStr=(String) arg0[0];
				Hospital hospital = new Hospital();
				// A typed hospital gets id 999 and the current area, like the placeholder row that
				// opened the dialog.
				hospital.setId(999);
				hospital.setHospitalName(resultStr);
				hospital.setAreaId(areaId);
			    selectHospitalResult(hospital);
			}
		});
	}
	
	/**
	 * 选择医院Result
	 * @param hospital
	 */
	final void selectHospitalResult(Hospital hospital){
		// Listeners are told first; then every CityActivity still in BaseApp.activityList is
		// finished, and this screen as well.
		UserInfoChangeManager.getInstance().notifyHospitalChanged(hospital);
		for (Activity activity : BaseApp.activityList) {
			if (activity instanceof CityActivity) {
				activity.finish();
			}
		}
		finish();
	}

}
