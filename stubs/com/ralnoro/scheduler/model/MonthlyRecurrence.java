// Stand-in for the platform's com.ralnoro.scheduler.model.MonthlyRecurrence (outside code that cannot be had here): a small
// working replacement, a day of the month, or a weekday of a week of the month (1-4, 6 the last), in every n-th month.
package com.ralnoro.scheduler.model;

import java.util.Calendar;

public class MonthlyRecurrence extends AbstractRecurrence
{
    private int dayOfMonth;
    private int dayOfWeek;
    private int whichWeek;

    public int getDayOfMonth() { return dayOfMonth; }
    public void setDayOfMonth(int dayOfMonth) { this.dayOfMonth = dayOfMonth; this.dayOfWeek = 0; this.whichWeek = 0; }
    public int getDayOfWeek() { return dayOfWeek; }
    public int getWhichWeek() { return whichWeek; }
    public void setRecurringDay(int dayOfWeek, int whichWeek) { this.dayOfWeek = dayOfWeek; this.whichWeek = whichWeek; this.dayOfMonth = 0; }

    boolean runsOn(Calendar day, Calendar first)
    {
        int months = (day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        if (months % getSkipCount() != 0)
            return false;
        if (dayOfMonth > 0)
            return day.get(Calendar.DAY_OF_MONTH) == Math.min(dayOfMonth, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        return isFloatingDay(day, dayOfWeek, whichWeek);
    }
}
