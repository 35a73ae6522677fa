/*
 * Holds one shared instance with the group template customer list, its page counters, a count and
 * one selected customer. setGroupCustomerList reads currentGroupPage, so the page must be set
 * before results are handed in. Pages 0 and 1 replace the list, and later pages append to it.
 * clearData resets the list, both page counters and the selected customer, but leaves sumCount
 * unchanged.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 * 客户点
 *
 */

public class GroupCustomerData {

    private static GroupCustomerData instance = null;
    //团队型模板 列表
    private int allGroupPageCount = 0;
    private int currentGroupPage = 0;
    public int sumCount = 0;
    private ArrayList<TemplateCustomer> groupCustomerList = new ArrayList<>();
    public ArrayList<TemplateCustomer> getGroupCustomerList() {
        return groupCustomerList;
    }

    /**
     * Created lazily, and the lock is taken only while the instance is still null.
     */
    public static GroupCustomerData getInstance() {
        if (instance == null) {
            synchronized (GroupCustomerData.class) {
                if (instance == null) {
                    instance = new GroupCustomerData();
                }
            }
        }
        return instance;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    /**
     * Replacement stores the argument as given, even when empty. Appending skips an empty page and
     * keeps repeated entries without any check. Example: with currentGroupPage 2, 10 held and 5
     * incoming gives 15.
     */
    public void setGroupCustomerList(ArrayList<TemplateCustomer> customers) {
        if (currentGroupPage < 2) {
            this.groupCustomerList = customers;
        } else {
            if (ValueUtil.isListEmpty(customers)) return;
            groupCustomerList.addAll(customers);
        }
    }

    public int getAllGroupPageCount() {
        return allGroupPageCount;
    }

    public void setAllGroupPageCount(int allGroupPageCount) {
        this.allGroupPageCount = allGroupPageCount;
    }

    public int getCurrentGroupPage() {
        return currentGroupPage;
    }

    public void setCurrentGroupPage(int currentGroupPage) {
        this.currentGroupPage = currentGroupPage;
    }


    private Customer customerInfo;
    public Customer getCustomerInfo() {
        return customerInfo;
    }
    public void setCustomerInfo(Customer customerInfo) {
        this.customerInfo = customerInfo;
    }

    //清数据
    public void clearData() {
        // Cleared in place, so a list a caller handed in earlier or got from the getter is emptied
        // too.
        if (ValueUtil.isListNotEmpty(this.groupCustomerList)) {
            this.groupCustomerList.clear();
        }
        this.allGroupPageCount = 0;
        this.currentGroupPage = 0;
        this.customerInfo = null;
    }

}
