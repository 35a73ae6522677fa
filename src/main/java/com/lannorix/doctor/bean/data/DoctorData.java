/*
 * Keeps the team-member list in one lazily created instance. setDoctorList replaces the list
 * wholesale and getDoctorList returns it by reference.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.TeamMember;

import java.util.ArrayList;

public class DoctorData {
	private static DoctorData instance = null;
	private ArrayList<TeamMember> doctorList = new ArrayList<TeamMember>();

	/**
	 * The second null check under the lock stops two threads from each creating an instance.
	 */
	public static DoctorData getInstance(){
		if(instance == null){
			synchronized (DoctorData.class) {
				if (instance ==null) {
					instance = new DoctorData();
				}
			}
		}
		return instance;
	}

	public ArrayList<TeamMember> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<TeamMember> doctorList) {
		this.doctorList = doctorList;
	}
}
