package com.ralnoro.analytics.timeseries.interval.impl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

/**
 * Static method utility class to convert between SAS representations of dates
 * and Java dates.
 *
 * <ul>
 *  <li>SAS Date int as a double</li>
 *  <li>SAS DateTime long as a double</li>
 *  <li>Java Date (object java.util.Date)</li>
 *  <li>Formatted date string</li>
 * </ul>
 * 
 */
public class SASDate {
	/* Number of seconds between 1/1/1960 and 1/1/1970. */
	public final static long SECONDS_IN_THE_SIXTIES = 315619200L;
	
	/* Number of days between 1/1/1960 and 1/1/1970. */
	public final static long DAYS_IN_THE_SIXTIES = 3653L;

	public final static long SECONDS_PER_DAY = (long)60*60*24;

	public final static long MILLISECONDS_PER_DAY = SECONDS_PER_DAY * 1000;
	
	public final static long TIME_ZONE_OFFSET;

	static {
		TimeZone defaultTimeZone = TimeZone.getDefault();		
		// Read once when the class loads. A later change to the default time zone is not
		// reflected, and this offset never includes daylight saving.
		TIME_ZONE_OFFSET = defaultTimeZone.getRawOffset();		
	}

	protected static Stack<SimpleDateFormat> dateFormatStack = new Stack<SimpleDateFormat>();
	protected static Stack<SimpleDateFormat> dateTimeFormatStack = new Stack<SimpleDateFormat>();

	/**
	 * Determine if a value represents a sas date or date/time
	 * 
	 * @param value
	 * @return boolean True if value is a datetime, else false.
	 */
	public static boolean isDateTime(double value) {
		// Any value above 86400 is taken as seconds. A date value of 86400 or less is read as
		// days, even where the same number is also a valid datetime early in 1960.
		return value > SECONDS_PER_DAY;
	}

	/**
	 * Converts a SAS numeric value (double) to a Java Date representation.  
	 * If the SAS numeric is a SAS date, then this method uses fromSASDate(sasDate).
	 * 
	 * If the SAS numeric is a SAS datetime, then this method uses the method
	 * fromSASDateTime(sasDateTime);
	 * 
	 * 
	 * @param value
	 * 
	 * @return Date Java representation of the SAS Date or Date/Time Value.
	 */
	public static final Date fromSASDateOrDateTime(double value) {
		if (Double.isNaN(value)) return null;
		// Uses the same threshold as isDateTime, so both methods always agree on which reading
		// applies.
		if (value > SECONDS_PER_DAY) return fromSASDateTime(value);
		return fromSASDate(value);
	}
	 
	/**
	 * Converts a SAS date number (double) to a Java Date.  A sas date is a 
	 * double that represents the number of days since 1/1/1960.
	 * 
	 * @param sasDate
	 * 
	 * @return Date Java representation of SAS Date Value.
	 */
	public static final Date fromSASDate(double sasDate) {
		if (Double.isNaN(sasDate))
			return null;
		double javaDate = sasDate - DAYS_IN_THE_SIXTIES;
		// Adding half a millisecond away from zero lets the truncating cast below round to the
		// nearest millisecond, so values that are a hair below a whole day still land on it.
		// Example: SAS date 3654 gives 1 * 86400000 + 0.5, which casts to 86400000, 1970-01-02
		// GMT.
		javaDate = javaDate * MILLISECONDS_PER_DAY + (javaDate < 0 ? -.5D : .5D); //add .5 so that round will work
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis((long) javaDate);
		return cal.getTime();
	}
	
	/**
	 * Converts a SAS datetime value (double) to a Java Date.  A sas datetime
	 * is a double that represents the number of seconds since 1/1/1960.
	 * 
	 * @param sasDateTime
	 * 
	 * @return Date Java representation of SAS Date/Time Value.
	 */
	public static final Date fromSASDateTime(double sasDateTime) {
		if (Double.isNaN(sasDateTime))
			return null;
		double javaDateTime = sasDateTime - SECONDS_IN_THE_SIXTIES;
		javaDateTime = javaDateTime * 1000D;
		
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTimeInMillis(Math.round(javaDateTime));;
		return cal.getTime();
	}

