/*
 * Mutable cell with id, weekType, dayType and type as ints, plus click and select flags that start
 * false. content and select can only be set, while the other fields also have getters.
 */
package com.lannorix.doctor.bean.vo;

/**
 * 出诊时间表中的一格：星期、时段（上午/下午/晚上）和出诊类型
 */
public class Schedule extends BaseDomain {

    private int id;
    private String content;
    /**
     * weekType and dayType are stored as given, and no range check restricts them here.
     */
    private int weekType;
    private int dayType;
    private int type;
    /**
     * click is read through isClick(), but select has only a setter, so its value is never read
     * back through this class.
     */
    private boolean click;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWeekType() {
        return weekType;
    }

    public void setWeekType(int weekType) {
        this.weekType = weekType;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
