/*
 * Carries two separate lists of Template objects, newList and commonList; both stay null until
 * set, and each setter keeps the given list reference as it is.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

public class CommonTemplate extends BaseDomain{

	private List<Template> newList;
	private List<Template> commonList;

	public List<Template> getNewList() {
		return newList;
	}

	public void setNewList(List<Template> newList) {
		this.newList = newList;
	}

	public List<Template> getCommonList() {
		return commonList;
	}

	public void setCommonList(List<Template> commonList) {
		this.commonList = commonList;
	}
	
	
}
