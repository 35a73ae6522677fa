/*
 * Shared, lazily created store for a paged specialty list and a separate list for the "more" view.
 * Callers set currentPage before handing each fetched page to setSpecialtyList; the more list is
 * simply replaced by its setter. allPageCount is stored for callers and read by nothing here.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.SpecialtyDomain;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyData {
    private static SpecialtyData instance = null;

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
    private int allPageCount;
    private int currentPage;
    
    private List<SpecialtyDomain> specialtyList;
    //更多列表
    private List<SpecialtyDomain> specialtyMoreList;

    public SpecialtyData() {
        allPageCount=0;
        currentPage=0;
        specialtyList = new ArrayList<SpecialtyDomain>();
        specialtyMoreList=new ArrayList<>();
    }

    public List<SpecialtyDomain> getSpecialtyList() {
        return specialtyList;
    }

    /**
     * Pages 0 and 1 replace the list with the caller's own list object, while page 2 and later
     * append and skip empty pages. Example: page 1 with 15 items, then page 2 with 5, leaves 20;
     * page 1 again drops back to the new page's items.
     */
    public void setSpecialtyList(List<SpecialtyDomain> specialtyList) {
        if(currentPage<2){
            this.specialtyList=specialtyList;
        }else {
            if(ValueUtil.isListEmpty(specialtyList)){
                return;
            }
            this.specialtyList.addAll(specialtyList);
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
        this.specialtyMoreList = specialtyMoreList;
    }
}
