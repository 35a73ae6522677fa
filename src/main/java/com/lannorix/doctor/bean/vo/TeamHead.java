/*
 * Avatar choice made of a path and a selected flag, both readable and writable, with selected
 * starting false.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 可选的团队头像
 */
public class TeamHead extends BaseDomain {

    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
