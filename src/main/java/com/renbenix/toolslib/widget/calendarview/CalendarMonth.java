/*
 * Immutable year-month value with a 1-based month. index() and fromIndex() turn it into one month
 * count and back, so ranges and page offsets become plain integer arithmetic.
 */
package com.renbenix.toolslib.widget.calendarview;

/**
 * 年月，月份从 1 开始。
 */
public class CalendarMonth {

    private final int year;
    private final int month;

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** 自公元 0 年 1 月起的月序号，用于计算月份差 */
    int index() {
        return year * 12 + month - 1;
    }

    static CalendarMonth fromIndex(int index) {
        // Inverse of index(). Example: 24289 / 12 = 2024 and 24289 % 12 = 1, giving 2024-02.
        return new CalendarMonth(index / 12, index % 12 + 1);
    }
}
