/*
 * Keeps the logged-in doctor's session in one shared instance. The token and user are cached in
 * fields and lazily read from ReferenceUtils under the keys "Token" and "userInfo", with the user
 * stored as Gson JSON. setUser saves that JSON and starts MsgUnReadService only when the token
 * field is already set, so setToken has to come first. The unread count and the extra info live
 * only in memory.
 */
package com.lannorix.doctor.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.comparam.BundleKey;
import com.lannorix.doctor.domain.UserInfo;
import com.lannorix.doctor.service.MsgUnReadService;
import com.lannorix.doctor.util.ReferenceUtils;
import com.lannorix.doctor.util.ValueUtil;

public class UserData {
    private static UserData instance = null;
    private String token;

    private int unReadMsgCount = 0;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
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

    private UserInfo user;

    /**
     * Only setUserExInfo and getUserExInfo touch it, and unlike user it is never saved.
     */
    private UserInfo userExInfo;
    public UserInfo getUser() {
        // Parses the stored JSON whenever the field is empty. If the text is malformed, the
        // exception is dropped and the field keeps its empty value, so callers must handle an
        // empty result.
        if (ValueUtil.isEmpty(user)) {
            Gson gson = new Gson();
            try {
                user = gson.fromJson(ReferenceUtils.getStringByKey("userInfo"), UserInfo.class);
            } catch (JsonSyntaxException ex) {
                // unreadable cached user info is ignored
            }
        }

        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
        saveLoginUser();
        // Reads the field, not getToken, so a token that sits only in storage does not start the
        // service.
        if (ValueUtil.isStrNotEmpty(token)) {
            MsgUnReadService.getInstance().startService(BaseApp.AppContext);
        }
    }

    private void saveLoginUser() {
        // When ValueUtil reports the user empty, nothing is written, so the old JSON stays stored
        // and a later getUser reloads it.
        if (ValueUtil.isNotEmpty(this.user)) {
            ReferenceUtils.setString("userInfo", new Gson().toJson(user));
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
        ReferenceUtils.setString("Token", token);
    }

    public int getDocotrId() {

        // Goes through getUser so the stored JSON is loaded first, and returns 0 when no user is
        // available.
        UserInfo user = getUser();
        return ValueUtil.isEmpty(user)?0:user.getId();
    }
    /**
     * 未审核或审核失败时，个人信息是否需要填写或修改
     */
    public boolean isNeedEditUserInfo() {
        // Reads the field, not getUser, so it is false before the user is loaded. Only the
        // not-audited and failed statuses pass; for example, CertifyFail with a name but no
        // hospital returns true at the second check.
        if (!ValueUtil.isEmpty(user)) {
            int status = user.getStatus();
            if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status
                    || BundleKey.CertifyStatus.CertifyFail.getValue() == status) {
                if (ValueUtil.isStrEmpty(user.getDoctorName())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getHospital())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getDepartment())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getSpecialtyName())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getPosition())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isNeedEditBaseUserInfo() {
        // Checks name, hospital and position under the same status gate.
        // isNeedEditProfessionUserInfo covers department and specialty, so isNeedEditUserInfo is
        // true exactly when either of the two is.
        if (!ValueUtil.isEmpty(user)) {
            int status = user.getStatus();
            if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status
                    || BundleKey.CertifyStatus.CertifyFail.getValue() == status) {
                if (ValueUtil.isStrEmpty(user.getDoctorName())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getHospital())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getPosition())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isNeedEditProfessionUserInfo() {
        if (!ValueUtil.isEmpty(user)) {
            int status = user.getStatus();
            if (BundleKey.CertifyStatus.CertifyNotAudit.getValue() == status
                    || BundleKey.CertifyStatus.CertifyFail.getValue() == status) {
                if (ValueUtil.isStrEmpty(user.getDepartment())) {
                    return true;
                }
                if (ValueUtil.isStrEmpty(user.getSpecialtyName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }
    public void setUserExInfo(UserInfo data) {
        userExInfo = data;
    }

    public UserInfo getUserExInfo(){
        return userExInfo;
    }
}
