/*
 * Course record type entry with an id, a name, a long type and a selected flag that callers toggle
 * through setSelected.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 病程录类型
 */
public class CourseType extends BaseDomain {

    private int id;
    private String name;
    /**
     * type is a long with a getter only, unlike the int id.
     */
    private long type;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
