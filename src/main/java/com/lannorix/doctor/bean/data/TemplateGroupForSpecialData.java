/*
 * Holds one shared, paged list of TemplateGroup items, reached through instance(), and merges each
 * loaded page into it. Callers must set currentPage before calling setGroupList, because the page
 * number decides whether the incoming list replaces the held one or is appended to it. clearData
 * empties the list and resets both counters, ready for a fresh first load.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateGroupForSpecialData {
	
	/**
	 * Created lazily by instance(), but the constructor is public, so a directly constructed copy
	 * keeps its own state apart from this one.
	 */
	private static TemplateGroupForSpecialData instance = null;
	private List<TemplateGroup> groupList = null;
	private int pageCount = 0;
	private int currentPage = 0;
	
	public TemplateGroupForSpecialData() {
		pageCount = 0;
		currentPage = 0;
		groupList = new ArrayList<TemplateGroup>();
	}
	
	public static TemplateGroupForSpecialData instance() {
		if (instance == null) {  
            synchronized (TemplateGroupForSpecialData.class) {  
                if (instance == null) {  
                	instance = new TemplateGroupForSpecialData();  
                }  
            }  
		}
		return instance;
	}

	public List<TemplateGroup> getGroupList() {
		return groupList;
	}
	
	public void setGroupList(List<TemplateGroup> list) {
		// Below page 2 the caller's list object itself becomes the held list, so appends made on
		// pages 2 and up change that same object. Example: page 1 stores list A, and page 3 then
		// adds its items into A.
		if (currentPage < 2) {
			groupList = list;
		} else {  //加载更多
			// An empty later page leaves the items already loaded untouched.
			if (ValueUtil.isListEmpty(list)) {
				return;
			}
			groupList.addAll(list);
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public void clearData() {		
		if (ValueUtil.isListNotEmpty(groupList)) {
			groupList.clear();
		}
		pageCount = 0;
		currentPage = 0;
	}
}
