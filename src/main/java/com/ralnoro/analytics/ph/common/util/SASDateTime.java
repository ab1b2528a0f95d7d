package com.ralnoro.analytics.ph.common.util;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.DateTimeRangeException;

import java.util.Calendar;

/**
 * Class to represent SAS Datetimes, represented in the RDM Administrative object
 * as an internal value of seconds from the epoch date of January 1, 1960.
 *
 *
 */
public class SASDateTime 
{
    /** Minimum float value of SAS TIme in days */
    public static final double MIN_DATE_IN_DAYS = -138061.00d;
    /** Maximum float value of SAS TIme in days */
    public static final double MAX_DATE_IN_DAYS = 6589335.00d;


    /**
     * Makes 1 Jan 1960 day 0 in daysFromMDY: 365*1960 + 474 leap days + day 1 = 715875.
     */
    private static final long SAS_YEAR_NORMALIZER = 715875;

    // define the "default" YYYY cutoff for YY format date conversions
    private static final int YEARCUTOFF = 1920;

    /**
     * 3653 days from 1 Jan 1960 to 1 Jan 1970 (leap years 1960, 1964, 1968) times 86400 =
     * 315619200.
     */
    private static final long SECONDS_FROM_SAS_ORIGIN_TO_JAVA_ORIGIN = 315619200;

