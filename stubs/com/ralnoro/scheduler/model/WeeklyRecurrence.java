// Stand-in for the platform's com.ralnoro.scheduler.model.WeeklyRecurrence (outside code that cannot be had here): a small
// working replacement, the weekdays of a bit mask (Mon=0x01 … Sun=0x40) in every n-th week.
package com.ralnoro.scheduler.model;

import java.util.Calendar;

public class WeeklyRecurrence extends AbstractRecurrence
{
    private int daysToRun;

    public int getDaysToRun() { return daysToRun; }

    /** Takes a mask of at least one weekday; refuses any other. */
    public boolean setDaysToRun(int daysToRun)
    {
        if (daysToRun <= 0 || daysToRun > 0x7f)
            return false;
        this.daysToRun = daysToRun;
        return true;
    }

    boolean runsOn(Calendar day, Calendar first)
    {
        if ((DAY_BITS[day.get(Calendar.DAY_OF_WEEK) - 1] & daysToRun) == 0)
            return false;
        long weeks = (day.getTimeInMillis() - first.getTimeInMillis() + 3600000L) / (7 * 86400000L);
        return weeks % getSkipCount() == 0;
    }
}
