/*
 * Process-wide static cache of area entries together with paging counters; every reader shares the
 * same state.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.AreaDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 省市区的数据保存在静态中
 */
public class AreaData {
    private static ArrayList<AreaDomain> areaList = new ArrayList<AreaDomain>();
    private static int allPageCount = 0;
    private static int currentPage = 0;

    public static ArrayList<AreaDomain> getAreaList() {
        return areaList;
    }

    /**
     * Input that ValueUtil.isListEmpty rejects is ignored, so an empty load keeps the previous
     * list.
     */
    public static void setAreaList(ArrayList<AreaDomain> list) {
        if (ValueUtil.isListEmpty(list)) {
            return;
        }
        AreaData.areaList = list;
    }

    public static int getAllPageCount() {
        return allPageCount;
    }

    public static void setAllPageCount(int allPageCount) {
        AreaData.allPageCount = allPageCount;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        AreaData.currentPage = currentPage;
    }

    /**
     * Empties the held list in place and leaves the page counters as they are. Anyone holding the
     * list from getAreaList sees it emptied too.
     */
    public static void clearData() {
        areaList.clear();
    }

}
