/*
 * Keeps one shared, paged list of WriteTemplate items for finished surveys, plus its page
 * counters, reached through instance(). Callers set currentPage first and then pass each fetched
 * page to setWriteSurveyList. That setter starts a new list on pages 0 and 1 and appends on later
 * pages; clearData empties the list and resets both page fields.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.WriteTemplate;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiverFinishedSurveyData {

    private static ReceiverFinishedSurveyData instance = null;

    /**
     * Creates the shared object on the first call and returns that same object on every later
     * call.
     */
    public static ReceiverFinishedSurveyData instance() {
        if (instance == null) {
            synchronized (WriteSurveyData.class) {
                if (instance == null) {
                    instance = new ReceiverFinishedSurveyData();
                }
            }
        }
        return instance;
    }

    private List<WriteTemplate> writeSurveyList;

    private int allPageCount;
    private int currentPage;

    private int total;

    public ReceiverFinishedSurveyData() {
        writeSurveyList = new ArrayList<WriteTemplate>();
        allPageCount = 0;
        currentPage = 0;
        total=0;
    }

    public List<WriteTemplate> getWriteSurveyList() {
        return writeSurveyList;
    }

    /**
     * Page 0 or 1 stores the given list object itself, replacing any earlier one, while a later
     * page appends and an empty page is ignored. Example: page 1 with 10 items, then page 2 with
     * 10, leaves 20.
     */
    public void setWriteSurveyList(List<WriteTemplate> writeSurveyList) {
        if(currentPage<2){
            this.writeSurveyList=writeSurveyList;
        }else {
            if(ValueUtil.isListEmpty(writeSurveyList)){
                return;
            }
            this.writeSurveyList.addAll(writeSurveyList);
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Clears the stored list object in place, and that object may be a list a caller passed in
     * earlier; total keeps its value.
     */
    public void clearData() {
        if (ValueUtil.isListNotEmpty(writeSurveyList)) {
            writeSurveyList.clear();
        }
        allPageCount = 0;
        currentPage = 0;

    }
}
