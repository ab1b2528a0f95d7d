package com.ralnoro.analytics.forecasting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

/**
 * Utility class for converting Java dates to SAS dates and date times, and vice versa.
 */
public class SASDate {
	
	/**
	 * The number of seconds from the beginning of 1960 to the beginning of 1970
	 */
	public static final long SECONDS_IN_THE_SIXTIES = 315619200L;

	/**
	 * The number of days from the beginning of 1960 to the beginning of 1970
	 */
	public static final long DAYS_IN_THE_SIXTIES = 3653;
	
	/**
	 * The number of seconds per day.
	 */ 
	public static final long SECONDS_PER_DAY = 86400; 

	/**
	 * The number of milliseconds per day
	 */
	public static final long MILLISECONDS_PER_DAY = 86400000; 

	/**
	 * The time zone offset, in milliseconds, for the default time zone.
	 */
	public static final long TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();

	// for efficiency, we put these on a stack since the number of concurrent users will tend to be small
	protected static Stack<SimpleDateFormat> dateFormatStack = new Stack<SimpleDateFormat>();
	/**
	 * Both pools grow to the peak number of simultaneous callers and never shrink. Each
	 * SimpleDateFormat is used by one thread between get and release.
	 */
	protected static Stack<SimpleDateFormat> dateTimeFormatStack = new Stack<SimpleDateFormat>();

	
	/**
	 * Returns true if the given SAS time series length is a date time value (as opposed to a SAS date), false otherwise.
	 * @param value the time series length value.
	 * @return true if the value is a date time value, false otherwise. 
	 */
	public static boolean isDateTime(double value) {
		// The test is strictly greater: 86400 counts as a date and 86401 as a date time. Unlike
		// fromSASDateOrDateTime, negative values always count as dates.
		return (value > SECONDS_PER_DAY);
	}
	
	/**
	 * Converts a SAS date or date time value to a Java time in the default time zone. 
	 * SAS date values range from very small negative numbers to around 25000. Values over 86400 are
	 * treated as date time values (the number of seconds since the beginning of 1960 in GMT),
	 * whereas smaller values are treated as SAS date values (the number of days since the beginning of 1960).
	 * @return the converted date in the default time zone, or null if sasDate is Double.NaN.
	 */
	public static final Date fromSASDateOrDateTime(double value) {
		if (Double.isNaN(value)) {
			return null;
		}
		// A date time within one day of the start of 1960, where |value| <= 86400, is read as a
		// day count instead.
		if (Math.abs(value) > SECONDS_PER_DAY) {
			return fromSASDateTime(value);
		} 
		return fromSASDate(value);
	}
	
	/**
	 * Converts a SAS date value to a Java time in the default time zone. 
	 * @return the converted date in the default time zone, or null if sasDate is Double.NaN.
	 */
	public static final Date fromSASDate(double sasDate) {
		if (Double.isNaN(sasDate)) {
			return null;
		}
		double days = sasDate - DAYS_IN_THE_SIXTIES;
		// Date 3653 maps to 0 ms, the start of 1970 GMT. The ±0.5 makes the long cast round to the
		// nearest millisecond instead of toward zero.
		double millis = days * MILLISECONDS_PER_DAY + (days < 0.0 ? -0.5 : 0.5);
		Calendar cal = Calendar.getInstance();			// default time zone
		cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// The instant is midnight GMT of that day, matching the GMT formatters below, so a round
		// trip keeps the day.
		cal.setTimeInMillis((long)millis);
		return cal.getTime();
	}
	
	/**
	 * Converts a SAS date time value to a Java time in the default time zone. 
	 * @return the converted date in the default time zone, or null if sasDateTime is Double.NaN.
	 */
	public static final Date fromSASDateTime(double sasDateTime) {
		if (Double.isNaN(sasDateTime)) {
			return null;
		}
		// 315619200 is 3653 days of 86400 seconds. Fractional milliseconds round to the nearest
		// millisecond.
		double seconds = sasDateTime - SECONDS_IN_THE_SIXTIES;
		double millis = seconds * 1000d;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(Math.round(millis));
		return cal.getTime();
	}
	
