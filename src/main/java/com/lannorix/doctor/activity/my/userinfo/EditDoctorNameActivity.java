/*
 * Edits the doctor's name, limited to 10 characters, starting from the name held by the shared
 * UserData user. Each text change trims the field into newName and enables saving only when it
 * differs from oldName. The save button then returns newName under "userInfo" with RESULT_OK. The
 * delete area clears the field and turns saving off.
 */
package com.lannorix.doctor.activity.my.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renbenix.toolslib.utils.EmojiFilter;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.R;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;
import com.lannorix.doctor.widget.Titlebar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 编辑医生姓名
 *
 */
public class EditDoctorNameActivity extends BaseActivity{
	
	@ViewInject(R.id.etDoctorName)
	private EditText etDoctorName;
	@ViewInject(R.id.llDelete)
	private LinearLayout llDelete;
	
	/**
	 * oldName stays "" when no user is loaded, so any non-empty entry then counts as a change.
	 */
	private String oldName = "", newName = "";
	private boolean canSave = false;
	
	@Override
	protected void installViews() {
		setContentView(R.layout.act_doctor_name_info);
		x.view().inject(this);
		initTitleSyle(Titlebar.TitleSyle.EditInfo, "姓名");
	}

	@Override
	protected void registerEvents() {
		ViewUtil.showInputMethodManager(etDoctorName);
		EmojiFilter.addLengthLimit(this, etDoctorName, 10, new EmojiFilter.CallBackText() {
			@Override
			public void back(String s) {
				newName = etDoctorName.getText().toString().trim();
				if(newName.equals(oldName)){
					canSave = false;
				} else {
					canSave = true;
				}
				mTitleBar.setRightBtnCanSave(canSave);
			}
		});
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks while canSave is false are ignored, so an unchanged name is never
				// returned.
				if(canSave) 
					finished();
			}
		});
		llDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets canSave directly so the save button is off right after clearing.
				etDoctorName.setText("");
				canSave = false;
				mTitleBar.setRightBtnCanSave(canSave);
			}
		});
		ViewUtil.showInputMethodManager(etDoctorName);
	}

	@Override
	protected void resumeData() {
		
	}

	/**
	 * 完成修改退出页面
	 */
	protected void finished() {
		Intent resultIntent = new Intent(); // 创建一个新的Intent用于存放数据
		Bundle bundle = new Bundle();
		bundle.putString("userInfo", newName);
		resultIntent.putExtras(bundle);
		this.setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void initData() {
		UserInfo user = UserData.instance().getUser();
		if(ValueUtil.isEmpty(user)){
			// Without a user the field stays empty and the save button state is not set here.
			return;
		}
		oldName = user.getDoctorName();
		newName = oldName;
		etDoctorName.setText(oldName);
		if(StringUtil.isNotEmpty(newName)){
			// Places the cursor after the existing name so typing appends to it.
			etDoctorName.setSelection(newName.length());
		}
		mTitleBar.setRightBtnCanSave(canSave);
	}
	
	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on every touch, then dispatches the event as usual.
		ViewUtil.hideInputMethodManager(mBaseLayout);
		return super.dispatchTouchEvent(ev);
	}
	
}
