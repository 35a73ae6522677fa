/*
 * Closes the ScheduleSettingDialog it was built with when its cancel text is clicked.
 */
package com.lannorix.doctor.view.dialog;

import android.view.View;

class ScheduleCloseListener implements View.OnClickListener {
	final ScheduleSettingDialog dialog;
	
	ScheduleCloseListener(ScheduleSettingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
