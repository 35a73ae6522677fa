/*
 * Caches specialty data in one lazily created shared instance: a paged main list with its page
 * counters, and a separate list for the extended view. The current page must be set before the
 * main list is handed in, since that value decides between replacing and appending. No method in
 * this class resets the counters or the lists.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.SpecialtyDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的专业信息数据
 */
public class SpecialtyData {
    private static SpecialtyData instance = null;

    private int allPageCount = 0;
    private int currentPage = 0;
    private List<SpecialtyDomain> specialtyList = new ArrayList<SpecialtyDomain>();//所有的专业信息
    private List<SpecialtyDomain> specialtyMoreList = new ArrayList<SpecialtyDomain>();//所有的专业信息(更多)

    public static SpecialtyData instance() {

        if (instance == null) {
            synchronized (SpecialtyData.class) {
                if (instance == null) {
                    instance = new SpecialtyData();
                }
            }
        }

        return instance;
    }

    public List<SpecialtyDomain> getSpecialtyList() {
        return specialtyList;
    }

    public void setSpecialtyList(List<SpecialtyDomain> specialtyList) {
        // Page 0 or 1 replaces the list with the argument; page 2 or later appends a non-empty
        // page, e.g. 20 cached items plus a page of 10 leaves 30.
        if (currentPage < 2) {
            this.specialtyList = specialtyList;
        } else {
            if (!ValueUtil.isListEmpty(specialtyList)) {
                this.specialtyList.addAll(specialtyList);
            }

        }

    }

    public int getAllPageCount() {
        return allPageCount;
    }

    public void setAllPageCount(int allPageCount) {
        this.allPageCount = allPageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<SpecialtyDomain> getSpecialtyMoreList() {
        return specialtyMoreList;
    }

    public void setSpecialtyMoreList(List<SpecialtyDomain> specialtyMoreList) {
        // Always replaces this list; currentPage has no effect on it.
        this.specialtyMoreList = specialtyMoreList;
    }
}
