/*
 * Holds a title plus two integer values, bottomValue and centerValue, for one menu entry; the ints
 * read 0 and the title null until set, and the accessors do nothing else.
 */
package com.lannorix.doctor.bean.vo;

public class HomeMenu extends BaseDomain{
	
	private int bottomValue;
	private int centerValue;
	
	private String title;

	public int getBottomValue() {
		return bottomValue;
	}

	public void setBottomValue(int bottomValue) {
		this.bottomValue = bottomValue;
	}

	public int getCenterValue() {
		return centerValue;
	}

	public void setCenterValue(int centerValue) {
		this.centerValue = centerValue;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	

}
