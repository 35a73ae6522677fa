/*
 * Keeps the full position list in a static field. setAllPositionList replaces it wholesale, with
 * no paging or empty check.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Position;

import java.util.ArrayList;

public class PositionData {
	
	private static ArrayList<Position> allPositionList = new ArrayList<Position>();

	public static ArrayList<Position> getAllPositionList() {
		return allPositionList;
	}

	public static void setAllPositionList(ArrayList<Position> allPositionList) {
		PositionData.allPositionList = allPositionList;
	}
}
