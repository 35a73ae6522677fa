/*
 * A calendar date with a 1-based month, checked when it is set. Dates order by year, then month,
 * then day. equals and hashCode compare the same three fields, so instances work as hash keys.
 */
package com.renbenix.toolslib.widget.calendarview;

import java.util.Calendar;

public class CalendarDay implements Comparable<CalendarDay> {

    /** 年份. */
    int         year;
    /** 月份. */
    int         monthValue;
    /** 日 */
    int day;

    /** 所属月份 */
    private CalendarMonth month;

    public CalendarDay() {
        this(Calendar.getInstance());
    }

    public CalendarDay(CalendarMonth calendarMonth, int day) {
        setDate(calendarMonth.getYear(), calendarMonth.getMonth(), day);
    }

    public CalendarDay(int year, int month, int day) {
        setDate(year, month, day);
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to keep monthValue 1-based like the other
     * constructors.
     */
    public CalendarDay(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        setDate(year, month, day);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.monthValue = month;
        this.day = day;
        this.month = new CalendarMonth(year, month);

        if (year < 1900) {
            throw new IllegalArgumentException("year can not small than 1900");
        }
        // This call receives the zero-based month, and its return value is discarded.
        CalendarUtils.getDaysInMonth(month - 1, year); // 校验日期合法性
    }

    public int getDay() {
        return day;
    }

    public int getMonthValue() {
        return monthValue;
    }

    public CalendarMonth getCalendarMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public int compareTo(CalendarDay another) {
        // True when another falls on or before this date: an earlier year, or the same year with
        // an earlier or equal month, and, when year and month match, an earlier or equal day. In
        // the same year, with this at month 3 day 5 and another at month 3 day 9, the day test
        // fails and -1 is returned.
        if (another.getYear() <= this.year && (another.getYear() != this.year || another.getMonthValue() <= this.monthValue)
                && (another.getYear() != this.year || another.getMonthValue() != this.monthValue || another.getDay() <= this.day)) {
            if (another.getYear() == this.year && another.getMonthValue() == this.monthValue
                    && another.getDay() == this.day) {
                return 0; // THE SAME
            }
            return 1; // AFTER
        }
        return -1; // BEFORE
    }

    @Override
    public boolean equals(Object o) {
        if (null == o || !(o instanceof CalendarDay)) {
            return false;
        }
        if (this == o) {
            return true; // same
        }
        CalendarDay another = (CalendarDay) o; // compare with another
        return another.getYear() == year && another.getMonthValue() == monthValue && another.getDay() == day;
    }

    @Override
    public int hashCode() {
        // Packs the fields as decimal digits: month 3, day 5 adds 305 to year*10000. Equal dates
        // hash equally, and valid dates never collide.
        return year * 10000 + monthValue * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay: { " + year + "-" + monthValue + "-" + day + " }";
    }
}
