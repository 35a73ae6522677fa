/*
 * Passes the tapped schedule type to the dialog's UIListener and closes the dialog.
 */
package com.lannorix.doctor.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.bean.vo.ScheduleTypeSet;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
	final ScheduleSettingDialog dialog;
	
	ScheduleItemClickListener(ScheduleSettingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Position indexes the list directly, with no header offset; any failure is logged and
			// the dialog still closes.
			ScheduleTypeSet scheduleType = (ScheduleTypeSet) dialog.scheduleTypes.get(position);
			
			if (dialog.uiListener != null) {
				dialog.uiListener.notifyUI(scheduleType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
