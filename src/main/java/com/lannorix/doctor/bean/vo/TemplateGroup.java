/*
 * Holds one template group as read-only data with a single mutable selection flag; every other
 * field is reached through getters alone.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 模板分组（专业包）
 */
public class TemplateGroup extends BaseDomain {

    private int id;
    private String title;
    private String subTitle;
    private String pic;
    private int num;
    /**
     * Compared with BundleKey.TemplateGroupType values, 1 or 2; a group never filled reads 0 and
     * matches neither.
     */
    private int type;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPic() {
        return pic;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
