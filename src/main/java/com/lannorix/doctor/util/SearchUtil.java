/*
 * Runs in-memory searches over lists held by the app's data singletons: customers, customer
 * groups, templates, template groups, project doctors and hospitals. Most search methods share one
 * contract: null when the source list is empty, the source list itself when the key is empty, and
 * otherwise a new list of the items whose text contains the key as a case-sensitive substring. The
 * find methods add age-band and time filters through addCustomerForAge, which hands off to
 * addCustomerForTime. Group results are clones, so the stored groups keep their full member lists.
 */
package com.lannorix.doctor.util;

import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.data.GroupCustomerData;
import com.lannorix.doctor.bean.data.ProjectDoctorData;
import com.lannorix.doctor.bean.data.ProjectHospitalData;
import com.lannorix.doctor.bean.data.TeamTemplateData;
import com.lannorix.doctor.bean.data.TemplateData;
import com.lannorix.doctor.bean.data.TemplateGroupData;
import com.lannorix.doctor.bean.data.TemplateGroupForSpecialData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.bean.vo.ProjectHospital;
import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.bean.vo.TemplateCustomer;
import com.lannorix.doctor.bean.vo.TemplateGroup;
import com.lannorix.doctor.bean.vo.UserInfo;
import com.lannorix.doctor.constants.BundleKey;

import java.util.ArrayList;
import java.util.List;

public class SearchUtil {

    private static SearchUtil instance = null;