	/**
	 * Converts a SAS datetime value (double) to a Java Date.  A sas datetime
	 * is a double that represents the number of seconds since 1/1/1960.
	 * 
	 * The datetime is assumed to be in GMT.  When the target timezone is specified as local time, 
	 * the SAS datetime is adjusted by the rawOffset of the default timezone and the daylight savings
	 * correction (if applicable) in effect at that date in the default timezone.
	 * 
	 * @param sasDateTime
	 * @param useGMT
	 * @return Date Java representation of SAS Date/Time Value.
	 */
	public static final Date fromSASDateTime(double sasDateTime, boolean useGMT) {
		if (useGMT)
			return fromSASDateTime(sasDateTime);
		
		if (Double.isNaN(sasDateTime))
			return null;
		double javaDateTime = sasDateTime - SECONDS_IN_THE_SIXTIES;
		javaDateTime = javaDateTime * 1000D;
		// The raw offset leaves daylight saving out. The DST offset in effect at the shifted
		// instant in the default zone is looked up next and subtracted as well.
		javaDateTime -= TIME_ZONE_OFFSET;
		Date newDate = new Date((long) javaDateTime);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(newDate);
		double dst = (double) cal.get(Calendar.DST_OFFSET);
		
		javaDateTime -= dst;
		return new Date(Math.round(javaDateTime));
	}

	/**
	 * Converts a Java Date to a SAS Date Value.
	 * 
	 * @param date Date
	 * @param truncate boolean True to round to the nearest whole day, else false
	 * 
	 * @return double SAS Date
	 */
	public static final double toSASDate(Date date, boolean truncate) {
		double javaDate = date.getTime();
		javaDate = javaDate / MILLISECONDS_PER_DAY;
		if (truncate) {
			// floor(x + 0.5) rounds half up. Example: noon GMT on 1970-01-01 is 0.5 days and
			// becomes 1. Without truncate, the fraction of the day is kept.
			javaDate = Math.floor(javaDate + 0.5D);
		}
		return javaDate + DAYS_IN_THE_SIXTIES;
	}

	/**
	 * Converts a Java Date to a SAS Date Value  when the java date/time represents
	 * an exact day.  This method will round the java date to the nearest day. 
	 * 
	 * @param date Date
	 * 
	 * @return double SAS Date
	 */
	public static final double toSASDate(Date date) {
		return toSASDate(date, true);
	}

	/**
	 * Converts a Java Date to a SAS DateTime Value.
	 * 
	 * @param date
	 * 
	 * @return double Date/Time
	 */
	public static final double toSASDateTime(Date date) {
		double javaDateTime = date.getTime();
		// Milliseconds survive as a fraction of a second.
		javaDateTime = javaDateTime / 1000;
		return javaDateTime + SECONDS_IN_THE_SIXTIES;
	}
	
	/**
	 * Return a SAS-formatted date literal from a SAS date, that contains a SAS date value.
	 * 
	 * @param date
	 * 
	 * @return String SAS date literal
	 */
	public static String dateLiteralFromDouble ( double date )
	{
		if ( Double.isNaN( date ) )
		{
			throw new IllegalArgumentException( "Specified value is not a number." );
		}
		
		Date jDate = fromSASDate( date );
		return dateLiteralFromDate( jDate );
	}
	
