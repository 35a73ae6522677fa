/*
 * Caches a group row's title and customer-count text views for reuse across binds.
 */
package com.lannorix.doctor.adapter;

import android.widget.TextView;

/**
 * 页面holder
 */

 class GroupHolder {
	 TextView tvTemplateTitle;
	 TextView tvCustomerCount;
}
