/*
 * Keeps the project hospital list in one lazily created instance. setProjectHospitalList swaps in
 * the caller's list, and clearData empties the held list in place.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class ProjectHospitalData {


	private static ProjectHospitalData instance = null;
	private ArrayList<ProjectHospital> projectHospitalList = new ArrayList<ProjectHospital>();

	public static ProjectHospitalData getInstance(){
		if(instance == null){
			synchronized (ProjectHospitalData.class) {
				if (instance ==null) {
					instance = new ProjectHospitalData();
				}
			}
		}
		return instance;
	}

	public ArrayList<ProjectHospital> getProjectHospitalList() {
		return projectHospitalList;
	}

	public void setProjectHospitalList(ArrayList<ProjectHospital> projectHospitalList) {
		this.projectHospitalList = projectHospitalList;
	}

	//清数据
	public void clearData() {
		// Clearing in place also empties the list object that a caller passed to the setter or got
		// from the getter.
		if (ValueUtil.isListNotEmpty(this.projectHospitalList)) {
			this.projectHospitalList.clear();
		}
	}
}