	/**
	 * Converts a Date object in the default TimeZone to a SAS date that is in GMT
	 * @param date the date to convert
	 * @param truncate drops any hours, minutes, seconds or milliseconds in then input date
	 * @return a SAS date representing the given Date
	 */
	public static final double toSASDate(Date date, boolean truncate) {
	
		// Note: The following conversion of date/time to a SAS date assumes date and time are
		//       independent of each other. I.E. Each day in SAS is 24 hours long.
		// Note: The following does not support daylight savings time (36 hours in a day) nor leap seconds (23 hours).

		double millis = (double)date.getTime();
		double days = millis / (double)MILLISECONDS_PER_DAY;
		if (truncate) {
			// This drops the GMT time of day: 12:00 and 11:00 GMT on 1 Jan 1970 both give 3653.
			days = Math.floor(days);
		}
		return days + DAYS_IN_THE_SIXTIES;
	}
	
	/**
	 * Converts a Date object in the default TimeZone to a SAS date GMT date
	 * @param date the date to convert
	 * @return a SAS date representing the given Date
	 */
	public static final double toSASDate(Date date) {
		return toSASDate(date, true);
	}
	
	/**
	 * Converts a Date object in the default TimeZone to a SAS date time that is in GMT
	 * @param date the date to convert
	 * @return a SAS date time representing the given Date
	 */
	public static final double toSASDateTime(Date date) {
		
		// Note: The following conversion of time to a SAS date time assumes date and time are
		//       independent of each other. I.E. Each day in SAS is 24 hours long.
		// Note: The following does not support daylight savings time (hour is not necessarily divisible into some number of seconds)
	
		double millis = (double)date.getTime();
		double seconds = millis / 1e3;	// milliseconds per second
		return seconds + SECONDS_IN_THE_SIXTIES;
	}

	/**
	 * Returns a SAS date literal, e.g. '20sep1960'd
	 * @param date is a SAS date value
	 * @return a string suitable for passing to SAS
	 */
	public static String dateLiteralFromDouble(double date) {
		// NaN is rejected here because fromSASDate would return null.
		if ( Double.isNaN(date) ) {
			throw new IllegalArgumentException("Specified value is not a number.");
		}
		Date jDate = SASDate.fromSASDate(date);
		return dateLiteralFromDate(jDate);
	}
	
