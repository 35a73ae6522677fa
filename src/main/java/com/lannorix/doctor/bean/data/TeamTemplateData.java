/*
 * Static store for team templates: a paged team template list and a separately replaced list tied
 * to customers.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Template;
import com.lannorix.doctor.util.ValueUtil;

import java.util.List;

public class TeamTemplateData extends BaseData {
    /**
     * There is no initializer, so this list and teamCustomerTemplateList stay null until first
     * set.
     */
    private static List<Template> teamTemplateList;
    //团组关联 患者的模版列表
    private static List<Template> teamCustomerTemplateList;

    public static List<Template> getTeamTemplateList() {
        return teamTemplateList;
    }

    /**
     * Uses BaseData's shared currentPage: below 2 it stores the given list, and from 2 on it
     * appends non-empty pages onto the stored one.
     */
    public static void setTeamTemplateList(List<Template> teamTemplateList) {
        if(currentPage<2){
            TeamTemplateData.teamTemplateList=teamTemplateList;
        }else {
            if(ValueUtil.isListEmpty(teamTemplateList)){
                return;
            }
            TeamTemplateData.teamTemplateList.addAll(teamTemplateList);
        }
    }

    public static List<Template> getTeamCustomerTemplateList() {
        return teamCustomerTemplateList;
    }

    public static void setTeamCustomerTemplateList(List<Template> teamCustomerTemplateList) {
        TeamTemplateData.teamCustomerTemplateList = teamCustomerTemplateList;
    }

}
