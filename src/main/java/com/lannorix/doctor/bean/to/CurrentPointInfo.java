/*
 * Carries a current point's name, date and id, and extends BaseDomain. The date is kept as a
 * String, so its format is whatever the producer supplied, and an unset id reads as 0.
 */
package com.lannorix.doctor.bean.to;

import com.lannorix.doctor.bean.vo.BaseDomain;

public class CurrentPointInfo extends BaseDomain {
    private String currentPointName;
    private String currentPointDate;
    private int currentPointId;

    public String getCurrentPointName() {
        return currentPointName;
    }

    public void setCurrentPointName(String currentPointName) {
        this.currentPointName = currentPointName;
    }

    public String getCurrentPointDate() {
        return currentPointDate;
    }

    public void setCurrentPointDate(String currentPointDate) {
        this.currentPointDate = currentPointDate;
    }

    public int getCurrentPointId() {
        return currentPointId;
    }

    public void setCurrentPointId(int currentPointId) {
        this.currentPointId = currentPointId;
    }
}
