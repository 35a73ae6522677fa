/*
 * Keeps the tracking-record list and two single records in static fields, so every caller shares
 * one copy for the life of the process. clearData empties the list in place and sets both records
 * to null.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.CustomerRecord;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;

/**
 *  管理跟踪记录
 *
 */
public class CustomerRecordData {

    /**
     * Replaced wholesale by setCustomerRecordList, with no paging or merging.
     */
    private static ArrayList<CustomerRecord> customerRecordList = new ArrayList<>();
    private static CustomerRecord customerRecord = null;
    private static CustomerRecord needChangeRecord = null;


    public static ArrayList<CustomerRecord> getCustomerRecordList() {
        return customerRecordList;
    }

    public static void setCustomerRecordList(ArrayList<CustomerRecord> customerRecordList) {
        CustomerRecordData.customerRecordList = customerRecordList;
    }

    public static CustomerRecord getCustomerRecord() {
        return customerRecord;
    }

    public static void setCustomerRecord(CustomerRecord customerRecord) {
        CustomerRecordData.customerRecord = customerRecord;
    }

    public static void clearData() {
        // Cleared in place, so a list passed to setCustomerRecordList earlier is emptied as well.
        if (ValueUtil.isListNotEmpty(customerRecordList)) {
            customerRecordList.clear();
        }
        customerRecord =null;
        needChangeRecord = null;
    }

    public static CustomerRecord getNeedChangeRecord() {
        return needChangeRecord;
    }

    public static void setNeedChangeRecord(CustomerRecord needChangeRecord) {
        CustomerRecordData.needChangeRecord = needChangeRecord;
    }
}
