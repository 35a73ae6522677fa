/*
 * Reports the tapped template point to the dialog's TemplateChangePointListener, with a flag for
 * whether it is the first point, then closes the dialog.
 */
package com.lannorix.doctor.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.doctor.bean.vo.TemplatePoint;

class PointItemClickListener implements AdapterView.OnItemClickListener {
	final SelectPointDialog dialog;
	
	PointItemClickListener(SelectPointDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so shift to the data index
		--position;
		try {
			// A tap on the header becomes -1 and get throws; the catch logs it and the dialog
			// still closes.
			TemplatePoint point = (TemplatePoint) dialog.points.get(position);
			
			boolean isFirst = false;
			if (position == 0) {
				isFirst = true;
			}
			
			if (dialog.changeListener != null) {
				dialog.changeListener.changePoint(dialog.template.getTemplateId(), point, isFirst);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
