/*
 * Gives month lengths for a zero-based month and applies the Gregorian leap rule to February.
 * MonthView calls it with its 1-based month minus one.
 */
package com.renbenix.toolslib.widget.calendarview;

/**
 * 日历计算
 */
public class CalendarUtils {

    /**
     * 某月的天数。month 从 0 开始（0 为一月），不在 0–11 时抛 IllegalArgumentException。
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case 0: case 2: case 4: case 6: case 7: case 9: case 11:
                return 31;
            case 3: case 5: case 8: case 10:
                return 30;
            case 1:
                // Example: 2000 is leap because it divides by 400, while 1900 is not because it
                // divides by 100 but not by 400.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }
}