	/**
	 * Return a SAS-formatted date literal from a Java Date.
	 * 
	 * @param jDate Date
	 * 
	 * @return String SAS Date literal
	 */
	public static String dateLiteralFromDate ( Date jDate )
	{
		if ( jDate == null )
		{
			throw new NullPointerException();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append( "'" );
		sb.append( formatDate( jDate ) );
		sb.append( "'d" );
		
		return sb.toString();		
	}
	
	/**
	 * Return a SAS-formatted literal from a SAS date/time value.  A date/time literal
	 * is produced when the base interval is less than a day, otherwise a date literal.
	 * 
	 * @param dateTime
	 * @param baseIntervalName
	 * 
	 * @return String SAS date or date/time literal
	 */
	public static String dateTimeLiteralFromDouble ( double dateTime, String baseIntervalName )
	{
		Date jDate = SASDate.fromSASDateTime( dateTime ); 
		StringBuffer sb = new StringBuffer();
		sb.append( "'" );
		// Intervals shorter than a day need a datetime literal. Otherwise only the date part is
		// written.
		if (TimeIntervalUtility.isLessThan(baseIntervalName, "DAY") ) {
			sb.append( formatDateTime( jDate ) );
			sb.append( "'dt" );
		} else {
			sb.append( formatDate( jDate ) );
			sb.append( "'d" );			
		}
		
		return sb.toString();		
	}
	
	/**
	 * Return a SAS-formatted date/time literal from a SAS date/time value.
	 * 
	 * @param dateTime
	 * 
	 * @return String SAS Date/Time literal
	 */
	public static String dateTimeLiteralFromDouble ( double dateTime )
	{
		Date jDate = SASDate.fromSASDateTime( dateTime ); 
		
		return dateTimeLiteralFromDate( jDate );
	}
	
	/**
	 * Return a SAS-formatted date/time literal from a Java Date.
	 * 
	 * @param jDate Date
	 * 
	 * @return String SAS Date/Time literal
	 */
	public static String dateTimeLiteralFromDate ( Date jDate )
	{
		
		StringBuffer sb = new StringBuffer();
		sb.append( "'" );
		sb.append( formatDateTime( jDate ) );
		sb.append( "'dt" );
		
		return sb.toString();		
	}
	
	/**
	 * Return a SAS date/time from a SAS date value.
	 * 
	 * @param sasDate
	 * 
	 * @return SAS date/time
	 */
	public static double sasDateToDateTime(double sasDate) {
		/* multiply by 60 * 60 * 24 */
		return sasDate * SECONDS_PER_DAY;
	}
	
	/**
	 * Return a SAS date from a SAS date/time value.
	 * 
	 * @param sasDateTime
	 * 
	 * @return SAS date
	 */
	public static double sasDateTimeToDate(double sasDateTime) {
		/* divide by 60 * 60 * 24 */
		return (sasDateTime / SECONDS_PER_DAY);
	}
	
	/**
	 * Parse a SAS-formatted date literal to a Java Date.
	 * 
	 * @param dateString
	 * 
	 * @return SAS date
	 */
	
	public static Date parseDateString(String dateString) 
		throws IllegalArgumentException {
		return parseDateString (dateString,"GMT");
	} // parseDateString()
	
	
	public static Date parseDateString(String dateString,String timeZoneString) 
		throws IllegalArgumentException {
		Date jDate = null;
		/* example date => "01JAN2000" */
		int day, year, hours=0, mins=0, secs=0;
		int pos = 5;
		// A null zone means the JVM default. The one-argument form passes "GMT".
		TimeZone timeZone = timeZoneString == null ? TimeZone.getDefault() : 
		                                             TimeZone.getTimeZone(timeZoneString);
		try {
			/* Possible quoted date per API convention */
			if (dateString.startsWith("'")) {
				// With no closing quote, indexOf returns -1 and substring throws. The catch below
				// turns that into IllegalArgumentException.
				pos = dateString.indexOf("'",1);
				dateString = dateString.substring(1,pos);
			} // if
			
			// The day must be exactly the first two characters. A NumberFormatException is itself
			// an IllegalArgumentException, so it reaches callers uncaught here.
			day = Integer.parseInt(dateString.substring(0, 2));
			/* Look for optional date/time separator */
			int colonPos = dateString.indexOf(":");
			if (colonPos > 0) {
				int hrPos = colonPos+1;
				// The fixed offsets expect HH:mm:ss after the first colon. Example:
				// "01JAN2000:12:59:59" has its colon at 9, so hours are read from 10-12, minutes
				// from 13-15 and seconds from 16-18.
				int minPos = colonPos+4;
				int secPos = colonPos+7;
				// example => 01JAN2000:12:59:59
				hours = Integer.parseInt(dateString.substring(hrPos, hrPos+2));
				mins  = Integer.parseInt(dateString.substring(minPos, minPos+2));
				secs = Integer.parseInt(dateString.substring(secPos, secPos+2));
				pos = colonPos;
			} // if
			else {
				/* no time part, the year runs to the end of the string */
				pos = dateString.length();
			} // else
			// The year runs from index 5 to the colon or the end of the string, so its digit count
			// is not fixed.
			year = Integer.parseInt(dateString.substring(5, pos));
		} // try
		catch (StringIndexOutOfBoundsException e) {
			/* string too short for the expected layout */
			throw new IllegalArgumentException(dateString);
		} // catch

		/* Get the month */
		String monthStr = dateString.substring(2,5).toUpperCase();
		String months = "JAN-FEB-MAR-APR-MAY-JUN-JUL-AUG-SEP-OCT-NOV-DEC";
		int month = months.indexOf(monthStr);
		if (month >= 0) {
			// Each entry takes four characters with its dash, so index/4 is the 0-based month
			// Calendar expects. Example: "MAR" at index 8 gives 2.
			month = month/4;
		}
		else {
			/* unknown month abbreviation */
			throw new IllegalArgumentException(dateString);			
		} // else

		Calendar calendar = Calendar.getInstance(timeZone);
		// Clearing drops the current time from any field not set below.
		calendar.clear();
		// Non-lenient mode makes an impossible date such as 31FEB2000 throw
		// IllegalArgumentException at getTime instead of rolling over.
		calendar.setLenient(false);
		calendar.set(year, month, day);
		calendar.set(Calendar.HOUR_OF_DAY,hours);
		calendar.set(Calendar.MINUTE,mins);
		calendar.set(Calendar.SECOND,secs);
		calendar.set(Calendar.MILLISECOND,0);
		jDate = calendar.getTime();
		
		return jDate;
	} // parseDateString()
	
	/**
	 * Format a Java Date as a SAS date string (ddMMMyyyy).
	 * 
	 * @param jDate Date
	 * 
	 * @return String formatted SAS date
	 */
	public static String formatDate( Date jDate )
	{
		if ( jDate == null )
		{
			throw new NullPointerException();
		}
		
		SimpleDateFormat sdf = getDateFormat();
		String s = sdf.format( jDate );
		releaseDateFormat( sdf );
		return s;
	}
	
	/**
	 * Format a Java Date as a SAS date/time string (ddMMMyyyy:HH:mm:ss).
	 * 
	 * @param jDate Date
	 * 
	 * @return String formatted SAS date/time
	 */
	public static String formatDateTime( Date jDate )
	{
		SimpleDateFormat sdf = getDateTimeFormat();
		String s = sdf.format( jDate );
		releaseDateTimeFormat( sdf );
		return s;		
	}
	
	/**
	 * Get a SimpleDateFormat object for a date.  These objects are single-threaded,
	 * so they are maintained in a stack.  The stack is locked for synchronization and
	 * the next object is popped and returned while the stack is still locked.  (A SimpleDateFormat
	 * may be placed back on the stack by a different thread but that shouldn't have any
	 * effect on thread safety.)
	 * 
	 * Callers should release SimpleDateFormat objects when they are finished with them.
	 * 
	 * @return SimpleDateFormat 
	 */
	protected static SimpleDateFormat getDateFormat()
	{
		SimpleDateFormat sdf = null;
		
		synchronized ( dateFormatStack )
		{
			if ( dateFormatStack.size() == 0 )
			{
				// US locale keeps the month abbreviations in English, and GMT matches the GMT
				// instants built by fromSASDate and fromSASDateTime.
				sdf = (SimpleDateFormat) DateFormat.getDateInstance( DateFormat.MEDIUM, Locale.US );
				sdf.applyPattern( "ddMMMyyyy" );
				sdf.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
			}
			else
			{
				// Each caller gets exclusive use of an instance, because SimpleDateFormat keeps
				// per-call state. An instance that is never released is just replaced by a new
				// one, so the pool grows to the peak number of concurrent callers.
				sdf = dateFormatStack.pop();
			}			
		}
		
		return sdf;		
	}

	/**
	 * Release a SimpleDateFormat object back onto the stack.
	 * 
	 * @param sdf
	 */
	protected static void releaseDateFormat( SimpleDateFormat sdf )
	{
		synchronized ( dateFormatStack )
		{
			dateFormatStack.push( sdf );
		}
	}
	
	/**
	 * Get a SimpleDateFormat object for a date & time.  These objects are single-threaded,
	 * so they are maintained in a stack.  The stack is locked for synchronization and
	 * the next object is popped and returned while the stack is still locked.  (A SimpleDateFormat
	 * may be placed back on the stack by a different thread but that shouldn't have any
	 * effect on thread safety.)
	 * 
	 * Callers should release SimpleDateFormat objects when they are finished with them.
	 * 
	 * @return SimpleDateFormat 
	 */
	protected static SimpleDateFormat getDateTimeFormat()
	{
		SimpleDateFormat sdf = null;
		
		synchronized ( dateTimeFormatStack )
		{
			if ( dateTimeFormatStack.size() == 0 )
			{
				// The same construction as the date format, with a time part added to the pattern.
				sdf = (SimpleDateFormat) DateFormat.getDateInstance( DateFormat.MEDIUM, Locale.US );
				sdf.applyPattern( "ddMMMyyyy:HH:mm:ss" );
				sdf.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
			}
			else
			{
				sdf = dateTimeFormatStack.pop();
			}
		}
		
		return sdf;		
	}
	
	/**
	 * Release a SimpleDateFormat object back onto the stack.
	 * 
	 * @param sdf
	 */
	protected static void releaseDateTimeFormat( SimpleDateFormat sdf )
	{
		synchronized ( dateTimeFormatStack )
		{
			dateTimeFormatStack.push( sdf );
		}
	}

	/**
	 * Values above one day are treated as seconds and shifted by the raw offset plus the DST
	 * offset of the default zone on 1960-02-01, converted to seconds. Smaller values are treated
	 * as days.
	 */
	public static double adjustDoubleForTimeZone (double d) {

		double newd = d;


		if ( Double.isNaN(d) ) return newd;

		if ( Math.abs(d) > SECONDS_PER_DAY ) {
			Calendar cal = Calendar.getInstance();
			cal.set(1960,Calendar.FEBRUARY, 1, 0, 0);
			double dst = (double) cal.get(Calendar.DST_OFFSET);
			newd -= ((TIME_ZONE_OFFSET + dst)/1000);

		} // if

		else {
			/* shift the date value by the default time zone's raw offset, in days */
			newd -= (TIME_ZONE_OFFSET/((double) MILLISECONDS_PER_DAY));

			// The result is rounded toward zero to a whole day. Example: with an offset of +1h,
			// date 100 becomes 99.958 and then 99; with -5h it becomes 100.208 and then 100.
			if ( newd < 0 ) {
				newd = Math.ceil(newd);
			}
			else if ( newd > 0 ) {
				newd = Math.floor(newd);
			}
		} // else

		return newd;

	}  // public static double adjustDoubleForTimeZone()


} // public class SASDate
