/*
 * One profession entry with a title and a selected flag. title has no setter, so nothing in this
 * class sets it.
 */
package com.lannorix.doctor.bean.to;

/**
 * 专业列表中的一项
 */
public class ProfessionEntity {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
