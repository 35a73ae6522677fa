/*
 * Static store for customers grouped by whether they already have a team discussion group, plus a
 * TemplateCustomer list. currentPage is a static field inherited from BaseData, so it is shared
 * with every other BaseData subclass here and must be set for this list just before
 * setUnTeanCustomerList.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamCustomerData extends BaseData {
    //已创建讨论组的 用户
    private static List<Customer> teamNewCustomerList;
    //未创建讨论组的 用户
    private static List<Customer> unTeanCustomerList;
    private static  List<TemplateCustomer> teamGroupCustomerList;

    public static List<TemplateCustomer> getTeamGroupCustomerList() {
        return teamGroupCustomerList;
    }

    public static void setTeamGroupCustomerList(List<TemplateCustomer> teamGroupCustomerList) {
        TeamCustomerData.teamGroupCustomerList = teamGroupCustomerList;
    }

    static {
        // All three lists start empty rather than null, so the getters return a list before any
        // setter runs.
        unTeanCustomerList=new ArrayList<>();
        teamGroupCustomerList=new ArrayList<>();
        teamNewCustomerList=new ArrayList<>();
    }

    public static List<Customer> getTeamNewCustomerList() {
        return teamNewCustomerList;
    }

    public static void setTeamNewCustomerList(List<Customer> teamNewCustomerList) {
        TeamCustomerData.teamNewCustomerList = teamNewCustomerList;
    }

    public static List<Customer> getUnTeanCustomerList() {
        return unTeanCustomerList;
    }

    public static void setUnTeanCustomerList(List<Customer> unTeanCustomerList) {
        // Pages below 2 replace the list with the caller's object; later pages append, and an
        // empty page leaves the list as it is.
        if(currentPage<2){
            TeamCustomerData.unTeanCustomerList = unTeanCustomerList;
        }else {
            if(ValueUtil.isListEmpty(unTeanCustomerList)){
                return;
            }
            TeamCustomerData.unTeanCustomerList.addAll(unTeanCustomerList);
        }
    }

}