    /**
     * Creates the one shared instance lazily and locks only while it is still null.
     */
    public static SearchUtil instance() {
        if (instance == null) {
            synchronized (SearchUtil.class) {
                if (instance == null) {
                    instance = new SearchUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the groups that have at least one customer whose name contains key. Each kept
     * group is a copy holding just those customers: for a group with customers A1 and B2 and key
     * A, the result holds that group with A1 only.
     */
    public List<TemplateCustomer> searchGroupCustomerList(String key) {
        ArrayList<TemplateCustomer> allList = CustomerData.getInstance().getGroupCustomerList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        ArrayList<TemplateCustomer> templist = new ArrayList<>();
        templist.clear();

        for (TemplateCustomer each : allList) {
            List<Customer> customerList = each.getCustomerExtHospitalList();
            ArrayList<Customer> data = new ArrayList<>();
            if (ValueUtil.isListNotEmpty(customerList)) {
                for (Customer customer : customerList) {
                    String customerName = customer.getCustomerName();
                    if (ValueUtil.isStrNotEmpty(customerName) && customerName.contains(key)) {
                        data.add(customer);
                    }
                }
            }

            if (ValueUtil.isListNotEmpty(data)) {
                // The matches are set on a clone, so the stored group in CustomerData keeps its
                // customers. If the clone fails, that group is left out.
                try {
                    TemplateCustomer temp = (TemplateCustomer) each.clone();
                    temp.setCustomerExtHospitalList(data);
                    templist.add(temp);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

        }
        return templist;
    }


    /**
     * Marks every stored ungrouped customer as new, whether it matches or not. It then keeps the
     * customers whose name or alias contains key, or all of them when key is empty, provided they
     * pass the age and time filters.
     */
    public List<Customer> findNewCustomerList(String key, int age, String state) {
        List<Customer> allList = CustomerData.getInstance().getUngoupCustomerList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }
        List<Customer> list = new ArrayList<>();
        list.clear();
        for (Customer bean : allList) {
            bean.setNewCustomer(true);
            if (ValueUtil.isStrEmpty(key)) {
                addCustomerForAge(age, state, list, bean);                                         //年龄选择
            } else {
                // && binds tighter than ||, so this reads as name-match or alias-match, each
                // guarded against empty text.
                if (ValueUtil.isStrNotEmpty(bean.getCustomerName()) && bean.getCustomerName().contains(key)
                        || ValueUtil.isStrNotEmpty(bean.getCustomerAlias()) && bean.getCustomerAlias().contains(key)) {
                    addCustomerForAge(age, state, list, bean);                                   //年龄选择
                }
            }
        }
        return list;
    }

    /**
     * Works like findNewCustomerList, but over GroupCustomerData's groups. It returns clones that
     * hold only the customers that pass, drops any group where none pass, and does not set the
     * new-customer flag.
     */
    public List<TemplateCustomer> findGroupCustomerList(String key, int age, String state) {
        List<TemplateCustomer> allList = GroupCustomerData.getInstance().getGroupCustomerList();

        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        ArrayList<TemplateCustomer> templist = new ArrayList<>();
        templist.clear();

        for (TemplateCustomer each : allList) {
            List<Customer> datalist = new ArrayList<>();
            if (ValueUtil.isListNotEmpty(datalist)) {
                datalist.clear();
            }
            List<Customer> customerList = each.getCustomerExtHospitalList();
            for (Customer bean : customerList) {
                if (ValueUtil.isStrEmpty(key)) {
                    addCustomerForAge(age, state, datalist, bean);                                         //年龄选择
                } else {
                    if (ValueUtil.isStrNotEmpty(bean.getCustomerName()) && bean.getCustomerName().contains(key)
                            || ValueUtil.isStrNotEmpty(bean.getCustomerAlias()) && bean.getCustomerAlias().contains(key)) {
                        addCustomerForAge(age, state, datalist, bean);                                   //年龄选择
                    }
                }
            }

            if (ValueUtil.isListNotEmpty(datalist)) {
               try {
                   TemplateCustomer temp = (TemplateCustomer) each.clone();
                   temp.setCustomerExtHospitalList(datalist);
                   if (ValueUtil.isNotEmpty(temp)) {
                       templist.add(temp);
                   }
               } catch (CloneNotSupportedException e) {
                   e.printStackTrace();
               }
            }
        }
        return templist;
    }

    //数据筛选方法
    private void addCustomerForAge(int age, String state, List<Customer> list, Customer each) {
        int customerAge = 0;
        if (ValueUtil.isStrNotEmpty(each.getAge())) {
            customerAge = Integer.parseInt(each.getAge());                             //年龄整形
        }
        if (age == BundleKey.CustomerForAge.NOAGE.getValue()) {                       //没有设置选择条件
            addCustomerForTime(state, list, each);                                  //状态选择
        } else if (age == BundleKey.CustomerForAge.AGE_FOUTEEN_DOWN.getValue()) {     //14岁以下
            if (customerAge < 14 || customerAge == 14) {
                addCustomerForTime(state, list, each);                              //状态选择
            }
        } else if (age == BundleKey.CustomerForAge.AGE_FIFTY_DOWN.getValue()) {       //14-50岁
            if (customerAge > 14 && customerAge < 50 || customerAge == 50) {
                addCustomerForTime(state, list, each);
            }
        } else if (age == BundleKey.CustomerForAge.AGE_SENVENTY_DOWN.getValue()) {   //50-70岁
            if (customerAge > 50 && customerAge < 70 || customerAge == 70) {
                addCustomerForTime(state, list, each);
            }
        } else if (age == BundleKey.CustomerForAge.AGE_SENVENTY_UP.getValue()) {   //70岁以上
            if (customerAge > 70) {
                addCustomerForTime(state, list, each);
            }
        }
    }

    //数据筛选方法
    private void addCustomerForTime(String state, List<Customer> list, Customer each) {
        long customerTime = each.getUpTime();

        long nowTime = System.currentTimeMillis();

        long lastTime = nowTime - customerTime;                                         //距今时长

        if (state.equals(BundleKey.CustomerForState.NODATE.getValue())) {                  //无条件选择
            list.add(each);
        } else if (state.equals(BundleKey.CustomerForState.TODAY.getValue())) {            //加入今天的用户
            String nowtime = DateUtils.today();
            String creatime = DateUtils.formatDate(customerTime);
            if (nowtime.equals(creatime)) {
                list.add(each);
            }
        } else if (state.equals(BundleKey.CustomerForState.ONE_WEEK.getValue())) {         //过去7天
            if (lastTime < DateUtils.daysToMillis(7)) {
                list.add(each);
            }
        } else if (state.equals(BundleKey.CustomerForState.ONE_MONTH.getValue())) {      ///加入过去30天
            if (lastTime < DateUtils.daysToMillis(30)) {
                list.add(each);
            }
        } else if (state.equals(BundleKey.CustomerForState.THREE_MONTH.getValue())) {      //加入过去90天
            if (lastTime < DateUtils.daysToMillis(90)) {
                list.add(each);
            }
        } else if (state.equals(BundleKey.CustomerForState.SIX_MONTH.getValue())) {    //加入过去180天
            if (lastTime < DateUtils.daysToMillis(180)) {
                list.add(each);
            }
        }
    }

    /**
     * Matches ungrouped customers by name only, whereas the find methods also check the alias.
     */
    public List<Customer> searchCustomerList(String key) {
        List<Customer> allList = CustomerData.getInstance().getUngoupCustomerList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        List<Customer> list = new ArrayList<>();
        for (Customer each : allList) {
            String name = each.getCustomerName();
            if (ValueUtil.isStrNotEmpty(name) && name.contains(key)) {
                list.add(each);
            }
        }
        return list;
    }

    /**
     * The source list depends on myTemplate and actType. For my templates, sendtemplate uses my
     * list narrowed by IfuUtils.doCheckTemplateActive, searchAllTemplate uses the search list,
     * teamTemplate uses the team list, and any other value uses my list. When myTemplate is false,
     * the common list is used.
     */
    public List<Template> searchTemplateList(boolean myTemplate, String actType, String key) {
        List<Template> allList;
        if (myTemplate) {

            if (ValueUtil.isStrNotEmpty(actType) && actType.equals("sendtemplate")) {
                allList = TemplateData.getMyTemplateList();
                allList = IfuUtils.doCheckTemplateActive(allList);

            } else if (ValueUtil.isStrNotEmpty(actType) && actType.equals("searchAllTemplate")) {
                allList = TemplateData.getSearchTemplateList();

            } else if (ValueUtil.isStrNotEmpty(actType) && actType.equals("teamTemplate")) {
                allList = TeamTemplateData.getTeamTemplateList();

            } else {
                allList = TemplateData.getMyTemplateList();
            }

        } else {
            allList = TemplateData.getCommonTemplateList();
        }

        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        List<Template> list = new ArrayList<>();
        for (Template each : allList) {
            String name = each.getTemplateName();
            String temptype = each.getTemplateType();
            if (ValueUtil.isStrNotEmpty(name) && name.contains(key)) {
                list.add(each);
            }

            // A template that matches on both name and type is added only once; the contains check
            // relies on Template's equals.
            if (ValueUtil.isStrNotEmpty(temptype) && temptype.contains(key)) {
                if (ValueUtil.isListEmpty(list)) {
                    list.add(each);
                } else if (!list.contains(each)) {
                    list.add(each);
                }
            }
        }

        return list;
    }

    public List<TemplateGroup> searchTemplateGroupList(String key) {
        List<TemplateGroup> allList = TemplateGroupData.instance().getGroupList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        List<TemplateGroup> list = new ArrayList<>();
        for (TemplateGroup each : allList) {
            // Title and subtitle are joined before matching, so a key can span both: title ab with
            // subtitle cd matches key bc.
            String title = each.getTitle() + each.getSubTitle();
            if (ValueUtil.isStrNotEmpty(title) && title.contains(key)) {
                list.add(each);
            }
        }
        return list;
    }

    public List<TemplateGroup> searchSpecialTemplateGroupList(String key) {
        // Runs the same search as searchTemplateGroupList, over the special template groups.
        List<TemplateGroup> allList = TemplateGroupForSpecialData.instance().getGroupList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        List<TemplateGroup> list = new ArrayList<>();
        for (TemplateGroup each : allList) {
            String title = each.getTitle() + each.getSubTitle();
            if (ValueUtil.isStrNotEmpty(title) && title.contains(key)) {
                list.add(each);
            }
        }
        return list;
    }

    /**
     * Searches the caller's list rather than a singleton. Only templates whose status equals the
     * canUse value are kept, and the result is null if none are. With an empty search text, the
     * new active-only list is returned.
     */
    public List<Template> searchAddTemplateList(String searchTxt, List<Template> allList) {

        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        List<Template> activeList = new ArrayList<>();
        for (Template temp : allList) {
            String tempStatus = temp.getStatus();
            if (BundleKey.ActiveStatus.canUse.getValue().equals(tempStatus)) {                   //模板有效
                activeList.add(temp);
            }
        }

        if (ValueUtil.isListEmpty(activeList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(searchTxt)) {
            return activeList;
        }

        List<Template> list = new ArrayList<>();
        for (Template each : activeList) {
            String name = each.getTemplateName();
            if (ValueUtil.isStrNotEmpty(name) && name.contains(searchTxt)) {
                list.add(each);
            }
        }

        return list;
    }

    public List<UserInfo> searchProjectDoctorList(String key) {
        List<UserInfo> allList = ProjectDoctorData.getInstance().getProjectDoctorList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        List<UserInfo> list = new ArrayList<>();
        for (UserInfo each : allList) {
            // Matches on the doctor's name joined to the doctor's description.
            String title = each.getDoctorName() + each.getDoctorDesc();
            if (ValueUtil.isStrNotEmpty(title) && title.contains(key)) {
                list.add(each);
            }
        }
        return list;
    }

    public List<ProjectHospital> searchProjectHosptialList(String key) {
        List<ProjectHospital> allList = ProjectHospitalData.getInstance().getProjectHospitalList();
        if (ValueUtil.isListEmpty(allList)) {
            return null;
        }

        if (ValueUtil.isStrEmpty(key)) {
            return allList;
        }

        List<ProjectHospital> list = new ArrayList<>();
        for (ProjectHospital each : allList) {
            // Matches on the hospital name joined to name.
            String title = each.getHospitalName() + each.getName();
            if (ValueUtil.isStrNotEmpty(title) && title.contains(key)) {
                list.add(each);
            }
        }
        return list;
    }
}
