/*
 * Turns dates into numbered intervals and back. intck and intnx parse the interval string on each
 * call and map calendars to an interval index counted from 1960-01-01 through index; intnx turns
 * the shifted index back into a calendar through start, which inverts the same arithmetic.
 * Month-based types count calendar months, the others count seconds on the local wall clock. mdy,
 * yyq and start return new, cleared calendars.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;
import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;
import com.ralnoro.analytics.ph.common.util.TimeUnit;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The SAS date and time functions that count and move by intervals (INTCK, INTNX, INTFMT) and
 * build dates (MDY, YYQ). An interval is named as DateTimeInterval reads it: a type, an optional
 * multiple and an optional shift; a DT prefix makes it count on datetime values.
 */
public final class DateTimeFunctions
{
    private DateTimeFunctions()
    {
    }

    /** Two-digit years are taken as 19xx before 20 and as 20xx from then on. */
    public static int adjustYear(int year)
    {
        // Only 0 to 99 change: 5 gives 2005, 19 gives 2019, 20 gives 1920 and 99 gives 1999.
        if (year >= 0 && year < 100)
        {
            return year < 20 ? 2000 + year : 1900 + year;
        }
        return year;
    }

    static Calendar mdy(int month, int day, int year, TimeZone tz)
    {
        Calendar cal = new GregorianCalendar(tz == null ? TimeZone.getDefault() : tz);
        // clear() leaves the time at midnight and no field of the current time. Calendar months
        // start at 0, hence month - 1; the calendar is lenient, so day 32 of month 1 becomes 1
        // February.
        cal.clear();
        cal.set(adjustYear(year), month - 1, day);
        return cal;
    }

    static Calendar yyq(int year, int quarter, TimeZone tz)
    {
        Calendar cal = new GregorianCalendar(tz == null ? TimeZone.getDefault() : tz);
        cal.clear();
        // Quarter 3 gives month index 6, so the result is 1 July of that year.
        cal.set(adjustYear(year), (quarter - 1) * 3, 1);
        return cal;
    }

    /** The interval's name: the full specifier as given, or its type alone when condensed. */
    static String intfmt(String interval, boolean full) throws DateTimeIntervalFormatException
    {
        DateTimeInterval intvl = new DateTimeInterval(interval);
        String type = intvl.get_type().toString();
        String prefix = (intvl.get_timeUnits() == TimeUnit.SECONDS && !intvl.get_type().isTime()) ? "DT" : "";
        if (!full)
        {
            return prefix + type;
        }
        StringBuilder sb = new StringBuilder(prefix).append(type);
        if (intvl.get_multiple() != 1)
        {
            sb.append(intvl.get_multiple());
        }
        if (intvl.get_offsetFromStart() != 0)
        {
            // The offset is stored from 0 but written from 1, so a multiple of 3 and offset 1
            // append 3.2 after the type.
            sb.append('.').append(intvl.get_offsetFromStart() + 1);
        }
        return sb.toString();
    }

    /** The number of interval boundaries crossed from cal1 to cal2 (negative when cal2 is earlier). */
    public static long intck(String interval, Calendar cal1, Calendar cal2)
        throws DateTimeIntervalFormatException, DateTimeRangeException
    {
        DateTimeInterval intvl = new DateTimeInterval(interval);
        // Counts boundaries, not elapsed time: for a type counted by single months, 31 January to
        // 1 February gives 1, and 1 to 28 February gives 0.
        return (index(intvl, cal2) - index(intvl, cal1));
    }

    /** The start of the interval n intervals from the one that holds cal. */
    public static Calendar intnx(String interval, Calendar cal, long n)
        throws DateTimeIntervalFormatException, DateTimeRangeException
    {
        DateTimeInterval intvl = new DateTimeInterval(interval);
        long target = index(intvl, cal) + n;
        // The time of day of cal is dropped: start gives the first instant of the target interval,
        // in cal's zone.
        return start(intvl, target, cal.getTimeZone());
    }

    private static int multiple(DateTimeInterval intvl)
    {
        // A multiple below 1 counts as 1, so index and start never divide by zero.
        return Math.max(1, intvl.get_multiple());
    }

    private static int unitMonths(DateTimeIntervalType type)
    {
        String name = type.toString();
        // Chosen by the name's ending: YEAR gives 12, or 6 when the name also contains SEMI; QTR
        // gives 3; anything else 1.
        if (name.endsWith("YEAR"))
            return name.contains("SEMI") ? 6 : 12;
        if (name.endsWith("QTR"))
            return 3;
        return 1;
    }

    private static long unitSeconds(DateTimeIntervalType type)
    {
        String name = type.toString();
        if (name.equals("SECOND"))
            return 1L;
        if (name.equals("MINUTE"))
            return 60L;
        if (name.equals("HOUR"))
            return 3600L;
        if (name.startsWith("WEEK") || name.equals("BUSWEEK"))
            return 7L * 86400L;
        return 86400L;
    }

