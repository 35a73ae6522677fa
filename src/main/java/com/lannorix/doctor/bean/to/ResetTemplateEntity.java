/*
 * Describes a new starting node for a patient plan: the link id, the node's id and name, and the
 * start time of the first node.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：重新设置患者方案的起始节点（doctor/customer/resetting）
 */
public class ResetTemplateEntity {

    /**
     * These are primitive ints that default to 0 when not set, so a missing id cannot be told
     * apart from id 0.
     */
    private int customerExtHospId;
    private int pointId;
    private String pointName;
    /**
     * The start time is kept as a string and its format is not checked here.
     */
    private String firstPointStartTime;

    public int getCustomerExtHospId() {
        return customerExtHospId;
    }

    public void setCustomerExtHospId(int customerExtHospId) {
        this.customerExtHospId = customerExtHospId;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getFirstPointStartTime() {
        return firstPointStartTime;
    }

    public void setFirstPointStartTime(String firstPointStartTime) {
        this.firstPointStartTime = firstPointStartTime;
    }
}
