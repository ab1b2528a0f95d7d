// Stand-in for the platform's com.ralnoro.scheduler.model.AbstractRecurrence (outside code that cannot be had here): a small
// working replacement. A recurrence has a start and end date and a skip count (every n-th day, week, month or year); its
// run dates are the days from start to end that the subclass's rule accepts.
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AbstractRecurrence implements IRecurrenceInfo, java.io.Serializable
{
    /** The weekday bits of the schedule (Mon=0x01 … Sun=0x40); 128 stands for the last day of the month. */
    static final int[] DAY_BITS = { 0x40, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 };
    static final int LAST_DAY = 128;

    private Calendar startDate;
    private Calendar endDate;
    private int skipCount = 1;

    public Calendar getStartDate() { return startDate; }
    public void setStartDate(Calendar startDate) { this.startDate = startDate; }
    public Calendar getEndDate() { return endDate; }
    public void setEndDate(Calendar endDate) { this.endDate = endDate; }
    public Calendar getStartTime() { return startDate; }
    public Calendar getEndTime() { return endDate; }
    public int getSkipCount() { return skipCount; }
    public void setSkipCount(int skipCount) { this.skipCount = skipCount; }

    /** Whether the rule runs on the day given; first is the first day of the recurrence. */
    abstract boolean runsOn(Calendar day, Calendar first);

    public List getNextDates(Calendar start, Calendar end, int max) throws InvalidRecurrenceException
    {
        if (skipCount < 1)
            throw new InvalidRecurrenceException("skip count " + skipCount);
        List dates = new ArrayList();
        Calendar from = later(start, startDate);
        Calendar to = earlier(end, endDate);
        if (from == null || to == null)
            return dates;
        Calendar first = (Calendar) (startDate != null ? startDate : from).clone();
        Calendar day = (Calendar) from.clone();
        while (!day.after(to) && (max <= 0 || dates.size() < max))
        {
            if (runsOn(day, first))
                dates.add(day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    static Calendar later(Calendar a, Calendar b)
    {
        return a == null ? b : (b == null || a.after(b) ? a : b);
    }

    static Calendar earlier(Calendar a, Calendar b)
    {
        return a == null ? b : (b == null || a.before(b) ? a : b);
    }

    /** Whether the day is the weekday given by its bit (or the last day of its month for 128) in the occurrence given (1-4, 6 the last). */
    static boolean isFloatingDay(Calendar day, int dayOfWeek, int whichWeek)
    {
        int dom = day.get(Calendar.DAY_OF_MONTH);
        int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayOfWeek == LAST_DAY)
            return dom == last;
        if ((DAY_BITS[day.get(Calendar.DAY_OF_WEEK) - 1] & dayOfWeek) == 0)
            return false;
        return whichWeek == 6 ? dom + 7 > last : (dom - 1) / 7 + 1 == whichWeek;
    }
}
