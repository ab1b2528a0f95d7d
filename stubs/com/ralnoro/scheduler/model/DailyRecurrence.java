// Stand-in for the platform's com.ralnoro.scheduler.model.DailyRecurrence (outside code that cannot be had here): a small
// working replacement, every n-th day, or every weekday.
package com.ralnoro.scheduler.model;

import java.util.Calendar;

public class DailyRecurrence extends AbstractRecurrence
{
    private boolean weekDays;

    public boolean getWeekDays() { return weekDays; }
    public void setWeekDays(boolean weekDays) { this.weekDays = weekDays; }

    boolean runsOn(Calendar day, Calendar first)
    {
        if (weekDays)
        {
            int dow = day.get(Calendar.DAY_OF_WEEK);
            return dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
        }
        long days = (day.getTimeInMillis() - first.getTimeInMillis() + 3600000L) / 86400000L;
        return days >= 0 && days % getSkipCount() == 0;
    }
}
