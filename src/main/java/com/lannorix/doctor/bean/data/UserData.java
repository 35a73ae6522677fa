/*
 * Caches the logged-in doctor's profile and token in memory, backed by ReferenceUtils storage so
 * both can be reloaded. The setters write through to storage, and the getters reload when the
 * in-memory value is empty. The profile is stored as Gson JSON under "userInfo" and the token
 * under "Token". The status checks read the cached user field directly, so they return false until
 * getUser or setUser has filled it. Another user's info, the unread count and the home data are
 * held in memory only.
 */
package com.lannorix.doctor.bean.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renbenix.toolslib.utils.StringUtil;
import com.lannorix.doctor.bean.vo.HomeData;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ValueUtil;

public class UserData {
	private static UserData instance = null;
	private UserInfo user;                   // 登陆成功的用户
	private UserInfo userExInfo;          // 别人的用户信息
	private String token;
	private int unReadMsgCount = 0;     // 未读消息数
	private HomeData homeData;

	public static UserData instance() {
		if (instance == null) {
			synchronized (UserData.class) {
				if (instance == null) {
					instance = new UserData();
				}
			}
		}
		return instance;
	}

	public UserInfo getUser() {
		if (ValueUtil.isEmpty(user)) {
			Gson gson = new Gson();
			try {
				// A JsonSyntaxException is ignored, so a corrupt stored profile leaves user as it
				// was and returns it instead of failing.
				user = gson.fromJson(ReferenceUtils.getStringByKey("userInfo"), UserInfo.class);
			}catch (JsonSyntaxException e){

			}

		}
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
		// saveLoginUser skips empty users, so setting an empty user clears memory but keeps the
		// old stored JSON, which the next getUser reloads.
		saveLoginUser();
	}

	// 持久化保存用户信息到sharedpreferences
	private void saveLoginUser() {
		if (ValueUtil.isNotEmpty(user)) {
			Gson gson = new Gson();
			ReferenceUtils.setString("userInfo", gson.toJson(user));
		}
	}

	public String getToken() {
		if (ValueUtil.isStrEmpty(token)) {
			token = ReferenceUtils.getStringByKey("Token");
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		// Unlike setUser, the token is written to storage even when it is empty.
		ReferenceUtils.setString("Token", token);
	}

	/**
	 * Goes through getUser so a stored profile can be reloaded, and returns 0 when no profile is
	 * cached or stored.
	 */
	public int getDocotrId() {
		UserInfo u = getUser();
		if (ValueUtil.isEmpty(u)) {
			return 0;
		}
		return u.getId();
	}

	// 审核不通过状态,显示去完善信息
	public boolean isNeedEditUserInfo() {
		// Only a not-audited or failed certification status can require editing. In that case a
		// blank value in any one of name, hospital, department, specialty or position returns
		// true.
		if (ValueUtil.isEmpty(user)) {
			return false;
		}

		int status = user.getStatus();
		if (BundleKey.CertifyStatus.CertifyNotAudit.getCode() == status || BundleKey.CertifyStatus.CertifyFail.getCode() == status) {
			if (ValueUtil.isStrEmpty(user.getDoctorName()))
				return true;
			if (ValueUtil.isStrEmpty(user.getHospital()))
				return true;
			if (ValueUtil.isStrEmpty(user.getDepartment()))
				return true;
			if (ValueUtil.isStrEmpty(user.getSpecialtyName()))
				return true;
			if (ValueUtil.isStrEmpty(user.getPosition()))
				return true;
		}
		return false;
	}

	// 审核不通过状态,显示去完善信息
	public boolean isNeedEditBaseUserInfo() {
		// Uses the same status gate but checks only name, hospital and position. Department and
		// specialty are checked separately by isNeedEditProfessionUserInfo.
		if (ValueUtil.isEmpty(user)) {
			return false;
		}

		int status = user.getStatus();
		if (BundleKey.CertifyStatus.CertifyNotAudit.getCode() == status || BundleKey.CertifyStatus.CertifyFail.getCode() == status) {
			if (ValueUtil.isStrEmpty(user.getDoctorName()))
				return true;
			if (ValueUtil.isStrEmpty(user.getHospital()))
				return true;
			if (ValueUtil.isStrEmpty(user.getPosition()))
				return true;
		}
		return false;
	}

	// 科室或专业为空时需要完善信息
	public boolean isNeedEditProfessionUserInfo() {
		// Unlike the two checks above, this one applies whatever the certification status is.
		if (ValueUtil.isEmpty(user)) {
			return false;
		}

		if (ValueUtil.isStrEmpty(user.getDepartment()))
			return true;
		if (ValueUtil.isStrEmpty(user.getSpecialtyName()))
			return true;
		return false;
	}

	// 看登陆成功的用户需不需要完善信息
	public boolean needEditUserInfo() {
		// This can differ from isNeedEditUserInfo. Example: a certified user with a blank
		// department gets true here but false there, because the profession check ignores status.
		return isNeedEditBaseUserInfo() || isNeedEditProfessionUserInfo();
	}

	// 是否认证成功
	public boolean isCertifySuccess() {
		if (ValueUtil.isEmpty(user)){
			return false;
		}
		int status = user.getStatus();
		return BundleKey.CertifyStatus.CertifySuccess.getCode() == status;
	}

	// 未读消息数
	public int getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	// 别人的用户信息
	public void setUserExInfo(UserInfo userExInfo) {
		this.userExInfo = userExInfo;
	}

	public UserInfo getUserExInfo() {
		return this.userExInfo;
	}

	public boolean hasDepartment() {
		// Reads the cached user without reloading it from storage.
		if (ValueUtil.isEmpty(user)) {
			return false;
		}

		String department = user.getDepartment();
		if (StringUtil.isNotBlank(department)) {
			return true;
		}
		return false;
	}

	public boolean hasPosition() {
		if (ValueUtil.isEmpty(user)) {
			return false;
		}

		String position = user.getPosition();
		if (StringUtil.isNotBlank(position)) {
			return true;
		}
		return false;
	}

	public HomeData getHomeData() {
		return homeData;
	}

	public void setHomeData(HomeData homeData) {
		this.homeData = homeData;
	}
}
