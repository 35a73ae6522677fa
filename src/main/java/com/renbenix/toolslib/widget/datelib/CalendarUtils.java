/*
 * Date arithmetic for the month list, plus the builder of one month's grid. remainingDaysInMonth,
 * daysInFlowMonths and monthsSpanned measure a window of days from the current date, which
 * CalendarListAdapter splits across month rows. buildMonthDays lays out one month as blank leading
 * cells plus one Day per date. Each Day is typed by whether it lies in the window and whether it
 * is today, tomorrow or the day after, and is flagged when it equals the ordered date. The static
 * date fields are shared by every call.
 */
package com.renbenix.toolslib.widget.datelib;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarUtils {

    /**
     * Refreshed from the clock at the start of each buildMonthDays call, so they follow the
     * current date.
     */
    private static int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private static int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    private static int currentYear = Calendar.getInstance().get(Calendar.YEAR);


    /**
     * 指定月份的天数
     */
    public static int daysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    /**
     * 天数，与显示的月份相关联
     */
    public static int daysInFlowMonths(int flowMonth) {
        // Sums the lengths of the flowMonth months after the current one, so 2 in January adds
        // February and March; 0 or less gives 0.
        int totalDays = 0;
        for(int i=0;i< flowMonth; i++){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, (i + 1));
            int days = daysInMonth(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            totalDays = totalDays + days;
        }
        return totalDays;
    }

    /**
     * 当前月份剩余天数
     */
    public static int remainingDaysInMonth() {
        Calendar cal = Calendar.getInstance();
        int daysInMonth = daysInMonth(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Today counts as remaining, so the 30th of a 31-day month gives 2.
        return daysInMonth - day + 1;
    }


    /**
     * 用最后一天减去当前月份
     */
    public static int monthsSpanned(Calendar calendar ,final int passDays){
        // Works on a copy so the caller's calendar is unchanged. The window's last day is passDays
        // - 1 days on, and the year term handles a December start: Dec 20 plus 29 days is Jan 18,
        // giving 12 + 0 - 11 = 1.
        Calendar copy = (Calendar) calendar.clone();
        int curMonth = copy.get(Calendar.MONTH);
        int curYear = copy.get(Calendar.YEAR);
        copy.add(Calendar.DAY_OF_MONTH, (passDays - 1));
        return (copy.get(Calendar.YEAR) - curYear) * 12 + copy.get(Calendar.MONTH) - curMonth;
    }


    /**
     * 构建月份天的集合
     */
    public static ArrayList<Day> buildMonthDays(final Calendar calendar, final int passDays,final String orderDay){
        Calendar now = Calendar.getInstance();
        today = now.get(Calendar.DAY_OF_MONTH);
        currentMonth = now.get(Calendar.MONTH);
        currentYear = now.get(Calendar.YEAR);
        String[] orderInfo = null;
        if(orderDay != null){
            orderInfo = orderDay.split("#");
        }
        //复制
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        //总天数
        int maxDay=month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Year * 12 + month lets months be compared across a year change.
        int monthIndex = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH);
        int currentIndex = currentYear * 12 + currentMonth;
        //当前月第一天为周几
        int curDay=month.get(Calendar.DAY_OF_WEEK);

        ArrayList<Day> days = new ArrayList<Day>();
        int dtByWeek = 0;
        //1日为星期天,不需加弥补日期
        if(curDay == Calendar.SUNDAY){
            dtByWeek = maxDay;
        }
        else{
            dtByWeek = maxDay + curDay - 1;
        }
        //默认会有补全的日期
        for(int i = 0; i < dtByWeek; i ++){
            days.add(new Day("", Day.DayType.NOT_ENABLE, false));
        }
        int date = 1;
        int startIndex;
        // Either way, dates start at cell curDay - 1, since the loop leaves startIndex at curDay
        // or the else sets it to 1.
        if(curDay > 1){
            //从左至又为星期天的开始位置
            for(startIndex = 0; startIndex < curDay; startIndex ++){
                days.set(startIndex ,new Day("", Day.DayType.NOT_ENABLE, false));
            }
        }
        else{
            startIndex = 1;
        }
        // 补全之后，重新标记日期，主要是历史时间的点击
        for(int i = (startIndex - 1); i < days.size(); i++){
            String number = date + "";
            Day.DayType type;
            // In the current month the window runs from today for passDays dates: today 20 with 5
            // gives 20 TODAY, 21 TOMORROW, 22 T_D_A_T, and 23 and 24 ENABLE.
            if(month.get(Calendar.YEAR) == currentYear && month.get(Calendar.MONTH) == currentMonth){
                if(date >= today && date < (today + passDays)){
                    type = Day.DayType.ENABLE;
                    if(date == today ){
                        type = Day.DayType.TODAY;
                    }
                    else if(date == (today + 1)){
                        type = Day.DayType.TOMORROW;
                    }
                    else if(date == (today + 2)){
                        type = Day.DayType.T_D_A_T;
                    }
                }
                else{
                    type = Day.DayType.NOT_ENABLE;
                }
            }else if(monthIndex > currentIndex && date <= passDays){
                type = Day.DayType.ENABLE;
                int remainDays = daysInMonth(currentMonth, currentYear)- today;
                // When today is one of the last two days of the month, dates 1 and 2 of next month
                // take the TOMORROW or T_D_A_T type. The month index check includes December to
                // January.
                if(remainDays < 2 && date <= 2 && monthIndex == currentIndex + 1){
                    // Today the 30th of a 31-day month leaves 1, making the 1st T_D_A_T; the 31st
                    // leaves 0, making the 1st TOMORROW and the 2nd T_D_A_T.
                    if(remainDays == 1){
                        if(date == 1){
                            type = Day.DayType.T_D_A_T;
                        }
                    }
                    else if(remainDays == 0){
                        if(date == 1){
                            type = Day.DayType.TOMORROW;
                        }
                        else if(date == 2){
                            type = Day.DayType.T_D_A_T;
                        }
                    }

                }
            }else{
                type = Day.DayType.NOT_ENABLE;
            }

            boolean isOrdered = false;
            // Matches only a three-part string whose parts parse as integers, or Integer.valueOf
            // throws NumberFormatException; the month part is one-based, and leading zeros parse
            // away.
            if(orderInfo != null && orderInfo.length == 3
                    && Integer.valueOf(orderInfo[0]) == month.get(Calendar.YEAR)
                    && Integer.valueOf(orderInfo[1]) == (month.get(Calendar.MONTH) + 1)
                    && Integer.valueOf(orderInfo[2]) == date){
                isOrdered = true;
            }
            Day day = new Day(number, type, isOrdered);
            days.set(i ,day);
            date++;
        }
        return days;
    }

}