    /** Index of the interval that holds cal, counted from the SAS origin. */
    private static long index(DateTimeInterval intvl, Calendar cal)
    {
        DateTimeIntervalType type = intvl.get_type();
        long mult = multiple(intvl);
        long shift = intvl.get_offsetFromStart();
        if (type.isYearBase())
        {
            String name = type.toString();
            if (name.endsWith("SEMIMON") || name.equals("TENDAY"))
            {
                int parts = name.equals("TENDAY") ? 3 : 2;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Each month splits into parts: SEMIMON has days 1 to 15 and 16 on; TENDAY has 1
                // to 10, 11 to 20 and 21 on, the min putting day 31 in the last part. For 16 March
                // 1960 SEMIMON gives 2 * 2 + 1 = 5.
                int part = name.equals("TENDAY") ? Math.min(2, (day - 1) / 10) : (day <= 15 ? 0 : 1);
                long months = (cal.get(Calendar.YEAR) - 1960) * 12L + cal.get(Calendar.MONTH);
                return Math.floorDiv(months * parts + part - shift, mult);
            }
            long months = (cal.get(Calendar.YEAR) - 1960) * 12L + cal.get(Calendar.MONTH);
            // floorDiv rounds down, so December 1959 (month -1) falls in year index -1, not 0. The
            // shift is removed before dividing by the multiple, the reverse of start.
            return Math.floorDiv(Math.floorDiv(months, unitMonths(type)) - shift, mult);
        }
        long seconds = sasSeconds(cal);
        long unit = unitSeconds(type);
        if (type.toString().startsWith("WEEK"))
        {
            // SAS weeks start on Sunday; the origin 1960-01-01 was a Friday.
            seconds += 5L * 86400L;
        }
        // With the five-day shift, Saturday 1960-01-02 (1 day, 6 after shifting) is in week 0 and
        // Sunday 1960-01-03 (7 after shifting) in week 1.
        return Math.floorDiv(Math.floorDiv(seconds, unit) - shift, mult);
    }

    private static Calendar start(DateTimeInterval intvl, long index, TimeZone tz)
    {
        DateTimeIntervalType type = intvl.get_type();
        long mult = multiple(intvl);
        long shift = intvl.get_offsetFromStart();
        Calendar cal = new GregorianCalendar(tz);
        cal.clear();
        if (type.isYearBase())
        {
            String name = type.toString();
            if (name.endsWith("SEMIMON") || name.equals("TENDAY"))
            {
                int parts = name.equals("TENDAY") ? 3 : 2;
                // For SEMIMON, units 5 gives month 2 and part 1, so day 1 plus 15 is 16 March
                // 1960; a TENDAY part 2 starts on the 21st.
                long units = index * mult + shift;
                long months = Math.floorDiv(units, parts);
                int part = Math.floorMod(units, parts);
                cal.set(1960 + (int) Math.floorDiv(months, 12), Math.floorMod(months, 12), 1);
                cal.add(Calendar.DAY_OF_MONTH, name.equals("TENDAY") ? part * 10 : part * 15);
                return cal;
            }
            // Yearly index 2, multiple 1 and no shift give 24 months, 1 January 1962.
            long months = (index * mult + shift) * unitMonths(type);
            cal.set(1960 + (int) Math.floorDiv(months, 12), Math.floorMod(months, 12), 1);
            return cal;
        }
        long unit = unitSeconds(type);
        long seconds = (index * mult + shift) * unit;
        if (type.toString().startsWith("WEEK"))
        {
            seconds -= 5L * 86400L;
        }
        cal.set(1960, 0, 1);
        // Seconds and days are added apart because Calendar.add takes an int, which would overflow
        // past about 68 years of seconds. Java's % and / both truncate, so negative totals split
        // into two negative parts that still add up.
        cal.add(Calendar.SECOND, (int) (seconds % 86400L));
        cal.add(Calendar.DAY_OF_MONTH, (int) (seconds / 86400L));
        return cal;
    }

    /** Seconds from 1960-01-01 00:00 on the calendar's own wall clock. */
    private static long sasSeconds(Calendar cal)
    {
        Calendar origin = new GregorianCalendar(cal.getTimeZone());
        origin.clear();
        origin.set(1960, 0, 1);
        // Each instant gets its own zone offset, so the difference is in local clock time and a
        // local midnight stays a whole number of days from the origin across daylight-saving
        // changes.
        long localMillis = cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis());
        long originLocal = origin.getTimeInMillis() + origin.getTimeZone().getOffset(origin.getTimeInMillis());
        return Math.floorDiv(localMillis - originLocal, 1000L);
    }
}
