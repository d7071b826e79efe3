// Stand-in for CalendarView's com.haibin.calendarview.Calendar: one day (month 1-12), with its optional scheme
// (mark text and colour). toString() gives "yyyyMMdd", the key setSchemeDate's map uses.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.Locale;

public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private boolean currentDay;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** True for today's date. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** True when the day belongs to the month the calendar shows (not a neighbouring month's filler). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
