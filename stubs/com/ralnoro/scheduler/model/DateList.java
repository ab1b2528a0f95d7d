// Stand-in for the platform's com.ralnoro.scheduler.model.DateList (outside code that cannot be had here): a small working
// replacement, a recurrence that runs on the dates listed.
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateList extends AbstractRecurrence
{
    private final List datesToRun = new ArrayList();

    public void addDate(Calendar date) { datesToRun.add(date); }
    public List getDatesToRun() { return datesToRun; }

    boolean runsOn(Calendar day, Calendar first) { return false; }

    public List getNextDates(Calendar start, Calendar end, int max)
    {
        List dates = new ArrayList();
        for (Object o : datesToRun)
        {
            Calendar date = (Calendar) o;
            if ((start == null || !date.before(start)) && (end == null || !date.after(end)) && (max <= 0 || dates.size() < max))
                dates.add(date);
        }
        return dates;
    }
}
