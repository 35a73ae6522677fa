/*
 * Toggles a Customer's selection, or opens that customer's basic info.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Customer;

public interface UnTeamCustomerListener {

    void toggleSelected(Customer customer);

    void openCustomerBasicInfo(Customer customer);
}
