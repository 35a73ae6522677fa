/*
 * Keeps the full list of Position records in one static field that every caller reads through the
 * getter and replaces through the setter; the setter keeps the given list object itself.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.Position;

import java.util.ArrayList;

/**
 * 所有的职位信息数据
 */
public class PositionData {
	private static ArrayList<Position> allPositionList = new ArrayList<Position>();//所有的职位信息
	
	public static ArrayList<Position> getAllPositionList(){
		return allPositionList;
	}
	
	public static void setAllPositionList(ArrayList<Position> allPositionList2){
		allPositionList = allPositionList2;
	}
}
