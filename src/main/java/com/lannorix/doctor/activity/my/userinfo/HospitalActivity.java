/*
 * Lists hospitals for one area page by page and lets the user pick one or type a name. The area id
 * and a title come from extras. getHospitalList requests the current page; on success updateUI
 * copies the page numbers and the list from HospitalData, while a failure rolls currentPage back
 * to loadedPage. A pick is broadcast through UserInfoChangeManager and open ChooseCityActivity
 * screens are closed. The user then either returns or, when no department is set yet, moves on to
 * DepartmentActivity.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renbenix.toolslib.http.ErrorResponse;
import com.lannorix.doctor.http.OperateCode;
import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.HospitalAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.HospitalData;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.HospitalEntity;
import com.lannorix.doctor.bean.vo.Hospital;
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

/**
 * 选择所在医院
 *
 */
public class HospitalActivity extends BaseActivity {
	
	@ViewInject(R.id.lvHospital)
	private XListView lvHospital;
	
	private HospitalAdapter adapter = null;
	private List<Hospital> dataList = null;
	private String token;
	/**
	 * Area id read from the "userInfo" extra and sent with every list request.
	 */
	private int areaId;
	// 当前页下标
	private int currentPage = 1;
	// 页数
	private int allPage = 1;
	// 最近一次成功加载的页
	private int loadedPage = 1;
	@Override
	protected void installViews() {
		setContentView(R.layout.act_search_hospital);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.act_hospital_title);
	}

	@Override
	protected void registerEvents() {
		lvHospital.setPullLoadEnable(false);
		lvHospital.setPullRefreshEnable(true);
		lvHospital.setNoMoreDataContent(R.string.act_no_data);
		lvHospital.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh steps back one page rather than reloading page 1; on page 1 it
				// only stops the animation.
				if (currentPage > 1) {
					currentPage--;
					getHospitalList();
				}else{
					stopLoadData();
				}
			}
			@Override
			public void onLoadMore() {
				// Loading more advances one page until allPage is reached: on page 2 of 3 it asks
				// for page 3, and on page 3 it stops.
				if (currentPage < allPage) {
					currentPage++;
					getHospitalList();
				}else{
					stopLoadData();
				}
			}
		});
		lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// Shifts the list position back by one to index dataList; a position with no
					// entry throws and is only logged.
					Hospital data = dataList.get(arg2-1);
					checkData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void resumeData() {
	}

	@Override
	protected void initData() {
		dataList = new ArrayList<Hospital>();
		adapter = new HospitalAdapter(dataList);
		lvHospital.setAdapter(adapter);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// The title is replaced by the "from_activity" area name when present.
			areaId = bundle.getInt("userInfo");
			String area = bundle.getString("from_activity");
			if(ValueUtil.isStrNotEmpty(area)){
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, area);
			}
		}
		// The token is read once here; getHospitalList sends nothing while it is empty.
		token = UserData.instance().getToken();
		DialogUtils.waitDialog(this);
		getHospitalList();
	}
	
	/**
	 * 获取医院列表
	 */
	protected void getHospitalList() {
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		HospitalEntity entity = new HospitalEntity();
		entity.setToken(token);
		entity.setAreaId(areaId);
		entity.setPage("" + currentPage);
		dao.hospitalList(OperateCode.GET_HOSPITAL_LIST, entity, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				updateUI();
			}
			@Override
			public void onFailed(ErrorResponse error) {
				stopLoadData();
				// Restores the last page that loaded, so a failed step from page 2 to 3 leaves
				// currentPage at 2.
				currentPage = loadedPage;
				ToastHelper.showToast(error.getResDesc());
			}
			@Override
			public void loginAgain() {
				openLoginAct();
			}
		});
	}
	/**
	 * 更新UI信息
	 */
	protected void updateUI(){
		stopLoadData();
		// The page numbers are taken from HospitalData after the response, not from the value that
		// was requested.
		currentPage = HospitalData.getCurrentPage();
		loadedPage = currentPage;
		allPage = HospitalData.getAllPageCount();
		dataList = HospitalData.getHospitalList();
		if (ValueUtil.isEmpty(adapter)) {
			adapter = new HospitalAdapter(dataList);
			lvHospital.setAdapter(adapter);
		} else {
			// Replaces the adapter's rows with the fetched page instead of appending to them.
			adapter.notifyDataSetChanged(dataList);
		}
		// Enables or disables pulling for more according to the page position.
		lvHospital.updateLoadEnableByPage(currentPage, allPage);
	}

	/**
	 * 关闭下拉刷新等动画
	 */
	protected void stopLoadData(){
		lvHospital.resetFooter();
		lvHospital.resetHeader();
	}
	
	protected void checkData(final Hospital data){
		int id = data.getId();
		// Id 999 marks the entry for a hospital the user types in.
		if(999 == id){//用户输入医院名称
			showInputHospitalDialog();
		} else {
			selectHospitalResult(data);
		}
	}
	
	/**
	 * 用户输入医院对话框
	 */
	private void showInputHospitalDialog() {
		DialogUtils.showAddTitleDialog(this,"请输入医院名称","", new UIListener() {
			@Override
			public void notifyUI(Object... object) {
				final String hospitalName = (String)object[0];
				Hospital hos = new Hospital();
				// Tags the typed hospital with id 999 and the current area, matching the list
				// entry.
				hos.setId(999);
				hos.setHospitalName(hospitalName);
				hos.setAreaId(areaId);
				selectHospitalResult(hos);
			}
		});
	}
	
	/**
	 * 根据用户选择的医院，跳转到不同页面
	 * @param hospital
	 */
	private void selectHospitalResult(Hospital hospital){
		// 修改用户信息通知
		UserInfoChangeManager.getInstance().notifyHospitalChange(hospital);
		
		// Closes every ChooseCityActivity still open so the user does not return to city choice.
		for(Activity each:BaseApp.activityList){
			if(each instanceof ChooseCityActivity){
				each.finish();
			}
		}
		
		// With a department already on record the user simply returns; otherwise
		// DepartmentActivity is opened with the hospital id under "userInfo".
		if (UserData.instance().hasDepartment()){
			finish();
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putInt("userInfo",hospital.getId());
		startCOActivity(DepartmentActivity.class, bundle);
	}
}
