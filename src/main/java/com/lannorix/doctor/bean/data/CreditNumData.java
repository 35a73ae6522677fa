/*
 * Lazily created singleton that holds credit entries, paging counters and an introduction text.
 * Callers set currentPage first and then the list for that page. Page 0 or 1 replaces the list and
 * later pages append to it.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.CreditNum;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学分数据（单例）
 */
public class CreditNumData {

    private static CreditNumData instance = null;
    private List<CreditNum> creditNumList = new ArrayList<CreditNum>();
    private int allPageCount = 0;
    private int currentPage = 0;
    private String introduce;

    /**
     * The outer null test skips the lock once the instance exists. The inner test, run under the
     * lock, keeps two threads that both saw null from each creating an instance.
     */
    public static CreditNumData instance() {
        if (null == instance) {
            synchronized (CreditNumData.class) {
                if (null == instance) {
                    instance = new CreditNumData();
                }
            }
        }
        return instance;
    }

    public List<CreditNum> getCreditNumList() {
        return creditNumList;
    }

    public void setCreditNumList(List<CreditNum> creditNumList) {
        // For example, currentPage 1 replaces the list. With currentPage 2, an empty page leaves
        // the list as it was, and a non-empty page is added after the existing entries.
        if (currentPage < 2) {
            this.creditNumList = creditNumList;
        } else {
            if (ValueUtil.isListEmpty(creditNumList)) {
                return;
            }
            this.creditNumList.addAll(creditNumList);
        }
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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
}
