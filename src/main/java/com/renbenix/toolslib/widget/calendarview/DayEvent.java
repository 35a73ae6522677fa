/*
 * Value holder pairing a date, given as year, month and day, with an EventType, exposed through
 * read-only getters.
 */
package com.renbenix.toolslib.widget.calendarview;

public class DayEvent {
    private int year;
    private int month;
    private int day;
    private EventType type;

    public DayEvent(int year,int month,int day,EventType type,String[] eventDetails) {
        this.year=year;
        this.month=month;
        this.day=day;
        this.type=type;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public EventType getType() {
        return type;
    }

}
