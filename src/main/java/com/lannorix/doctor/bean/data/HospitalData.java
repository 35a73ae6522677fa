/*
 * Keeps a paged static hospital list, a hospital chosen for change and the page counters, all
 * shared by every caller.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Hospital;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 医院数据
 *
 */
public class HospitalData {
	
	private static ArrayList<Hospital> hospitalList = new ArrayList<>();
	private static Hospital changeHospital = null;
	private static int allPageCount = 0;
	private static int currentPage = 0;
	
	public static ArrayList<Hospital> getHospitalList(){
		return hospitalList;
	}

	public static void setHospitalList(ArrayList<Hospital> hospitalList) {
		// currentPage must be set first. Below 2 the argument replaces the list as given. From 2
		// on, an empty page is ignored and a non-empty one is appended. Example: 20 held,
		// currentPage 2 and 20 incoming gives 40.
		if (currentPage < 2) {
			HospitalData.hospitalList = hospitalList;
		} else {
			if(ValueUtil.isListEmpty(hospitalList)){
				return;
			}
			HospitalData.hospitalList.addAll(hospitalList);
		}
	}

	public static Hospital getChangeHospital() {
		return changeHospital;
	}

	public static void setChangeHospital(Hospital changeHospital) {
		HospitalData.changeHospital = changeHospital;
	}

	public static int getAllPageCount() {
		return allPageCount;
	}

	public static void setAllPageCount(int allPageCount) {
		HospitalData.allPageCount = allPageCount;
	}

	public static int getCurrentPage() {
		return currentPage;
	}

	public static void setCurrentPage(int currentPage) {
		HospitalData.currentPage = currentPage;
	}


}
