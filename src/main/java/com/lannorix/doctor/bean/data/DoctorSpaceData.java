/*
 * Pages SpaceDomain entries into one static list, and the current page counter decides whether a
 * page replaces the list or extends it.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.SpaceDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class DoctorSpaceData {

	private static ArrayList<SpaceDomain> doctorSpaceList = new ArrayList<SpaceDomain>();
	private static int allPage = 0;
	private static int currentPage = 0;

	public static ArrayList<SpaceDomain> getDoctorSpaceList() {
		return doctorSpaceList;
	}

	public static void setDoctorSpaceList(ArrayList<SpaceDomain> doctorSpaceList) {
		// An empty list is ignored on every page here, so an empty page 0 or 1 leaves the old list
		// in place. Example: currentPage 1 with an empty list keeps the previous entries, and
		// currentPage 3 with two entries appends both.
		if (ValueUtil.isListEmpty(doctorSpaceList)) return;
		if(currentPage < 2) {
			DoctorSpaceData.doctorSpaceList = doctorSpaceList;
		} else {
			if (ValueUtil.isListEmpty(doctorSpaceList)) return;
			DoctorSpaceData.doctorSpaceList.addAll(doctorSpaceList);
		}
	}

	public static int getAllPage() {
		return allPage;
	}

	public static void setAllPage(int allPage) {
		DoctorSpaceData.allPage = allPage;
	}

	public static int getCurrentPage() {
		return currentPage;
	}

	public static void setCurrentPage(int currentPage) {
		DoctorSpaceData.currentPage = currentPage;
	}
}
