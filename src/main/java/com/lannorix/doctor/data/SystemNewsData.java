/*
 * Keeps system news in static fields: a list that grows page by page, plus the page counters that
 * steer it. setNewsList merges each page into the list and also passes that page to the database
 * helper; clearData empties the list and resets both counters.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.SystemNews;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemNewsData {
	private static List<SystemNews> newsList = new ArrayList<SystemNews>();
	
	//分页
	private static int allPage = 0;
	private static int currentPage = 0;
	
	public static List<SystemNews> getNewsList(){
		return newsList;
	}
	
	public static void setNewsList(List<SystemNews> newsList2){
        // On page 0 or 1, an empty or null page becomes a fresh empty list and any other page
        // replaces the list. On later pages an empty page returns early, so nothing is saved to
        // the database for it.
        if (currentPage < 2) {
            if (ValueUtil.isListEmpty(newsList2)) {
                newsList = new ArrayList<SystemNews>();
            }else{
                newsList = newsList2;
            }
        } else {
            if (ValueUtil.isListEmpty(newsList2)) {
                return;
            }
            newsList.addAll(newsList2);
        }
        DBUtils.getInstance().saveOrUpdateAllSystemNews(newsList2);
	}

	
	
	public static int getAllPage() {
		return allPage;
	}

	public static void setAllPage(int allPage2) {
		allPage = allPage2;
	}

	public static int getCurrentPage() {
		return currentPage;
	}

	public static void setCurrentPage(int currentPage2) {
		currentPage = currentPage2;
	}

	/**
	 * 清除数据
	 */
	public static void clearData(){
        if (ValueUtil.isListNotEmpty(newsList)) {
		    newsList.clear();
        }
		allPage = 0;
		currentPage = 0;
	}
}
