/*
 * Delivers search results through one method for each result type: new customers, group customers,
 * template groups, templates, project hospitals, and project doctors as UserInfo. Each method
 * receives the whole List of matches for its type.
 */
package com.lannorix.doctor.listener;

import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;

import java.util.List;

public interface SearchKeyListener {

    void searchNewCustomer(List<Customer> customers);

    void searchGroupCustomer(List<TemplateCustomer> templateCustomers);

    void searchTemplateGroup(List<TemplateGroup> templateGroups);

    void searchTemplate(List<Template> templates);

    void searchProjectHosptial(List<ProjectHospital> projectHospitals);

    void searchProjectDoctor(List<UserInfo> userInfos);
}
