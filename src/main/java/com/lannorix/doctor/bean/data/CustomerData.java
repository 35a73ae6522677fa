/*
 * Holds, in one shared instance, the customer lists the screens page through: group template
 * customers, new customers, non-group customers and team customers, plus their page counters and
 * one selected customer. Each paged list setter reads its own current-page counter, so callers
 * must set that counter before handing in a page. Page 0 or 1 replaces the list, and page 2 and
 * later appends to it. clearData empties the lists in place and resets most counters, so lists
 * that callers already got from the getters are emptied too.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户点
 *
 */

public class CustomerData {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static CustomerData instance = null;
    //团队型模板 列表
    private int allGroupPageCount = 0;
    private int currentGroupPage = 0;
    /**
     * Holds the list object that setGroupCustomerList last stored for page 0 or 1, so later pages
     * are appended to that same object.
     */
    private ArrayList<TemplateCustomer> groupCustomerList = new ArrayList<>();
    public ArrayList<TemplateCustomer> getGroupCustomerList() {
        return groupCustomerList;
    }

    //个人 所有新客户 或者 团队申请的新客户
    public int sumCount = 0;
    /**
     * Public, and also reachable through its getter and setter. setNewCustomerList reads it to
     * choose between replacing the list and merging into it.
     */
    public int newCustomerCurrentPage = 0;
    public int newCustomerAllPage = 0;
    public ArrayList<Customer> newCustomerList = new ArrayList<>();

    /**
     * The lock is taken only while no instance exists. The second null check inside it stops two
     * threads that both saw null from each creating an instance.
     */
    public static CustomerData getInstance() {
        if (instance == null) {
            synchronized (CustomerData.class) {
                if (instance == null) {
                    instance = new CustomerData();
                }
            }
        }
        return instance;
    }

    /**
     * For page 0 or 1 the argument replaces the list as given, even when empty. For later pages an
     * empty page is ignored, and each incoming customer is kept only if its customer id is not
     * already in the list, found by a linear scan. Example: held ids 1,2,3 and incoming ids 3,4
     * append only 4. An id repeated inside the incoming page is checked only against the held
     * list, so both copies are added.
     */
    public void setNewCustomerList(ArrayList<Customer> customers) {
        if (newCustomerCurrentPage < 2) {
            this.newCustomerList = customers;
        } else {
            if (ValueUtil.isListEmpty(customers)) {
                return;
            }
            // Matches are collected here and added after the loops, so newCustomerList is not
            // changed while it is being iterated.
            List<Customer> canAddList = new ArrayList<>();
            for (Customer each : customers) {
                int id = each.getCustomerId();
                boolean hasdata = false;
                for (Customer cust : newCustomerList) {
                    int customerId = cust.getCustomerId();
                    if (id == customerId) {
                        hasdata = true;
                    }
                }
                if (!hasdata) {
                    canAddList.add(each);
                }
            }
            if (ValueUtil.isListNotEmpty(canAddList)) {
                newCustomerList.addAll(canAddList);
            }
        }
    }

    public ArrayList<Customer> getNewCustomerList() {
        return newCustomerList;
    }

    public int getNewCustomerCurrentPage() {
        return newCustomerCurrentPage;
    }

    public void setNewCustomerCurrentPage(int newCustomerCurrentPage) {
        this.newCustomerCurrentPage = newCustomerCurrentPage;
    }

    public int getNewCustomerAllPage() {
        return newCustomerAllPage;
    }

    public void setNewCustomerAllPage(int newCustomerAllPage) {
        this.newCustomerAllPage = newCustomerAllPage;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    /**
     * Same page rule, driven by currentGroupPage. Later pages are appended without any id check,
     * so repeated entries are kept.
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

    //不是团队 所有客户
    private int allPageCount = 0;
    private int currentPage = 0;
    private ArrayList<Customer> ungoupCustomerList = new ArrayList<>();
    public ArrayList<Customer> getUngoupCustomerList() {
        return ungoupCustomerList;
    }
    /**
     * Replacing or appending here follows currentPage. Pages 0 and 1 replace, later pages
     * append, and an empty later page changes nothing.
     */
    public void setUngoupCustomerList(ArrayList<Customer> ungoupCustomerList) {
        if (currentPage < 2) {
            // The caller's list object is stored, so appends from page 2 onward also change that
            // object.
            this.ungoupCustomerList = ungoupCustomerList;
        } else {
            if (ValueUtil.isListEmpty(ungoupCustomerList)) {
                return;
            }
            this.ungoupCustomerList.addAll(ungoupCustomerList);
        }
    }

    //团队客户
    private List<Customer> teamCustomer = new ArrayList<>();

    public List<Customer> getTeamCustomer() {
        return teamCustomer;
    }

    /**
     * Plain replacement with no page rule, because teamCustomer has no paging counters.
     */
    public void setTeamCustomer(List<Customer> teamCustomer) {
        this.teamCustomer = teamCustomer;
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

    /**
     * Single selected customer, reset to null by clearData.
     */
    private Customer customerInfo;
    public Customer getCustomerInfo() {
        return customerInfo;
    }
    public void setCustomerInfo(Customer customerInfo) {
        this.customerInfo = customerInfo;
    }

    //清数据
    public void clearData() {
        // Lists are emptied in place rather than replaced, so any reference taken from a getter is
        // emptied as well. sumCount, newCustomerCurrentPage and newCustomerAllPage are left as
        // they are, so the next new-customer load must set its page before calling
        // setNewCustomerList.
        if (ValueUtil.isListNotEmpty(this.groupCustomerList)) {
            this.groupCustomerList.clear();
        }
        if (ValueUtil.isListNotEmpty(this.newCustomerList)) {
            this.newCustomerList.clear();
        }
        if (ValueUtil.isListNotEmpty(this.teamCustomer)) {
            this.teamCustomer.clear();
        }
        this.allGroupPageCount = 0;
        this.currentGroupPage = 0;
        if (ValueUtil.isListNotEmpty(this.ungoupCustomerList)) {
            this.ungoupCustomerList.clear();
        }
        this.allPageCount = 0;
        this.currentPage = 0;
        this.customerInfo = null;
    }

}
