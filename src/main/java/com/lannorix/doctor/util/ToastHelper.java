/*
 * Shows short messages through the app-wide BaseApp.AppContext, so callers need no Activity. T and
 * showSysToast use the platform Toast with LENGTH_SHORT, the other methods delegate to MToast
 * styles, and the int overloads first resolve a string resource through ValueUtil.
 */
package com.lannorix.doctor.util;

import android.widget.Toast;

import com.renbenix.toolslib.utils.MToast;
import com.lannorix.doctor.base.BaseApp;

public class ToastHelper {

	public static void showToast(int id) {
		showToast(ValueUtil.getString(id));
	}


	public static void T(String msg) {
		Toast.makeText(BaseApp.AppContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToast(String msg) {
		MToast.showPlainToast(BaseApp.AppContext, msg);
	}

	public static void showSysToast(String msg) {
	  	Toast.makeText(BaseApp.AppContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示一个错误toast
	 */
	public static void showError(String msg) {
		// Uses the same plain MToast style as showToast, so errors look the same as ordinary
		// messages.
		MToast.showPlainToast(BaseApp.AppContext, msg);
	}

	public static void showFinish(String msg) {
		MToast.showWarnToast(BaseApp.AppContext, msg);
	}

	/**
	 * 显示一个通用toast
	 * @param msg 信息
	 * @param resId 图标
	 */
	public static void showHint(String msg, int resId){
		MToast.showIconToast(BaseApp.AppContext, msg, resId);
	}
	
	/**
	 * 通用toast，可以设置字体大小
	 */
	public static void showFinish(String msg, int fontSize) {
		MToast.showSizedToast(BaseApp.AppContext, msg, fontSize);
	}

	public static void showFinish(int id) {
		showFinish(ValueUtil.getString(id));
	}

}
