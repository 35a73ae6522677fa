/*
 * Caches specialty template groups in one lazily created shared instance, together with the total
 * page count and the current page. The current page must be set before a page of groups is passed
 * to setGroupList, because it decides whether the list is replaced or extended. clearData empties
 * the list in place and sets both counters to 0.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.TemplateGroup;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专科模板分组
 */
public class TemplateGroupForSpecialData {
    private static TemplateGroupForSpecialData instance = null;

    private int pageCount = 0;//所有页数
    private int currentPage = 0;//当前页数
    private List<TemplateGroup> groupList = new ArrayList<TemplateGroup>();//病历模板组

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

    public void setGroupList(List<TemplateGroup> groupList) {
        // Page 0 or 1 replaces the list; page 2 or later appends a non-empty page, e.g. 10 groups
        // plus 10 more gives 20.
        if (currentPage < 2) {
            this.groupList = groupList;
        } else {
            if (!ValueUtil.isListEmpty(groupList)) {
                this.groupList.addAll(groupList);
            }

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

    /**
     * 清除数据
     */
    public void clearData() {
        if (ValueUtil.isListNotEmpty(groupList)) {
            groupList.clear();
        }
        pageCount = 0;
        currentPage = 0;
    }
}
