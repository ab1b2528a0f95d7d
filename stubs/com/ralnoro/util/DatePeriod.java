/*
 * Stand-in for the platform's com.ralnoro.util.DatePeriod (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

import java.util.Calendar;
import java.util.Date;

/** A calendar period (day, month or year) given by a date in it. */
public class DatePeriod implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    public static final int DAY = Calendar.DAY_OF_MONTH, MONTH = Calendar.MONTH, YEAR = Calendar.YEAR;
    private final int unit;
    private Date dateInPeriod;

    public DatePeriod(int unit, Date dateInPeriod) { this.unit = unit; this.dateInPeriod = dateInPeriod; }
    public Date getDateInPeriod() { return dateInPeriod; }
    public void setDateInPeriod(Date date) { dateInPeriod = date; }
    /** The time of the date in the period, in milliseconds. */
    public long getTime() { return dateInPeriod.getTime(); }
    /** The last millisecond of the period. */
    public Date getEndOfPeriod()
    {
        Calendar c = Calendar.getInstance();
        c.setTime(dateInPeriod);
        if (unit == YEAR) c.set(Calendar.MONTH, Calendar.DECEMBER);
        if (unit == YEAR || unit == MONTH) c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23); c.set(Calendar.MINUTE, 59); c.set(Calendar.SECOND, 59); c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }
}
