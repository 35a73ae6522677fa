/*
 * Static store for the customer list, one current customer and paging state, with pages counted
 * from 1. Loading page 1 replaces the list and later pages append to it. setCurrentPage therefore
 * has to be called before setMyCustomersList for each page.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact（我的客户）的数据保存在静态中
 */
public class ContactData {
    private static List<Customer> myCustomersList = new ArrayList<Customer>();
    private static Customer customer = null;
    private static int currentPage = 1;
    private static int pageCount = 1;


    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        ContactData.currentPage = currentPage;
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static void setCustomer(Customer customer) {
        ContactData.customer = customer;
    }


    public static List<Customer> getMyCustomersList() {
        return myCustomersList;
    }

    public static void setMyCustomersList(List<Customer> myCustomersList) {
        // Pages below 2 replace the list; for example, currentPage 1 swaps in the new list.
        // currentPage 3 appends to it, and an empty later page is skipped, leaving the list
        // unchanged.
        if (currentPage < 2) {
            ContactData.myCustomersList = myCustomersList;
        } else {
            if (ValueUtil.isListEmpty(myCustomersList)) {
                return;
            }
            ContactData.myCustomersList.addAll(myCustomersList);
        }
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setPageCount(int pageCount) {
        ContactData.pageCount = pageCount;
    }

    public static void clearData() {
        myCustomersList.clear();
    }

}
