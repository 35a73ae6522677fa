/*
 * Static, paged cache of system news that also writes each page it receives to the local database
 * through DBUtils.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.SystemNews;
import com.lannorix.doctor.util.DBUtils;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemNewsData {
    private static List<SystemNews> newsList = new ArrayList<SystemNews>();
    private static int allPage = 0;
    private static int currentPage = 0;

    
    public static List<SystemNews> getNewsList() {
        return newsList;
    }

    /**
     * Set currentPage first. Pages 0 and 1 replace the cache, using a fresh empty list when the
     * page is empty, while later pages append and return early, skipping the save, when empty. The
     * save gets only the list passed in, not the merged cache, so page 2 saves just its own items.
     */
    public static void setNewsList(List<SystemNews> newsList) {
        if(currentPage<2){
            if(ValueUtil.isListEmpty(newsList)){
                SystemNewsData.newsList=new ArrayList<>();
            }else {
                SystemNewsData.newsList = newsList;
            }
        }else {
            if(ValueUtil.isListEmpty(newsList)){
                return;
            }
            SystemNewsData.newsList.addAll(newsList);
        }
        DBUtils.getInstance().saveOrUpdateAllSystemNews(newsList);
    }

    public static int getAllPage() {
        return allPage;
    }

    public static void setAllPage(int allPage) {
        SystemNewsData.allPage = allPage;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        SystemNewsData.currentPage = currentPage;
    }


    public static void clearData() {
        if (ValueUtil.isListNotEmpty(newsList)) {
            newsList.clear();
        }

        allPage = 0;
        currentPage = 0;
    }

}
