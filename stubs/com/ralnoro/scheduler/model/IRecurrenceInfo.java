// Stand-in for the platform's com.ralnoro.scheduler.model.IRecurrenceInfo (outside code that cannot be had here): the
// recurrence of a time event; it lists the run dates that fall in a range (at most max of them, 0 for no limit).
package com.ralnoro.scheduler.model;

import java.util.Calendar;
import java.util.List;

public interface IRecurrenceInfo
{
    List getNextDates(Calendar start, Calendar end, int max) throws InvalidRecurrenceException;
}
