/*
 * Shared, lazily created store for a paged list of template groups and its page counters. Set
 * currentPage before each setGroupList call: pages 0 and 1 start a new list, and later pages add
 * to it. clearData returns everything to the empty first-page state.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateGroupData {

    private static TemplateGroupData instance = null;

    public static TemplateGroupData instance() {
        if (instance == null) {
            synchronized (TemplateGroupData.class) {
                if (instance == null) {
                    instance = new TemplateGroupData();
                }
            }
        }
        return instance;
    }
    private int pageCount;
    private int currentPage;

    private List<TemplateGroup> groupList;

    public TemplateGroupData() {

        pageCount=0;
        currentPage=0;

        groupList = new ArrayList<TemplateGroup>();

    }

    public List<TemplateGroup> getGroupList() {
        return groupList;
    }

    /**
     * Stores the caller's own list on the first page, so later appends and clearData change that
     * same object. Example: a 10-group page 1 followed by a 6-group page 2 leaves 16 groups.
     */
    public void setGroupList(List<TemplateGroup> groupList) {
        if(currentPage<2){
            this.groupList=groupList;
        }else {
            if(ValueUtil.isListEmpty(groupList)){
                return;
            }
            this.groupList.addAll(groupList);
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
