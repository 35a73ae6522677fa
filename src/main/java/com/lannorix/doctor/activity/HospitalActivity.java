/*
 * Lists hospitals for a city fetched from the server and hands the tapped one to the change
 * listener held by AppManager before closing. initData reads the city id from the userInfo extra
 * and the token from UserData, then asks dao for the list under request code 122 while a wait
 * dialog shows. On success, updateUI reads the result from HospitalData and shows it.
 */
package com.lannorix.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.HospitalAdapter;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.comparam.AppManager;
import com.lannorix.doctor.data.HospitalData;
import com.lannorix.doctor.data.UserData;
import com.lannorix.doctor.domain.Hospital;
import com.lannorix.doctor.domain.entity.HospitalEntity;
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

public class HospitalActivity extends BaseActivity {
	
	@ViewInject(R.id.lvHospital)
	private ListView lvHospital;
	
	private HospitalAdapter adapter = null;
	private List<Hospital> dataList = null;
	
	/**
	 * City id from the userInfo extra; it stays 0 when the activity starts without extras.
	 */
	private int cityId;
	private String token;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_hospital);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn,R.string.txt_hospital_title);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// The row position is used directly, with no offset, as an index into
					// dataList.
					Hospital data = dataList.get(arg2);
					checkData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void initData() {
		dataList = new ArrayList<Hospital>();
		adapter = new HospitalAdapter(dataList);
		lvHospital.setAdapter(adapter);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cityId = bundle.getInt("userInfo");
		}
		this.token = UserData.instance().getToken();
		getHospitalList();
	}

	@Override
	protected void resumeData() {
		
	}
	
	/**
	 * 获取医院列表
	 */
	protected void getHospitalList() {
		// With an empty token no request is made and no dialog is shown, so the list stays empty.
		if (!ValueUtil.isStrEmpty(token)) {
			HospitalEntity entity = new HospitalEntity();
			entity.setToken(token);
			entity.setCityId(cityId);
			dao.getHospitalList(122, entity, new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					updateUI();
				}
				
				@Override
				public void onFailed(String error) {
					ToastHelper.showToast(error);
					DialogUtils.dismissDialog();
				}
				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			// The wait dialog opens after the request is started. Both success and failure close
			// it, while loginAgain only opens the login screen.
			DialogUtils.waitDialog(this);
		}
	}
	
	/**
	 * 更新数据
	 */
	protected void updateUI() {
		// dataList is replaced with HospitalData's list so that item clicks index the list the
		// adapter shows; an empty or missing result skips the adapter update.
		dataList = HospitalData.getHospitalList();
		if(!ValueUtil.isListEmpty(dataList)) {
			if(ValueUtil.isEmpty(adapter)) {
				adapter = new HospitalAdapter(dataList);
				lvHospital.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged(dataList);
			}
		}
	}
	
	/**
	 * 选择好后，返回上个界面
	 */
	protected void checkData(Hospital data) {
		// The listener is optional; without one the choice is dropped and the screen still closes.
		UserInfoChangeListener listener = AppManager
				.getChangeListener();
		if (listener != null) {
			listener.hospitalChange(data);
		}
		finish();
	}

}
