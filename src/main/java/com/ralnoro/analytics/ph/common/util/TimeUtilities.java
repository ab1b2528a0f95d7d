/*
 * Converts between Calendar, Date, Timestamp, XMLGregorianCalendar and formatted strings,
 * defaulting to UTC, and supplies leap-year arithmetic for day-count conversions. The
 * SimpleDateFormat instances are static and shared by all callers, so each method that uses one is
 * synchronized on the class. Methods that only build Calendars are not synchronized. Static
 * initialization sets UTC on three formatters and creates the DatatypeFactory used by the
 * XMLGregorianCalendar conversions.
 */
package com.ralnoro.analytics.ph.common.util;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class TimeUtilities 
{
    public static Calendar getCurrentTime() 
    {
        return getCurrentTime(GMT_TIME_ZONE);
    }

    public static Calendar getCurrentTime(final TimeZone tz) 
    {
        return Calendar.getInstance(tz);
    }

    /**
     * Makes a UTC Calendar for now and then overwrites its instant, so 0 gives 1970-01-01T00:00:00
     * UTC.
     */
    public static Calendar getTime(final long milliseconds) 
    {
        final Calendar calendar = getCurrentTime(GMT_TIME_ZONE);
        calendar.setTimeInMillis(milliseconds);
        return calendar;
    }
    
    public static String getCurrentTimeAsString() 
    {
        return formatTime(getCurrentTime());
    }

    /**
     * The default-zone Calendar only carries the instant, because the Calendar overload formats in
     * UTC whatever the calendar's zone.
     */
    public static String formatXMLTimeGMT(Date date)
    {
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.setTime(date);
        return formatXMLTimeGMT(nCalendar);
    }
    
    public static String getCurrentTimeAsString(final TimeZone tz) 
    {
        return formatTime(getCurrentTime(tz));
    }

    public static String getTimeAsString(final Calendar calendar) 
    {
        return formatTime(calendar);
    }

    public static synchronized String getTimeAsSASDateTimeString(final Calendar calendar) 
    {
        // Wraps the UTC text in quotes with a dt suffix to form a SAS datetime literal. The month
        // abbreviation follows the default locale.
        String dateTime = "'" + m_sdf_sas_date_time.format(calendar.getTime()) + "'dt";
        return dateTime;
    }

    public static Calendar getTimeFromString(final String time) throws ParseException 
    {
        return getTimeFromString(time, GMT_TIME_ZONE);
    }

    /**
     * Build and return a Calendar in the given time zone corresponding to the time string
     * input, in the default time format "yyyy-MM-dd'T'HH:mm:ss:SSSz" or, failing that,
     * the date format "yyyy-MM-dd".
     */
    public static synchronized Calendar getTimeFromString(final String time,
            final TimeZone tz) throws ParseException {

        // The parsed instant is placed in a Calendar of zone tz. Both formatters use UTC, so
        // "2005-01-13" means midnight UTC.
        Calendar cal = getCurrentTime(tz);
        try {
            cal.setTime(m_sdf_date_time.parse(time));
        } catch (ParseException e) {
            // Reached only when the full date-time pattern fails, and a failure here propagates to
            // the caller.
            cal.setTime(m_sdf_date.parse(time));
        }
        return cal;
    }
    
    /**
     * A year is leap when divisible by 4, except centuries, which are leap only when divisible by
     * 400 but not by 4000. For example, 2000 is leap, 1900 is not, and 4000 is not because the
     * 4000 test comes first.
     */
    public static boolean isLeapYear(final int year) 
    {
        boolean hasLeapDay;
        // leap year every 4 years
        hasLeapDay = (year % 4) == 0;
        // unless it is divisible by 100 ;)
        if (hasLeapDay && (year % 100) == 0) 
        {
            // unless it is divisible by 4000
            if ((year % 4000) == 0) 
            {
                hasLeapDay = false;
            } 
            else 
            {
                // unless it is divisible by 400
                if ((year % 400) == 0) 
                {
                    hasLeapDay = true;
                } 
                else 
                {
                    // else, not a leap year
                    hasLeapDay = false;
                }
            }
        }
        return hasLeapDay;

    }

    /**
     * Counts the leap days in years 1 through year-1 using the same rules as isLeapYear.
     */
    public static int nLeapDays(final int year) 
    {
        int year1 = year - 1;
        // returns the number of leapdays to add to year days
        // assuming we never have a year prior to 1
        int numleap = year1 / 100;
        // For year 2001, year1 is 2000 and numleap starts at 20, so 500 - 20 + 5 - 0 gives 485.
        numleap = (year1 / 4) - numleap + (numleap / 4) - (year1 / 4000);
        return numleap;
    }

    public static synchronized String formatTime(final Calendar calendar) 
    {
        // The calendar's own zone is ignored, and the text is always written in UTC with a zone
        // name at the end.
        return m_sdf_date_time.format(calendar.getTime());
    }

    public static synchronized String formatTime(final Date date) 
    {
        return m_sdf_date_time.format(date);
    }

    /**
     * Return the calendar, formatted as a String, in XML time format, which modifies the
     * general time format by including a time zone designation differently. For example,
     * "2005-01-13T19:30:00-08:00"
     */
    public static synchronized String formatXMLTimeLocal(final Calendar calendar) 
    {
        StringBuffer result = new StringBuffer();
        // first setup the date portion in the xml formatting
        m_sdf_xml_date_time.setCalendar(calendar);
        result.append(m_sdf_xml_date_time.format(calendar.getTime()));
        // now setup the time zone offset, in the format -08:00
        int offsetInMinutes = calendar.getTimeZone().getOffset(calendar.getTimeInMillis())
                / 60000;
        // getOffset at this instant includes daylight saving. For -480 minutes the suffix is
        // "-08:00", and for +330 minutes it is "+05:30".
        Integer hours = new Integer(offsetInMinutes / 60);
        Integer absMinutes = new Integer(Math.abs(offsetInMinutes % 60));
        result.append(MessageFormat.format("{0,number,+00;-00}:{1,number,00}", hours,
                absMinutes));
        return result.toString();
    } 

    public static synchronized String formatXMLTimeGMT(final Calendar calendar)
    {
        StringBuffer result = new StringBuffer();
        // Formatting through the UTC calendar gives UTC wall time, which the literal Z then marks.
        m_sdf_xml_date_time.setCalendar(m_GMTCalendar);
        result.append(m_sdf_xml_date_time.format(calendar.getTime()));
        result.append("Z");
        return result.toString();        
    }
    
    /**
     * Return the TimeZone for which the offset to GMT is a given number of minutes.
     * 
     * @param tzOffset signed number of minutes offset
     */
    public static TimeZone getTimeZone(short tzOffset) 
    {
        // Division and remainder keep the sign, so abs is taken on each part. For -330 this yields
        // 5 and 30, giving the ID "GMT-05:30".
        Object timeParts[] = 
        {
                new Integer(Math.abs(tzOffset / 60)), new Integer(Math.abs(tzOffset % 60))
        };

        String strTimeParts = MessageFormat.format("{0,number,00}:{1,number,00}",
                timeParts);
        StringBuffer zoneID = new StringBuffer();
        zoneID.append("GMT");
        zoneID.append(tzOffset < 0 ? "-" : "+");
        zoneID.append(strTimeParts);
        TimeZone tz = TimeZone.getTimeZone(zoneID.toString());

        return tz;
    }

    /**
     * Compare two Calendars to see that they are nearly equal. Since two Calendars which
     * represent the same wall time but in different time zones are not equal, we compare
     * the ms times as well as the time zones that the Calendars represent.
     */
    public static boolean calendarEqual(final Calendar lhs, final Object rhsObj) 
    {
        // A null rhsObj also fails instanceof and returns false.
        if (!(rhsObj instanceof Calendar)) 
        {
            return false;
        }
        
        Calendar rhs = (Calendar) rhsObj;
        // Equal instants alone are not enough; the zone ID and the ZONE_OFFSET field must also
        // match.
        boolean retVal = (lhs.getTimeInMillis() == rhs.getTimeInMillis());
        retVal =
                retVal
                        && (lhs.getTimeZone().getID().equals(rhs.getTimeZone()
                                .getID()));
        retVal =
                retVal
                        && (lhs.get(Calendar.ZONE_OFFSET) == rhs
                                .get(Calendar.ZONE_OFFSET));
        return retVal;
    }

    public static GregorianCalendar XMLGregorianCalendarToCalendar(XMLGregorianCalendar value)
    {
        GregorianCalendar retVal = value.toGregorianCalendar();
        // forces the calendar to compute its time
        retVal.getTimeInMillis();
        return retVal;
    }
    
    public static XMLGregorianCalendar CalendarToXMLGregorianCalendar(Calendar value)
    {
        if (value == null)
            return null;
        // The cast needs a GregorianCalendar, so any other Calendar subclass throws
        // ClassCastException.
        return m_jaxbDatatypeFactory.newXMLGregorianCalendar((GregorianCalendar)value);
    }
    
    public static XMLGregorianCalendar DateToXMLGregorianCalendar(Date value)
    {
        if(value != null)
        {
            // The UTC calendar makes the resulting XML value carry a zero offset.
            Calendar cal = Calendar.getInstance(GMT_TIME_ZONE);
            cal.setTime(value);
            return m_jaxbDatatypeFactory.newXMLGregorianCalendar((GregorianCalendar)cal);
        }
        return null;
    }
    
    
    public static synchronized void calendarPrint(StringBuffer thisMsg, Calendar cal) {
        thisMsg.append("Calendar:");
        if (cal == null) {
            thisMsg.append(" null");
            return;
        }
        // The shared debug formatter takes the calendar's zone on each call, so the text shows the
        // calendar's own wall time.
        m_sdf_debug_datetime.setTimeZone(cal.getTimeZone()); 
        thisMsg.append(" ms = " + cal.getTimeInMillis());
        thisMsg.append(" (");      
        thisMsg.append(m_sdf_debug_datetime.format(cal.getTime()));
        // The offset is in milliseconds at the calendar's instant.
        thisMsg.append(" tz = " + cal.getTimeZone().getID() + ", tzOffset = " + cal.getTimeZone().getOffset(cal.getTimeInMillis()));
        thisMsg.append(")");
    }

    /**
     * The "UTC" zone has no daylight saving, so every default conversion here has a fixed zero
     * offset.
     */
    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("UTC");

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss:SSSz";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String SAS_DATE_TIME_FORMAT = "ddMMMyyyy:HH:mm:ss";
    private static final String XML_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DEBUG_DATE_TIME_FORMAT = "ddMMMyyyy:HH:mm:ss:SSS";
    /**
     * SimpleDateFormat keeps mutable parse and format state, which is why every use of these
     * fields sits in a synchronized method.
     */
    private static final SimpleDateFormat m_sdf_date_time = new SimpleDateFormat(
            DATE_TIME_FORMAT);
    private static final SimpleDateFormat m_sdf_date = new SimpleDateFormat(DATE_FORMAT);
    private static final SimpleDateFormat m_sdf_xml_date_time = new SimpleDateFormat(
            XML_DATE_TIME_FORMAT);
    private static final SimpleDateFormat m_sdf_debug_datetime = new SimpleDateFormat(
            DEBUG_DATE_TIME_FORMAT);
    private static final SimpleDateFormat m_sdf_sas_date_time = new SimpleDateFormat(
            SAS_DATE_TIME_FORMAT);
    /**
     * Static fields initialize in textual order, so GMT_TIME_ZONE is already set when this calls
     * getCurrentTime().
     */
    private static final Calendar m_GMTCalendar = TimeUtilities.getCurrentTime(); 
    
    /**
     * Left null when the factory cannot be created.
     */
    private static DatatypeFactory m_jaxbDatatypeFactory;

    static 
    {
        // The XML and debug formatters are not set here because their methods set the zone or
        // calendar on each call.
        m_sdf_date_time.setTimeZone(GMT_TIME_ZONE);
        m_sdf_date.setTimeZone(GMT_TIME_ZONE);
        m_sdf_sas_date_time.setTimeZone(GMT_TIME_ZONE);

        try 
        {
            m_jaxbDatatypeFactory = DatatypeFactory.newInstance();
        } 
        catch (DatatypeConfigurationException e) 
        {
            m_jaxbDatatypeFactory = null;
        }
    }

    public static final long SECONDS_IN_MINUTE = 60;
    public static final long SECONDS_IN_HOUR = SECONDS_IN_MINUTE * 60;
    /**
     * 60 * 60 * 24 = 86400.
     */
    public static final long SECONDS_IN_DAY = SECONDS_IN_HOUR * 24;

    public static final int MAX_YEAR = 3000;
    public static final int MIN_YEAR = 1700;
    
    public static XMLGregorianCalendar fromTimestamp(Timestamp ts) {
        if (ts == null) {
            return null;
        }

        GregorianCalendar cal = new GregorianCalendar(GMT_TIME_ZONE);
        // Timestamp.getTime keeps milliseconds, so nanoseconds below one millisecond are dropped.
        cal.setTimeInMillis(ts.getTime());
        return m_jaxbDatatypeFactory.newXMLGregorianCalendar(cal);
    }

    public static Timestamp toTimestamp(XMLGregorianCalendar xgcal) {
        if (xgcal == null) {
            return null;
        }

        // UTC is used only when xgcal has no zone of its own, and the instant is kept either way.
        GregorianCalendar cal = xgcal.toGregorianCalendar(GMT_TIME_ZONE, null, null);
        return new Timestamp(cal.getTimeInMillis());
    }


}
