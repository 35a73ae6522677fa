/*
 * Area entry that exposes its id, name, sortBy rank and hasChildren flag through getters only;
 * unset values read as 0, null or false.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 省市地区，sortBy 大于 0 的城市为热门城市
 */
public class AreaDomain extends BaseDomain {

    private int id;
    private String name;
    private int sortBy;
    private boolean hasChildren;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSortBy() {
        return sortBy;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }
}
