package com.ralnoro.analytics.mo.util;

import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class contains static methods and variables that can be used to
 * perform special date/time-related functinality in the Marketing Optimization 
 * application.
 * 
 */
public class DateTimeUtil {

    /**
     * The format to use when appending time stamps to file names
     */
    public static final String FILE_TIMESTAMP_FORMAT_PATTERN = "yyyy_MM_dd_HH_mm_ss";

    /**
     * The pattern of the format to use when appending time stamps to file names
     */
    public static final String LONG_FILE_TIMESTAMP_FORMAT_PATTERN = "MM/dd/yyyy HH:mm:ss";

    /**
     * The shorter format to use when appending time stamps to file names
     */
    public static final String FILE_TIMESTAMP_SHORT_FORMAT_PATTERN = "yyMMdd_HHmmss";

    /**
     * Number of milliseconds in one hour
     */
    public static final long MILLISECONDS_IN_HOUR = 60 * 60 * 1000;
    
    /**
     * Number of milliseconds in one minute
     */
    public static final long MILLISECONDS_IN_MINUTE = 60 * 1000;
    
    /**
     * Number of miilliseconds in one second
     */
    public static final long MILLISECONDS_IN_SECOND = 1000;
    
    /**
     * The GMT offset (with daylight savings time into account) used to 
     * adjust time as part of date/time manipulation for the current
     * locale.
     */
    public static final long GMT_OFFSET_IN_MILLISECONDS = Calendar.getInstance(Locale.getDefault()).get(Calendar.DST_OFFSET) + 
															Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET);

	/**
	 * Convenience method to get a SAS Greenwich Mean Time-based date/time value from a Java UTC Timestamp 
	 * 
	 * @param javaUTCTimestamp Java UTC Timestamp
	 * @return SAS Greenwich Wean Time-based date/time value
	 */
	public static long getSasGmtDateTime(Timestamp javaUTCTimestamp) {
        // GMT_OFFSET_IN_MILLISECONDS is read once when the class loads, from the default time
        // zone's zone and daylight offsets at that moment. It is not recomputed when daylight
        // saving starts or ends later. For example, UTC+1 with daylight time active gives 3600000
        // + 3600000 = 7200000 ms subtracted here. A null timestamp throws NullPointerException.
        long gmtTime = javaUTCTimestamp.getTime() - GMT_OFFSET_IN_MILLISECONDS;
        // The cast to long drops any fractional seconds of the SAS value.
        return (long) SASDateTimeFormat.javaDateToSASDateTime(gmtTime);
	}
	
	/**
	 * Convenience method to get a Java date time value from a SAS date/time value 
	 * 
	 * @param sasDatetime SAS date/time value in seconds
	 * @return Java date/time value in milliseconds
	 */
	public static long getJavaDateTimeFromSasDateTime(double sasDatetime) {
        // The millisecond result is not shifted by GMT_OFFSET_IN_MILLISECONDS, unlike the
        // conversions into SAS values.
        return SASDateTimeFormat.SASDateTimeToJavaDate(sasDatetime);
	}
	
	/**
	 * Convenience method to get the current SAS Greenwich Mean Time-based date/time value 
	 * 
	 * @return SAS Greenwich Wean Time-based date/time value
	 */
	public static long getCurrentSasGmtDateTime() {
		// Same conversion as getSasGmtDateTime, applied to the current time.
		Timestamp timestamp = getTimestamp();
        long gmtTime = timestamp.getTime() - GMT_OFFSET_IN_MILLISECONDS;
        return (long) SASDateTimeFormat.javaDateToSASDateTime(gmtTime);
	}
	
	/**
	 * Convenience method to get a Java UTC timestamp from a SAS GMT date time value
	 * 
	 * @param sasGmtTimestamp SAS GMT-based date/time value
	 * @return Java UTC timestamp
	 */
	public static Timestamp getLocalDateTime(Timestamp sasGmtTimestamp) {
		// Null input gives null output rather than an exception.
		Timestamp timestamp = null;
		if (sasGmtTimestamp != null) {
			// Adds back the same load-time offset that getSasGmtDateTime and
			// getCurrentSasGmtDateTime subtract, so a round trip returns the original millisecond
			// value.
			timestamp = new Timestamp(sasGmtTimestamp.getTime() + GMT_OFFSET_IN_MILLISECONDS);
		}
		return timestamp;
	}
    	
    /**
     * Convenience method to get a formatted timestamp from a given timestamp
     * using default date and time formats for a SHORT date and time format
     * 
     * @param timestamp The date object
     * @return The formatted date as a string
     */
    public static String getFormattedTimestamp(Date timestamp) {
        // Null input yields an empty string, never null.
        String formattedTimestamp = "";
        if (timestamp != null) {
            formattedTimestamp = getDateFormatter().format(timestamp);
        }
        return formattedTimestamp;
    }

    /**
     * Convenience method to get a DateFormat instance set to display a date 
     * based on a SHORT date and time format
     * 
     * @return The date formatter
     */
    public static DateFormat getDateFormatter() {
        // A new DateFormat is built on each call. DateFormat instances are not thread-safe, so
        // callers never share one. Output follows the JVM default locale.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
    }

    /**
     * This method returns a formatted timestamp using
     * desired date and time formats.  See DateFormat for details.
     * 
     * @param timestamp The date object
     * @param dateFormat The date format
     * @param timeFormat The time format
     * @return The formatted date as a string
     */
    public static String getFormattedTimestamp(Date timestamp, int dateFormat, int timeFormat) {
        // Null input yields an empty string. The style ints are DateFormat constants such as SHORT
        // or LONG; other values make DateFormat throw IllegalArgumentException.
        String formattedTimestamp = "";
        if (timestamp != null) {
            formattedTimestamp = getDateFormatter(dateFormat, timeFormat).format(timestamp);
        }
        return formattedTimestamp;
    }

    /**
     * Convenience method to get a DateFormat instance set to display a date.
     * Desired date and time formats specified. See DateFormat for details.
     * 
     * @param dateFormat
     * @param timeFormat
     * @return The date formatter
     */
    public static DateFormat getDateFormatter(int dateFormat, int timeFormat) {
        // The result is a fresh, unshared instance that uses the JVM default locale.
        return DateFormat.getDateTimeInstance(dateFormat, timeFormat, Locale.getDefault());
    }
    
    /**
     * Convenience method to get the current java.sql.Timestamp instance
     * 
     * @return java.sql.Timestamp
     */
    public static Timestamp getTimestamp() {
        // Resolution is milliseconds; nanoseconds stay zero.
        Date now = new Date();
        return new Timestamp(now.getTime());
    }
    
    /**
     * Convenience method to get the amount of time between two Date values
     * 
     * @param date1
     *            First Date value
     * @param date2
     *            Second Date value
     * @return String String containing the elapsed time represented in HH:MM:SS
     *         format
     */
    public static String getElapsedTime(Date date1, Date date2) {
        // Math.abs makes argument order irrelevant. Either date being null throws
        // NullPointerException. Leftover milliseconds below one second are truncated, not rounded.
        long elapsedTime = Math.abs(date2.getTime() - date1.getTime());
        // Hours are not wrapped at 24, so 100 hours prints as "100:00:00". For example, 3725000 ms
        // is 1 h, then 125000 ms is 2 min, then 5000 ms is 5 s, giving "01:02:05".
        long hours = elapsedTime / MILLISECONDS_IN_HOUR;
        elapsedTime -= hours * MILLISECONDS_IN_HOUR;
        long minutes = elapsedTime / MILLISECONDS_IN_MINUTE;
        elapsedTime -= minutes * MILLISECONDS_IN_MINUTE;
        long seconds = elapsedTime / MILLISECONDS_IN_SECOND;
        StringBuffer time = new StringBuffer();
        // Values below 10 get a leading zero so each field is at least two digits wide.
        if (hours >= 10) {
            time.append(Long.toString(hours) + ":");
        } else {
            time.append("0" + Long.toString(hours) + ":");
        }
        if (minutes >= 10) {
            time.append(Long.toString(minutes) + ":");
        } else {
            time.append("0" + Long.toString(minutes) + ":");
        }
        if (seconds >= 10) {
            time.append(Long.toString(seconds));
        } else {
            time.append("0" + Long.toString(seconds));
        }
        return time.toString();
    }
    
    /**
     * Convenience method to append a timestamp to a given value. The
     * caller is able to specify the timestamp format.
     *
     * @param value the value to append
     * @param dateTimeFormat the format of the timestamp to be appended.
     * @return the value with the current timestamp (using the specified format)
     *         appended to it
     */
    public static String appendTimestamp(String value, String dateTimeFormat) {
        Timestamp timestamp = DateTimeUtil.getTimestamp();
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException. Digits and
        // names follow the JVM default locale.
        SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        String formattedTimestamp = format.format(timestamp);
        // An underscore always separates the value from the stamp. For example, "run" with
        // FILE_TIMESTAMP_SHORT_FORMAT_PATTERN gives "run_" followed by the yyMMdd_HHmmss text.
        return value + "_" + formattedTimestamp;
    }    
    
    /**
     * Convenience method to obtain the current timestamp
     * using the specified format.
     * 
     * @param dateTimeFormat the format of the timestamp to be appended.
     * @return the formatted timestamp
     */
    public static String getFormattedTimestamp(String dateTimeFormat) {
        Timestamp timestamp = DateTimeUtil.getTimestamp();
        // A new SimpleDateFormat is created per call because instances are not thread-safe. A
        // malformed pattern throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        String formattedTimestamp = format.format(timestamp);
        return formattedTimestamp;
    } 
    
}
