/*
 * Holds the current UserInfo in a single instance reached through instance(). The user is null
 * until setUser is called.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.UserInfo;

public class DoctorInfoData {


	private static DoctorInfoData instance = null;

	private UserInfo user;

    /**
     * Creates the instance on first use and takes the class lock only while it is still null.
     */
    public static DoctorInfoData instance() {
        if (instance == null) {
            synchronized (DoctorInfoData.class) {
                if (instance == null) {
                	instance = new DoctorInfoData();
                }
            }
        }
        return instance;
    }

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