    // days per month
    private static final int[] m_daysPerMonth =
    {
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    // days per month in leap years
    private static final int[] m_daysPerMonthLeapYear =
    {
        31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    // Cumulative days per month for a common year
    private static final int[] m_cumulativeDaysPerMonth =
    {
        0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334
    };

    private final long m_value;

    /**
     * Construct a SAS DateTime object from a Calendar
     */
    public SASDateTime(Calendar calendar) throws DateTimeRangeException
    {
        // Floor division rounds down, so -1500 ms before 1970 gives -2 s, not -1.
        this(Math.floorDiv(calendar.getTimeInMillis(), 1000L) + SECONDS_FROM_SAS_ORIGIN_TO_JAVA_ORIGIN, TimeUnit.SECONDS);
    }

    /**
     * Construct a SAS DateTime object from MM, DD, YYYY
     */
    public SASDateTime(int month, int day, int year) throws DateTimeRangeException
    {
        this(daysFromMDY(month, day, year), TimeUnit.DAYS);
    }

    /**
     * Construct a SAS DateTime object from a floating point representation of a SAS Time
     * in units of TimeUnit.
     * @throws DateTimeRangeException indicating that the SAS time ended up outside the
     * allowable range
     */
    public SASDateTime(double sasTime, TimeUnit unit) throws DateTimeRangeException {
        // floor (with a small tolerance) so that negative values are rounded down as well
        this(((long) Math.floor(sasTime + 1E-12)), unit);
    }

    /**
     * Construct a SAS DateTime object from a SAS Time in units of seconds or days.
     *
     * @throws DateTimeRangeException indicating that the SAS time ended up outside the
     * allowable range
     */
    public SASDateTime(long sasTime, TimeUnit unit) throws DateTimeRangeException 
    {
        // Only seconds or days are accepted; a null or other unit is an assertion failure, not a
        // range error.
        if ((unit == null) || ((unit != TimeUnit.SECONDS) && (unit != TimeUnit.DAYS))) 
        {
            throw new RDMAssertionException("Invalid time unit for SAS DateTime");
        }

        // Day input must be checked in days: the seconds bounds below are 86400 times wider and
        // would let most out-of-range day counts through, and multiplying first could overflow.
        if( unit == TimeUnit.DAYS && (sasTime < MIN_DATE_IN_DAYS || sasTime > MAX_DATE_IN_DAYS) )
		{
			throw new DateTimeRangeException();
		}
        
        // Bounds in seconds: -11928470400 to 569318544000.
        final double minTime = SASDateTime.MIN_DATE_IN_DAYS * TimeUtilities.SECONDS_IN_DAY;
        final double maxTime = SASDateTime.MAX_DATE_IN_DAYS * TimeUtilities.SECONDS_IN_DAY;
        
        if (sasTime < minTime || sasTime > maxTime) 
        {
            throw new DateTimeRangeException();
        }

        // Always stored as seconds.
        m_value = (unit == TimeUnit.SECONDS) ? sasTime : (sasTime * TimeUtilities.SECONDS_IN_DAY);
    }

    /**
     * Returns the SAS Time converted into a Calendar value.
     */
    public Calendar calendarValue() 
    {
        // The result is in UTC; its current time is overwritten.
        Calendar cal = TimeUtilities.getCurrentTime();
        cal.setTimeInMillis((getSeconds() - SECONDS_FROM_SAS_ORIGIN_TO_JAVA_ORIGIN) * 1000);
        return cal;
    }

    /**
     * Returns the number of seconds since Jan 1, 1960
     */
    public long getSeconds() 
    {
        return m_value;
    }

    /**
     * Returns the number of days since Jan 1, 1960 That is, getSeconds
     * divided by 86400, rounded down.
     */
    public long getDays() 
    {
        return (long) Math.floor(m_value / (double) TimeUtilities.SECONDS_IN_DAY);
    }

    /**
     * Converts calendar time to SAS time. Requires correct adjusting of milliseconds.
     */
    public static double convertCalendarTimeToSASTime(final Calendar calendar) throws DateTimeRangeException 
    {
        // Dividing by 1000.0 keeps the millisecond fraction; the range is the same as in the
        // constructors.
        final double sasTime = ((calendar.getTimeInMillis() / 1000.0) + SECONDS_FROM_SAS_ORIGIN_TO_JAVA_ORIGIN);
			
        if (sasTime < SASDateTime.MIN_DATE_IN_DAYS * TimeUtilities.SECONDS_IN_DAY || sasTime > SASDateTime.MAX_DATE_IN_DAYS * TimeUtilities.SECONDS_IN_DAY) 
        {
            throw new DateTimeRangeException();
        }

        return sasTime;
    }

    /**
     * Converts sas time to calendar time. Requires correct adjusting of milliseconds.
     */
    public static Calendar convertSASTimeToCalendarTime(final double sasTime) 
    {
        Calendar cal = TimeUtilities.getCurrentTime();
        // Sub-millisecond fractions are cut toward zero by the cast.
        cal.setTimeInMillis((long) ((sasTime - SECONDS_FROM_SAS_ORIGIN_TO_JAVA_ORIGIN) * 1000));
        return cal;
    }

    /*
     * Return the number of days since Jan 1 1960 for a given date.
     */
    private static long daysFromMDY(int month, int day, int year) 
    {
        
            // two digit years are expanded relative to the year cutoff
            if(year <= 99)
            {
                // With cutoff 1920, two-digit years 20 to 99 map to 1920 to 1999 and 0 to 19 to
                // 2000 to 2019; e.g. 5 gives 2005, 45 gives 1945.
                int yc = YEARCUTOFF;
                int startyr = yc%100;
                year = year + (yc-startyr) + ((startyr > year)?1:0)*100;
            }            
        
        // month must be 1 to 12 or the table lookup below throws; day is not range-checked, so 32
        // January counts as 1 February.
        int leapday = TimeUtilities.isLeapYear(year) ? 1 : 0;
        // get number of days to current month in this year and correct for
        // leap day
        int serial = m_cumulativeDaysPerMonth[month - 1];
        // The leap day only precedes dates after February.
        if (month > 2)
            serial += leapday;
        // corrections for leap years
        int numleap = TimeUtilities.nLeapDays(year);
        // convert serial date to fixed start of computed year (where year =
        // year)
        // since serial day was measured with respect to year 1, we must subtract
        // some days
        long nDays = 365 * (long) year + (long) numleap + (long) serial + (long) day
                - SAS_YEAR_NORMALIZER;
        return nDays;
    }

    @Override
    public String toString() 
    {
        return TimeUtilities.formatTime(calendarValue());
    }

    /**
     * Convert this SAS DateTime into a month, day, and year. This
     * routine always returns a 4 digit year.
     */
    public int[] toMDY() 
    {
        int[] daysInMonth;
        long nDays = getDays();
        @SuppressWarnings("unused")
		int serial, month, leapday, i;

        // normalize serial date
        long baseyr0 = nDays + SAS_YEAR_NORMALIZER;
        // Estimates the leap days in baseyr0 days with the same 4, 100, 400 and 4000 year rules
        // (1461 = 4*365+1, 36525 = 100*365.25), so dividing the rest by 365 yields the year.
        long invleap = (baseyr0 / 1461) - (baseyr0 / 36525) + (baseyr0 / 146100)
                - (baseyr0 / 1461000) + 1;
        int year = (int) ((baseyr0 - invleap) / 365);
        int numleap = TimeUtilities.nLeapDays(year);
        // serial is the 1-based day of the year: day 0 (1 Jan 1960) gives year 1960, serial 1.
        serial = (int) (nDays - ((long) year * 365 - SAS_YEAR_NORMALIZER + (long) numleap));
        leapday = TimeUtilities.isLeapYear(year) ? 1 : 0;
        month = 1;
        daysInMonth = (leapday == 1) ? m_daysPerMonthLeapYear : m_daysPerMonth;
        i = 0;

        // Strips whole months; e.g. serial 32 ends as month 2, day 1.
        while (serial > daysInMonth[i]) 
        {
            serial -= daysInMonth[i++];
            month++;
        }
        
        // Order is month, day, year.
        int[] result = new int[3];
        result[0] = month;
        result[1] = serial;
        result[2] = year;
        return result;
    }
        
}
