/*
 * Department entry with two int ids, id and departmentId, plus a name and a select flag.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 科室；id 为 999 的是用户自己填写的科室
 */
public class Department extends BaseDomain {

    /**
     * id and departmentId are separate fields: setting one does not change the other, and both
     * read as 0 until set.
     */
    private int id;
    private int departmentId;
    private String departmentName;
    /**
     * select is toggled through setSelect to mark the chosen department in a list.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
