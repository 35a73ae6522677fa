/*
 * Row contract for a mixed group list: each item builds its own view and reports its kind.
 */
package com.lannorix.doctor.adapter.groupcustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface GroupItem {
	
	View getView(Context context, View convertView, LayoutInflater inflate);
	boolean isCustomer();
	boolean isClickable();
}
