/*
 * Holds a shared static department list and the department currently selected.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Department;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

public class DepartmentData {
	
	private static ArrayList<Department> departmentList = new ArrayList<Department>();
	private static Department selectDepartment;

	public static ArrayList<Department> getDepartmentList() {
		return departmentList;
	}

	public static void setDepartmentList(ArrayList<Department> departmentList) {
		// An empty list is ignored, so the previous list stays in place. A non-empty list always
		// replaces the old one.
		if(ValueUtil.isListEmpty(departmentList)){
			return;
		}
		DepartmentData.departmentList = departmentList;
	}

	public static Department getSelectDepartment() {
		return selectDepartment;
	}

	public static void setSelectDepartment(Department selectDepartment) {
		DepartmentData.selectDepartment = selectDepartment;
	}
}
