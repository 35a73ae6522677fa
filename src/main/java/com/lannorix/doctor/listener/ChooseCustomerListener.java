/*
 * Reports a confirmed Customer choice, or a cancelled selection.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Customer;

public interface ChooseCustomerListener {

    void cancel();

    void chooseCustomerConfirm(Customer customer);
}
