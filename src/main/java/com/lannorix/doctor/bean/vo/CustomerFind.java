/*
 * A filter option with a display name and a selected flag; both have setters, so a list of options
 * can be marked and relabelled in place.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 患者筛选条件中的一项
 */
public class CustomerFind extends BaseDomain {

    private String findName;
    private boolean selected;

    public String getFindName() {
        return findName;
    }

    public void setFindName(String findName) {
        this.findName = findName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
