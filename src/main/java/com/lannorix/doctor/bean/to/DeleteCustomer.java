/*
 * Holds the token, a comma-separated string of patient ids and an int type for deleting new
 * patients.
 */
package com.lannorix.doctor.bean.to;

/**
 * 请求参数：删除新患者（doctor/customer/delNewCustomers），customerIds 以逗号分隔
 */
public class DeleteCustomer {

    /**
     * token can be set but has no getter.
     */
    private String token;
    /**
     * Several ids share one string, for example "12,15" for two patients. Nothing here splits or
     * checks that string.
     */
    private String customerIds;
    private int type;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerIds() {
        return customerIds;
    }

    public void setCustomerIds(String customerIds) {
        this.customerIds = customerIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
