/*
 * Bundles one patient with a template, one point and that point's linked items, all read through
 * getters only; an id never filled reads 0, and a String or the list reads null.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

/**
 * 首页问卷列表中的一行：患者、方案、节点及节点下的问卷
 */
public class WriteTemplate extends BaseDomain {

    private int customerId;
    private String customerName;
    private String customerAlias;
    private String face;
    private int customerExtHospitalId;
    private int templateId;
    private String templateName;
    private int pointId;
    private String pointName;
    /**
     * Kept as a String and not parsed here, so any caller that needs a date converts it itself.
     */
    private String firstPointStartTime;
    /**
     * May be null; getFollowPointLinkList returns this list itself, so edits made by the caller
     * change the row.
     */
    private List<PointLink> followPointLinkList;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAlias() {
        return customerAlias;
    }

    public String getFace() {
        return face;
    }

    public int getCustomerExtHospitalId() {
        return customerExtHospitalId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public String getFirstPointStartTime() {
        return firstPointStartTime;
    }

    public List<PointLink> getFollowPointLinkList() {
        return followPointLinkList;
    }
}
