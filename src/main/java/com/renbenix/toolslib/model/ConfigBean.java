/*
 * Static accessors for per-apkType settings through ReferenceUtils, each stored as a string under
 * a fixed key: httpIp, chooseReq, selectPosition, LoginPhone and EditPath. Getters read the key
 * once to test it with StringUtil.isNotEmpty and once more to return it. setHttpIp also saves the
 * selected position, so the address and its position are written together.
 */
package com.renbenix.toolslib.model;

import android.content.Context;

import com.renbenix.toolslib.utils.ReferenceUtils;
import com.renbenix.toolslib.utils.StringUtil;

/**
 * 描述：配置应用基础数据
 */
public class ConfigBean {

	/**
	 * Every getter here returns null, never "", when the value stored under apkType is missing or
	 * empty.
	 */
	public static String getHttpIp(Context context, String apkType) {
		String httpIp = null;
		// The preference is fetched twice. The second read is the one returned.
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, apkType, "httpIp"))) {
			httpIp = ReferenceUtils.getPreference(context, apkType, "httpIp");
		}
		return httpIp;
	}

	/**
	 * The position is saved before the address, so getSelectPosition matches the entry chosen with
	 * this address.
	 */
	public static void setHttpIp(Context context, int position, String apkType, String httpIp) {
		setSelectPosition(context, apkType, position);
		ReferenceUtils.savePreference(context, apkType, "httpIp", httpIp);
	}

	public static void setChooseReq(Context context, String chooseReq, String apkType) {
		ReferenceUtils.savePreference(context, apkType, "chooseReq", chooseReq);
	}

	public static String getChooseReq(Context context, String apkType) {
		String chooseReq = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, apkType, "chooseReq"))) {
			chooseReq = ReferenceUtils.getPreference(context, apkType, "chooseReq");
		}
		return chooseReq;
	}

	/**
	 * A missing or empty value gives 0. A stored "3" gives 3, while text that is not a decimal
	 * integer makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getSelectPosition(Context context, String apkType) {
		String strPosition = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, apkType, "selectPosition"))) {
			strPosition = ReferenceUtils.getPreference(context, apkType, "selectPosition");
		}
		int position = 0;
		if (StringUtil.isNotEmpty(strPosition)) {
			position = Integer.parseInt(strPosition);
		}
		return position;
	}

	public static void setSelectPosition(Context context, String apkType, int position) {
		// The int is stored as its decimal string, for example 2 as "2", which getSelectPosition
		// parses back.
		ReferenceUtils.savePreference(context, apkType, "selectPosition", position + "");
	}

	public static String getLoginPhone(Context context, String apkType) {
		String mobile = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, apkType, "LoginPhone"))) {
			mobile = ReferenceUtils.getPreference(context, apkType, "LoginPhone");
		}
		return mobile;
	}

	public static void setLoginPhone(Context context, String apkType, String mobile) {
		// The value is passed to ReferenceUtils as given, with no check here.
		ReferenceUtils.savePreference(context, apkType, "LoginPhone", mobile);
	}

	public static String getEditPath(Context context, String apkType) {
		String editPath = null;
		if (StringUtil.isNotEmpty(ReferenceUtils.getPreference(context, apkType, "EditPath"))) {
			editPath = ReferenceUtils.getPreference(context, apkType, "EditPath");
		}
		return editPath;
	}

	public static void setEditPath(Context context, String apkType, String editPath) {
		ReferenceUtils.savePreference(context, apkType, "EditPath", editPath);
	}

}
