/*
 * Holds references to the child views of one customer list row, so an adapter in this package can
 * rebind a recycled row without looking its views up again. It has no behavior of its own.
 */
package com.lannorix.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.widget.MLImageView;

class ChildHolder {
	TextView txtDesType; //服务类型
	TextView tvCustomerName;
	TextView tvCustomerSex;
	TextView tvCustomerAge;
	TextView tvCustomerBedNumber;
	TextView tvRemark; //备注
	MLImageView ivCustomerHead;
	RelativeLayout remarkLayout; //备注所在layout
	ImageView ivRemarkIcon; //有备注的icon
	ImageView ivNoChat; //未发言
	ImageView ivMark;
	ImageView ivHasRemarkImg; //有备注的icon
	ImageView ivShare;
	LinearLayout llItem;
	View vBottom;
	View vXian;
}
