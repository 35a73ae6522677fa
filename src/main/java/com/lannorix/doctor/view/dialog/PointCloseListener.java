/*
 * Dismisses the SelectPointDialog it was built with when the cancel view is clicked.
 */
package com.lannorix.doctor.view.dialog;

import android.view.View;

class PointCloseListener implements View.OnClickListener {
	final SelectPointDialog dialog;
	
	PointCloseListener(SelectPointDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
