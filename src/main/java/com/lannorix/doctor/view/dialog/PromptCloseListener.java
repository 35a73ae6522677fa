/*
 * Dismisses the DoctorPromptDialog it was built with when its close image is clicked.
 */
package com.lannorix.doctor.view.dialog;

import android.view.View;

class PromptCloseListener implements View.OnClickListener {
	final DoctorPromptDialog dialog;
	
	PromptCloseListener(DoctorPromptDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
