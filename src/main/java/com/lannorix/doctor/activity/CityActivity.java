/*
 * Lists cities fetched from the server and reports the one the user picks. initData reads the
 * current city name from the "userInfo" extra and, only when a token exists, requests the list; on
 * success updateUI swaps in the list held by CityData. A tap picks a city, the special id 999
 * first shows a notice, and changeCity passes a different city to the listener from AppManager
 * before closing. Paging state never changes here, so pull-to-refresh and load-more only stop
 * their indicators.
 */
package com.lannorix.doctor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.CityAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.data.CityData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.City;
import com.lannorix.doctor.domain.entity.CityEntity;
import com.lannorix.doctor.listener.ResponseResultListener;
import com.lannorix.doctor.listener.UserInfoChangeListener;
import com.lannorix.doctor.util.DialogUtils;
import com.lannorix.doctor.util.ToastHelper;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.view.Titlebar;
import com.lannorix.doctor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity{
	@ViewInject(R.id.lvCity)
	private XListView lvCity;
	private CityAdapter adapter;
	private List<City> cityList;
	private String token;
	/**
	 * Both page counters stay at 1, so the checks in onRefresh and onLoadMore are always true.
	 */
	private int currentIndex= 1;
	private int AllIndex = 1;
	private City selectCity;//选中的城市
	private String cityName;//城市名称
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_city);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "选择省市");
	}

	@Override
	protected void registerEvents() {
		lvCity.setPullLoadEnable(true);
		//打开刷新
		lvCity.setPullRefreshEnable(true);
		//设置选中城市
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The click position is offset by one from the list index; a position with no
					// matching city throws, and the catch only logs it.
					selectCity = cityList.get(position - 1);
					checkData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lvCity.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(currentIndex == 1){
					stopRefreshListView();
				}
			}
			
			@Override
			public void onLoadMore() {
				if(currentIndex == AllIndex){
					//全部加载完毕
					stopRefreshListView();
				}
			}
		});
	}
	
	/**
	 * 检查数据
	 */
	protected void checkData(){
		int id = selectCity.getId();
		// Id 999 is treated as "other city": the user is told support will change the city after
		// certification.
		if(999 == id){
			//其他城市
			showMsgDialog();
		}else{
			//赋值城市
			changeCity();
		}
	}
	
	/**
	 * 显示提示框
	 */
	private void showMsgDialog(){
		// Only a confirm handler is passed; confirming still applies the chosen city, while the
		// second button gets no handler.
		DialogUtils.showDialog(this, "认证后由客服为您修改省市及以医院信息", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				changeCity();
			}
		}, null);
	}
	
	
	/**
	 * 修改城市
	 */
	protected void changeCity() {
		String name = selectCity.getCityName();
		// Picking the city the screen was opened with skips the listener, but the screen closes
		// either way.
		if(name.equals(cityName)){
			//用户选择了同一个城市，不做处理
		}else{
			//地点改变后通知
			UserInfoChangeListener listener =  AppManager.getChangeListener();
			if(listener != null){
				listener.cityChange(selectCity);
			}
		}
		finish();
	}

	@Override
	protected void initData() {
	    Bundle bundle = getIntent().getExtras();
		if(ValueUtil.isNotEmpty(bundle)){
			cityName = bundle.getString("userInfo");
		}
		// An empty list and adapter are attached first, so the list view has an adapter even if no
		// request is made or it fails.
		cityList = new ArrayList<City>();
		adapter = new CityAdapter(cityList);
		lvCity.setAdapter(adapter);
		token = UserData.instance().getToken();
		// Without a token no request is sent and the list stays empty.
		if (!ValueUtil.isStrEmpty(token)){
			getCityList();
		}
	}
	
	
	/**
	 * 获取城市列表
	 */
	private void getCityList() {
		CityEntity entity = new CityEntity();
		entity.setToken(token);
		// The request uses an empty name filter and parent id 0, with 121 passed as the first
		// argument.
		entity.setCityName("");
		entity.setUpId(0L);
		dao.getCityList(121, entity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				updateUI();
			}

			@Override
			public void onFailed(String error) {
				ToastHelper.showToast(error);
			}

			@Override
			public void loginAgain() {
				openLoginAct();
			}

		});
	}
	
	protected void updateUI(){
		// The field is reassigned even when the new list is empty, but the adapter is only
		// refreshed for a non-empty list, so clicks then read from the new list.
		cityList = CityData.getCityList();
		if(!ValueUtil.isListEmpty(cityList)){
			if(adapter == null){
				adapter = new CityAdapter(cityList);
				lvCity.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged(cityList);
			}
		}
	}

	/**
	 * 停止刷新
	 */
	private void stopRefreshListView(){
		lvCity.stopLoadMore();
		lvCity.stopRefresh();
	}

	@Override
	protected void resumeData() {
		
	}
	
}
