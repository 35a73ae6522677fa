/*
 * Global static paging totals and a message count, all starting at zero. The fields are public, so
 * they can be written directly as well as through these setters, and both routes change the same
 * shared value.
 */
package com.lannorix.doctor.bean.data;

public class BaseData {
    public static int sumCount = 0;
    public static int currentPage = 0;
    public static int total = 0;
    public static int messageCount = 0;

    public static int getSumCount() {
        return sumCount;
    }

    public static void setSumCount(int sumCount) {
        BaseData.sumCount = sumCount;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        BaseData.currentPage = currentPage;
    }

    public static int getTotal() {
        return total;
    }

    public static void setTotal(int total) {
        BaseData.total = total;
    }

    public static int getMessageCount() {
        return messageCount;
    }

    public static void setMessageCount(int messageCount) {
        BaseData.messageCount = messageCount;
    }
}
