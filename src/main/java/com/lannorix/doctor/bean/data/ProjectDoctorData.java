/*
 * Keeps a list of project doctors in one lazily created instance. The setter replaces the list
 * wholesale, and clearData empties it in place.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class ProjectDoctorData {


	private static ProjectDoctorData instance = null;
	private ArrayList<UserInfo> projectDoctorList = new ArrayList<UserInfo>();

	/**
	 * Created on first call, with the lock held only while the instance is still null.
	 */
	public static ProjectDoctorData getInstance(){
		if(instance == null){
			synchronized (UserInfo.class) {
				if (instance ==null) {
					instance = new ProjectDoctorData();
				}
			}
		}
		return instance;
	}

	public ArrayList<UserInfo> getProjectDoctorList() {
		return projectDoctorList;
	}

	public void setProjectDoctorList(ArrayList<UserInfo> projectDoctorList) {
		this.projectDoctorList = projectDoctorList;
	}

	public void clearData() {
		if (ValueUtil.isListNotEmpty(this.projectDoctorList)) {
			this.projectDoctorList.clear();
		}
	}
}
