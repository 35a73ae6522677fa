/*
 * Job title whose id and title can be set, while positionType has only a getter, so it stays 0
 * unless filled from outside.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 职称；positionType 用来选默认头像
 */
public class Position extends BaseDomain {

    private int id;
    private String title;
    private int positionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPositionType() {
        return positionType;
    }
}
