package com.renbenix.toolslib.model;

import android.content.Context;

import com.renbenix.toolslib.utils.ReferenceUtils;
import com.renbenix.toolslib.utils.StringUtil;

/**
 * 描述：配置应用基础数据
 */
public class ConfigBean {

	/**
	 * Every getter here returns null, never "", when the value stored under TAG is missing or
	 * empty.
	 */
	public static String getHttpIp(Context context, String TAG) {
		String httpIp = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, TAG, "httpIp"))) {
			httpIp = ReferenceUtils.getPreference(context, TAG, "httpIp");
		}
		return httpIp;
	}

	public static void setHttpIp(Context context, int position, String TAG, String httpIp) {
		// The list position is saved together with the address, so getSelectPosition matches the
		// last chosen address.
		setSelectPosition(context, TAG, position);
		ReferenceUtils.savePreference(context, TAG, "httpIp", httpIp);
	}

	public static void setChooseReq(Context context, String position, String TAG) {
		ReferenceUtils.savePreference(context, TAG, "chooseReq", position);
	}

	public static String getChooseReq(Context context, String TAG) {
		String httpsPosition = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, TAG, "chooseReq"))) {
			httpsPosition = ReferenceUtils.getPreference(context, TAG, "chooseReq");
		}
		return httpsPosition;
	}

	/**
	 * A missing or empty value gives 0. A stored value that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public static int getSelectPosition(Context context, String TAG) {
		String strPosition = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, TAG, "selectPosition"))) {
			strPosition = ReferenceUtils.getPreference(context, TAG, "selectPosition");
		}
		int position = 0;
		if (StringUtil.isNotEmpty(strPosition)) {
			position = Integer.parseInt(strPosition);
		}
		return position;
	}

	public static void setSelectPosition(Context context, String TAG, int position) {
		// Stored as a decimal string, for example 3 becomes "3", which getSelectPosition parses
		// back.
		ReferenceUtils.savePreference(context, TAG, "selectPosition", position + "");
	}

	public static String getLoginPhone(Context context, String TAG) {
		String mobile = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, TAG, "LoginPhone"))) {
			mobile = ReferenceUtils.getPreference(context, TAG, "LoginPhone");
		}
		return mobile;
	}

	public static void setLoginPhone(Context context, String TAG, String mobile) {
		ReferenceUtils.savePreference(context, TAG, "LoginPhone", mobile);
	}

	public static String getEditPath(Context context, String TAG) {
		String editPath = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, TAG, "EditPath"))) {
			editPath = ReferenceUtils.getPreference(context, TAG, "EditPath");
		}
		return editPath;
	}

	public static void setEditPath(Context context, String TAG, String editPath) {
		ReferenceUtils.savePreference(context, TAG, "EditPath", editPath);
	}

}
