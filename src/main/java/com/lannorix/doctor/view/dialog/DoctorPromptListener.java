/*
 * Turns the prompt pages' four PromptListener callbacks into navigation. Each callback casts the
 * dialog's context to BaseActivity, so the dialog must be created from one. It then starts a
 * target activity, dismisses the dialog and records an analytics event. onConfirm and onShow both
 * open MainActivity with a "current_index" extra, 3 and 8 respectively; the other two open the
 * certify-info and schedule-setting screens with no extras.
 */
package com.lannorix.doctor.view.dialog;

import android.os.Bundle;

import com.lannorix.doctor.activity.cerfity.CerfityInfoActivity;
import com.lannorix.doctor.activity.main.MainActivity;
import com.lannorix.doctor.activity.my.userinfo.ScheduleSettingActivity;
import com.lannorix.doctor.base.BaseActivity;
import com.lannorix.doctor.listener.PromptListener;
import com.lannorix.doctor.manager.DataAnalysisManager;

class DoctorPromptListener implements PromptListener {
	final DoctorPromptDialog dialog;
	
	DoctorPromptListener(DoctorPromptDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel() {
		((BaseActivity) dialog.context).startCOActivity(CerfityInfoActivity.class);
		dialog.dismiss();
		DataAnalysisManager.recordEvent("Doctor_Poster_Certify");
	}
	
	@Override
	public void onConfirm() {
		Bundle bundle = new Bundle();
		bundle.putInt("current_index", 3);
		((BaseActivity) dialog.context).startCOActivity(MainActivity.class, bundle);
		dialog.dismiss();
		DataAnalysisManager.recordEvent("Doctor_Poster_Look_All_Template");
	}
	
	@Override
	public void onDismiss() {
		((BaseActivity) dialog.context).startCOActivity(ScheduleSettingActivity.class);
		dialog.dismiss();
		DataAnalysisManager.recordEvent("Doctor_Poster_Set_Schedule_Date");
	}
	
	@Override
	public void onShow() {
		Bundle bundle = new Bundle();
		bundle.putInt("current_index", 8);
		((BaseActivity) dialog.context).startCOActivity(MainActivity.class, bundle);
		dialog.dismiss();
		DataAnalysisManager.recordEvent("Doctor_Poster_Ask_Colleague");
	}
}
