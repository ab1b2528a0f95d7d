package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SASDate {
    /**
     * The number of seconds between 01/01/1960, the start of SAS time, and
     * 01/01/1970, the start of Java time.
     */
    public static final double SECONDS_IN_THE_SIXTIES = 3.156192e8;
    /**
     * 10 years times 365 days plus 3 leap days (1960, 1964, 1968) gives 3653. Times 86400 this
     * gives SECONDS_IN_THE_SIXTIES.
     */
    public static final double DAYS_IN_THE_SIXTIES = 3653;
    public static final double MILLISECONDS_PER_DAY = 8.64e7;

    /**
     * Raw offset of the default zone, read once at class load. It excludes DST and does not follow
     * later changes to the default zone.
     */
    public static final double TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();

    public static final Date fromSASDate(double sasDate)
    {
        if (Double.isNaN(sasDate))
        {
            // NaN, the SAS missing value, maps to null.
            return (null);
        } // end if

        // subtract the number of days from 1/1/1960 (01jan1960) to equal a SAS date
        double days = sasDate - DAYS_IN_THE_SIXTIES;


        // now multiply the SAS date by the 86,400,000 the number of milli-seconds per day 
        // this will give the number of milli - seconds equal to the SAS Date
        double millis = days * MILLISECONDS_PER_DAY;

        // need to account for the TZ difference, 1-Jan-1960 is midnight and sasDate has had time lopped off ...
        // here we need to remove the milli seconds associated with the correct day.
        millis = millis - TIME_ZONE_OFFSET;

        // Construct a new Date with the above milli - seconds
        Date date = new Date((long)millis);

        // If daylightSavings time is in effect and the date falls into daylight savings then
        // we need to substract an hour
        TimeZone tz = TimeZone.getDefault();
 
        // DST is checked on the already shifted instant, and a flat hour is removed.
        if(tz.inDaylightTime(date))
        {
            millis = millis - (60*60*1000);
            date = new Date((long)millis);
        } // end if
        return (date);
    } // end fromSASdate
    /**
     * Convert SAS Date/Time to a java Date.
     * @param sasDateTime
     * @return Date
     */
    public static final Date fromSASDateTime(double sasDateTime) 
    {
        if (Double.isNaN(sasDateTime)) 
        {
            return (null);
        }

        // reduce the Seconds since the 60 by the number of Seconds which constitute the sixties.
        double seconds = sasDateTime - SECONDS_IN_THE_SIXTIES;
        // convert to milliseconds
        double millis = seconds * 1000; 
        // getting relative to java Date
        millis = millis - TIME_ZONE_OFFSET; 
        // construct a new date with the remapped time in milliseconds
        Date newDate = new Date((long)millis);
        // set up a calendar object such that we can lookup/check for DST rules and adjust for timezone...
        Calendar cal = Calendar.getInstance();
        // set the date/time into the calendar object
        cal.setTime(newDate) ;
        // use the calendar object to get the TimeZone Daylights Savings Time for the new Java date object
        long offset = cal.get(Calendar.DST_OFFSET) ;
        // The DST offset is taken for the shifted instant, so the conversion inverts
        // toSASDateTime, which adds the same two offsets.
        millis = millis - offset;
        newDate = new Date((long)millis);
        // return the new date
        return (newDate);
    } // end fromSASDateTime
    /**
     * Convert a Java Date to SAS Datetime.
     * @param date java date to be converted
     * @return double sasdatetime of date provided
     */
    public static final double toSASDateTime(Date date) 
    {
        // java Date coming in is a 64 bit long millisecond measure
        // i.e 1111055596679
        double millis = (date.getTime()); // timeCalendar we want
        // localize the time, we need to be sure to use the java date for this since the date has 'NOT' been
        // adjusted for daylightsavings time...
        millis = millis +  (TIME_ZONE_OFFSET);
        // get the calendar object so we can lookup/check for DST rules
        Calendar cal = Calendar.getInstance();
        cal.setTime(date) ;
        //  use the calendar object to get the TimeZone Daylights Savings Time for the new Java date object
        long offset = cal.get(Calendar.DST_OFFSET) ;
        millis = millis + offset;
        // reduce to seconds
        double seconds = millis / 1000;
        // add the SECONDS_IN_THE_SIXTIES, assures the number is SAS Seconds since the 60 
        double sasSeconds = seconds + SECONDS_IN_THE_SIXTIES;
        return (sasSeconds);
    } // end toSASDateTime
    /**
     * convert to SAS date.
     *
     * The SAS Date can only be accurate to the day and is the number of days
     * elapsed since 01/01/1960.
     *
     *  @param date
     *  @return double SASDate
     */
    public static final double toSASDate(Date date) 
    {
        // A null date throws NullPointerException.
        double millis = (date.getTime()); 

        // see if we are in daylights savings time and if so adjust...
        TimeZone tz = TimeZone.getDefault();
        if(tz.inDaylightTime(date))
        {
            millis = millis + (60*60*1000);
        } // end if
        // offset server date's by the timezone offset 
        millis = millis + TIME_ZONE_OFFSET;

        // divide the remaining 'milliseconds' we have from the time by the 'number of milli / day', but now have number of days past 'KNOWN'SAS Date
        double days = millis / MILLISECONDS_PER_DAY;
        // add the number of days back into 1/1/1960 (01jan1960) since we need to compute for Days Elapsed since this day as that IS the SAS Date..
        days = days + DAYS_IN_THE_SIXTIES;
    // Fractional days are kept, so time of day survives as a fraction. In a UTC zone, noon on
    // 1970-01-01 gives 3653.5.
    return (days);
    } // end toSASDate
    /**
     * Method to get a SAS date literal holding the given Java date object
     * as a SAS Date.
     * @param date Java Date
     * @return String Sasdata
     *
     */
    public static final String toSASDateString(Date date)
    {
        double sasdate = toSASDate(date);
        // The value is floored before the cast, so a fractional day before 1960 stays on its own
        // whole day.
        String datepart = StringUtility.getStringFromNumberForSql((int)Math.floor(sasdate)); 
        // Example: 3653 becomes "%sysfunc(putn(3653,DATE.))" wrapped in quotes with a d suffix, a
        // date literal SAS resolves itself.
        String strdate = "\"%sysfunc(putn(" + datepart + ",DATE.))\"d";
        return (strdate);
    } // end toSASDateString
}
