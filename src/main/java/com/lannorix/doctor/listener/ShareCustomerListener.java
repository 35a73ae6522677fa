/*
 * Reports a selected sharing target, either a Customer or a TemplateCustomer.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.TemplateCustomer;

public interface ShareCustomerListener {

    void selectCustomer(Customer customer);

    void selectTemplate(TemplateCustomer templateCustomer);
}
