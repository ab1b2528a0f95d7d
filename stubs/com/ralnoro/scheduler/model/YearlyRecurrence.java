// Stand-in for the platform's com.ralnoro.scheduler.model.YearlyRecurrence (outside code that cannot be had here): a small
// working replacement, a date of a month (1-12), or a weekday of a week of that month (1-4, 6 the last), in every n-th year.
package com.ralnoro.scheduler.model;

import java.util.Calendar;

public class YearlyRecurrence extends AbstractRecurrence
{
    private int month;
    private int day;
    private int dayOfWeek;
    private int whichWeek;

    public int getMonth() { return month; }
    public int getDay() { return day; }
    public int getDayOfWeek() { return dayOfWeek; }
    public int getWhichWeek() { return whichWeek; }
    public void setDate(int month, int day) { this.month = month; this.day = day; this.dayOfWeek = 0; this.whichWeek = 0; }
    public void setFloatingDay(int month, int dayOfWeek, int whichWeek) { this.month = month; this.dayOfWeek = dayOfWeek; this.whichWeek = whichWeek; this.day = 0; }

    boolean runsOn(Calendar d, Calendar first)
    {
        if ((d.get(Calendar.YEAR) - first.get(Calendar.YEAR)) % getSkipCount() != 0 || d.get(Calendar.MONTH) + 1 != month)
            return false;
        if (day > 0)
            return d.get(Calendar.DAY_OF_MONTH) == Math.min(day, d.getActualMaximum(Calendar.DAY_OF_MONTH));
        return isFloatingDay(d, dayOfWeek, whichWeek);
    }
}
