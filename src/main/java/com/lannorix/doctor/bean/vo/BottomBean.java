/*
 * A menu entry holding a title string, a text resource id and a selected flag; textResId reads as
 * 0 when unset.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 底部弹出菜单中的一项
 */
public class BottomBean extends BaseDomain {

    private String title;
    private int textResId;
    /**
     * selected is mutable so the chosen entry can be marked in place.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