	/**
	 * Returns a SAS date literal, e.g. '20sep1960'd
	 * @param date is a Date value, which is converted to GMT
	 * @return a string suitable for passing to SAS
	 */
	public static String dateLiteralFromDate(Date jDate) {
		
		if ( jDate == null ) {
			throw new NullPointerException();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("'");
		sb.append(formatDate(jDate));
		sb.append("'d");
		
		return sb.toString();
	}
	
	/**
	 * Returns a SAS date time literal, e.g. '20sep1960:0:0:0'dt, or a SAS date literal
	 * if the base interval is not shorter than a day
	 * @param date is a SAS date time value
	 * @return a string suitable for passing to SAS
	 */
	public static String dateTimeLiteralFromDouble(double dateTime, String baseIntervalName) {
		Date jDate = SASDate.fromSASDateTime(dateTime);
		
		StringBuffer sb = new StringBuffer();
		sb.append("'");
		// For DAY and longer intervals, the time of day is dropped from the literal.
		if ( TimeIntervalUtility.isLessThan(baseIntervalName, "DAY") ) {
			sb.append(formatDateTime(jDate));
			sb.append("'dt");
		} else {
			sb.append(formatDate(jDate));
			sb.append("'d");
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns a SAS date time literal, e.g. '20sep1960:0:0:0'dt
	 * @param date is a SAS date time value
	 * @return a string suitable for passing to SAS
	 */
	public static String dateTimeLiteralFromDouble(double dateTime) {
		Date jDate = SASDate.fromSASDateTime(dateTime);
		return dateTimeLiteralFromDate(jDate);
	}
	
	/**
	 * Returns a SAS date time literal, e.g. '20sep1960:0:0:0'dt
	 * @param date is a Date value, which is converted to GMT
	 * @return a string suitable for passing to SAS
	 */
	public static String dateTimeLiteralFromDate(Date jDate) {
		
		StringBuffer sb = new StringBuffer();
		sb.append("'");
		sb.append(formatDateTime(jDate));
		sb.append("'dt");
		
		return sb.toString();
	}
	
	/**
	 * Converts a SAS date value to a SAS date time value
	 * @param sasDate is a SAS date value
	 * @return a SAS date time value
	 */
	public static double sasDateToDateTime(double sasDate) {
		return sasDate * SECONDS_PER_DAY;
	}
	
	/**
	 * Converts a SAS date time value to a SAS date value
	 * @param sasDateTime is a SAS date time value
	 * @return a SAS date value
	 */
	public static double sasDateTimeToDate(double sasDateTime) {
		return sasDateTime / SECONDS_PER_DAY;
	}
		
	/*
	 * Parses a date string of the form ddMMMyyyy or ddMMMyyyy:hh:mm:ss - similar to but somewhat more forgiving 
	 * than how SAS reads date and datetime values.
	 * @param dateString the date string to parse in the above format
	 * @return a date
	 * @throws IllegalArgumentException if the string does not begin with ddMMMyyyy
	 */
	public static Date parseDateString(String dateString) throws IllegalArgumentException {
		
		Date jDate = null;
		boolean hasTime = false;
		int kk = 0, mm = 0, ss = 0;
		int day, year;
		
		try {
		
			if (dateString.startsWith("'")) {
				int pos = dateString.indexOf("'", 1);
				// A quoted literal such as '01JAN1960'd is reduced to the text between the quotes.
				// A missing closing quote ends up as IllegalArgumentException.
				dateString = dateString.substring(1, pos);
			}
			// Fields sit at fixed positions: a two-digit day, a three-letter month, the year up to
			// the colon, then two-digit hh, mm and ss, as in 05MAR1999:08:30:00. Non-digits raise
			// NumberFormatException, itself an IllegalArgumentException.
			day = Integer.parseInt(dateString.substring(0, 2));
			int colon = dateString.indexOf(":");
			if (colon > 0) {
				hasTime = true;
				kk = Integer.parseInt(dateString.substring(colon+1, colon+3));
				mm = Integer.parseInt(dateString.substring(colon+4, colon+6));
				ss = Integer.parseInt(dateString.substring(colon+7, colon+9));
			} else {
				colon = dateString.length();
			}

			// The year is taken as written, with no century window, so 01JAN60 means year 60.
			year = Integer.parseInt(dateString.substring(5, colon));
			
		} catch (StringIndexOutOfBoundsException snfe) {
			throw new IllegalArgumentException(dateString);
		}

		String monthAbbrev = dateString.substring(2, 5).toUpperCase();
		int month = "JAN-FEB-MAR-APR-MAY-JUN-JUL-AUG-SEP-OCT-NOV-DEC".indexOf(monthAbbrev);
		// Entries are four characters apart, so the match index divided by 4 is the zero-based
		// Calendar month: MAR at 8 gives 2.
		month = month >= 0 ? month/4 : -1;
		if (month < 0) {
			throw new IllegalArgumentException(dateString);		// monthAbbrev is part of error msg
		}

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		// Non-lenient fields make impossible dates such as 31FEB2001 or hour 25 throw
		// IllegalArgumentException from getTime.
		calendar.setLenient(false);
		
		calendar.set(year, month, day);
		calendar.set(Calendar.HOUR_OF_DAY, kk);
		calendar.set(Calendar.MINUTE, mm);
		calendar.set(Calendar.SECOND, ss);
		calendar.set(Calendar.MILLISECOND, 0);

		
		jDate = calendar.getTime();
		return jDate;
	}
	
	/**
	 * Returns a string representing the date in the form ddMMMyyyy, e.g. 20SEP1960
	 * @param date is a Date value
	 * @return a string in the form ddmmmyyyy
	 */
	public static String formatDate(Date jDate) {
		
		if (jDate == null) {
			throw new NullPointerException();
		}
		
		// SimpleDateFormat is not thread-safe, so each call borrows a pooled instance and then
		// returns it.
		SimpleDateFormat sdf = getDateFormat();
		String s =  sdf.format(jDate);
		releaseDateFormat(sdf);
		return s;
	}
	
	/**
	 * Returns a string representing the date time in the form ddMMMyyyy:HH:mm:ss, e.g. 20SEP1960:00:00:00
	 * @param date is a Date value, which is converted to GMT
	 * @return a string in the form ddMMMyyyy:HH:mm:ss
	 */
	public static String formatDateTime(Date jDate) {
		
		SimpleDateFormat sdf = getDateTimeFormat();
		String s =  sdf.format(jDate);
		releaseDateTimeFormat(sdf);
		
		return s;
	}
	
	protected static SimpleDateFormat getDateFormat() {
		SimpleDateFormat sdf = null;
		
		synchronized(dateFormatStack) {
			if (dateFormatStack.size() == 0) {
				// Locale.US fixes English month names. MMM gives forms like Sep, which
				// parseDateString accepts because it uppercases the month.
				sdf = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
				sdf.applyPattern("ddMMMyyyy");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			} else {
				sdf = dateFormatStack.pop();
			}
		}
		
		return sdf;
	}
	
	protected static void releaseDateFormat(SimpleDateFormat sdf) {
		synchronized(dateFormatStack) {
			dateFormatStack.push(sdf);
		}
	}
	
	protected static SimpleDateFormat getDateTimeFormat() {
		SimpleDateFormat sdf = null;
		
		synchronized(dateTimeFormatStack) {
			if (dateTimeFormatStack.size() == 0) {
				sdf = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
				sdf.applyPattern("ddMMMyyyy:HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			} else {
				sdf = dateTimeFormatStack.pop();
			}
		}
		
		return sdf;
	}
	
	protected static void releaseDateTimeFormat(SimpleDateFormat sdf) {
		synchronized(dateTimeFormatStack) {
			dateTimeFormatStack.push(sdf);
		}
	}
	
	/**
	 * Returns a date/datetime value as a double with any necessary adjustments
	 * for the machine's TimeZone.  Used to adjust values for the GMT
	 * @param d the value to be adjusted
	 * @return an adjusted value for the TimeZone, if necessary
	 */
	public static double adjustDoubleForTimeZone(double d) {
		
		double newd = d;		// preset in case this is not a Date or DateTime
		
		if (Double.isNaN(d)) {
			return newd;
		}
		else if (Math.abs(d) > SECONDS_PER_DAY) {
			//  The input value is a SAS DateTime, so subtract the time zone and
			//  daylight saving offsets in seconds
			Calendar cal = Calendar.getInstance();
			cal.set(1960, Calendar.FEBRUARY, 1, 0, 0);
			// This subtracts the raw offset plus the default zone's DST offset on 1 Feb 1960, in
			// seconds. A zone at +1:00 with no DST then gives d - 3600. TIME_ZONE_OFFSET is read
			// once, at class load.
			newd = d - (TIME_ZONE_OFFSET +cal.get(Calendar.DST_OFFSET))/ 1000d;
		}
		else {
			//  The input value is a SAS Date, so subtract the time zone offset in days
			//  and round toward zero
			newd = d - TIME_ZONE_OFFSET/ (double)MILLISECONDS_PER_DAY;
			// This rounds toward zero: at +5:00, date 100 becomes 99.79 and then 99; at -5:00 it
			// becomes 100.21 and then 100.
			if (newd < 0) newd = Math.ceil(newd);
			else newd = Math.floor(newd);
		}
		
		return newd;
	}

}
