/*
 * Specialty with id, title, picture and a nested list of TemplateGroup, where only the selected
 * flag can be changed here.
 */
package com.lannorix.doctor.bean.vo;

import java.util.List;

/**
 * 专业及其下的模板分组
 */
public class SpecialtyDomain extends BaseDomain {

    private int id;
    private String title;
    private String specialtyPic;
    /**
     * Null until filled from outside, and the getter hands back the same list, so check it for
     * null before iterating.
     */
    private List<TemplateGroup> templateGroupBasicList;
    /**
     * Client-side flag that is false by default.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecialtyPic() {
        return specialtyPic;
    }

    public List<TemplateGroup> getTemplateGroupBasicList() {
        return templateGroupBasicList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
