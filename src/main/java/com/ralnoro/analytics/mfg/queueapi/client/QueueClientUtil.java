package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class QueueClientUtil {
	public static final String SYSTEM_USER_DIRECTORY_NAME = "00000000";
	public static final String EI_AUTO_LOG_DIRECTORY_NAME = "11111111";
	public static final String SAS_MISSING_VALUE_SYMBOL = ".";

	
	/**
	 * Taken from the platform, so output line endings differ between operating systems.
	 */
	public static final String EL = System.getProperty("line.separator");

	/* A main used for illustrative purposes */
	public static void main(String[] argv) {
		StringBuffer sb = new StringBuffer();
		displayTimeUnits(sb, 5360100);
		sb.append(EL);
		displayTimeUnits(sb, 360100);
		sb.append(EL);
		displayTimeUnits(sb, 742001);
		sb.append(EL);
		displayTimeUnits(sb, 782100);
		sb.append(EL);
		displayTimeUnits(sb, 42100);
		sb.append(EL);
		displayTimeUnits(sb, 82100);
		sb.append(EL);
		displayTimeUnits(sb, 997);
		sb.append(EL);
		System.out.println(sb.toString());

		sb.append(EL);
		sb = new StringBuffer();
		displayTimeStandard(sb, 5360100);
		sb.append(EL);
		displayTimeStandard(sb, 360100);
		sb.append(EL);
		displayTimeStandard(sb, 742001);
		sb.append(EL);
		displayTimeStandard(sb, 782100);
		sb.append(EL);
		displayTimeStandard(sb, 42100);
		sb.append(EL);
		displayTimeStandard(sb, 82100);
		sb.append(EL);
		displayTimeStandard(sb, 997);
		sb.append(EL);
		displayTimeStandard(sb, 1000);
		sb.append(EL);
		displayTimeStandard(sb, 90);
		sb.append(EL);
		displayTimeStandard(sb, 9);
		sb.append(EL);
		System.out.println(sb.toString());

		sb = new StringBuffer();
		outTimePercent(sb, 100000, 59000);
		sb.append(EL);
		outTimePercent(sb, 100000, 60000);
		sb.append(EL);
		System.out.println(sb.toString());
	}

	/**
	 * Given an exception, generate a printable stack trace and return as a
	 * string. This can then be used for logging, writing to an html page, etc.
	 * 
	 * @param e
	 *            The Throwable for which a stack trace is needed.
	 * @return The string representation of the error trace.
	 */
	public static String getStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		String stackTrace = sw.toString();
		return stackTrace;
	}

	/**
	 * Walks through exceptions to find the root cause.
	 * 
	 * @param e
	 * @return Throwable
	 */
	public static Throwable getRootCause(Throwable e) {
		Throwable rootCause;
		// e must not be null. The loop stops at the first Throwable whose cause is null, and that
		// Throwable is returned.
		for (rootCause = e; rootCause.getCause() != null; rootCause = rootCause
				.getCause())
			;
		return rootCause;
	}
	
	public static boolean isEmpty(String value) {
		return ((value == null)
				|| (value.trim().length() == 0));
	}
	
	/**
	 * Test whether two strings are different ignoring case, one or the other maybe null but not both
	 * @param s1
	 * @param s2
	 * @return boolean
	 */
	public static boolean isDifferent(String s1, String s2) {
		boolean isDifferent = false;
		// Two nulls count as equal, and a null never equals a non-null. Otherwise the strings are
		// compared ignoring case.
		if ((s1 != null && s2 == null) || (s1 == null && s2 != null)) {
			isDifferent = true;
		} else if (s1 != null && s2 != null) {
			if (!s1.equalsIgnoreCase(s2)) {
				isDifferent = true;
			}
		}
		return isDifferent;
	}
	
	public static boolean equalsByInstanceIdentity(String applicationName1, String applicationName2, String jobName1, String jobName2, 
			String subjectId1, String subjectId2, String subjectType1, String subjectType2) {
		// All four pairs are compared ignoring case, and a null matches only another null.
		boolean equals = false;
		boolean matchApplicationName = !isDifferent(applicationName1, applicationName2);
		boolean matchJobName = !isDifferent(jobName1, jobName2);
		boolean matchSubjectId = !isDifferent(subjectId1, subjectId2);
		boolean matchSubjectType = !isDifferent(subjectType1, subjectType2);
		if (matchApplicationName && matchJobName && matchSubjectId && matchSubjectType) {
			equals = true;
		}
		return equals;
	}

	/**
	 * If the passed in string is null or empty, return a HTML friendly null
	 * value. This can be pushed out for display on a page and appear as a
	 * default/none type value.
	 * 
	 * @param value
	 *            value to use for display purpose.
	 * @return
	 */
	public static String getPrintValue(String value) {
		// Only null or zero length counts as empty here. A string of spaces is returned as is,
		// unlike in isEmpty.
		if (value == null || value.length() == 0) {
			value = "&nbsp;";
		}
		return value;
	}

	/**
	 * Generate date time value to display on the screen.
	 * 
	 * @param dateValue
	 *            long date/time value, typically from the database
	 * @param locale
	 *            are for which the date should be formatted, typically derived
	 *            from the incoming request.
	 * @return date time in appropriate format for the locale.
	 */
	public static String getPrintValue(Date dateValue, Locale locale) {

		// A zero time (the epoch) is treated like a missing date and shown as a non-breaking
		// space.
		if ((dateValue == null) || (dateValue.getTime() == 0)) {
			return "&nbsp;";
		}
		SimpleDateFormat shortDateTime = new SimpleDateFormat(RB.getStringResource("jobStat.longDateFormat.fmt"), locale);
		return shortDateTime.format(dateValue);
	}

	/**
	 * Generate date to display on the screen.
	 * 
	 * @param dateValue
	 *            long date/time value, typically from the database
	 * @param locale
	 *            are for which the date should be formatted, typically derived
	 *            from the incoming request.
	 * @return date only in appropriate format for the locale.
	 */
	public static String getShortDate(Date dateValue, Locale locale) {

		if ((dateValue == null) || (dateValue.getTime() == 0)) {
			return "&nbsp;";
		}
		SimpleDateFormat shortDate = new SimpleDateFormat(RB.getStringResource("jobStat.shortDateFormat.fmt"), locale);
		return shortDate.format(dateValue);
	}

	/**
	 * Output a time in milliseconds formatted for display, and any percentage
	 * of some total which is either passed or can be computed. At present, the
	 * output is shunted to a StringBuffer.
	 * 
	 * @param refTime
	 * @param subjectTime
	 */
	public static void outTimePercent(StringBuffer sb, long refTime,
			long subjectTime) {
		/* Pass no count for an average */
		outTimePercent(sb, refTime, subjectTime, 0);
	}

	public static String returnTimePercent(long refTime, long subjectTime,
			long count) {
		StringBuffer sb = new StringBuffer();
		outTimePercent(sb, refTime, subjectTime, count);
		return sb.toString();
	}

	/**
	 * Output a time in milliseconds formatted for display, and any percentage
	 * of some total which is either passed or can be computed. At present, the
	 * output is shunted to a StringBuffer.
	 * 
	 * @param refTime
	 * @param subjectTime
	 */
	public static void outTimePercent(StringBuffer sb, long refTime,
			long subjectTime, long count) {
		// getTimeOnly formats subjectTime alone, and refTime does not affect it.
		sb.append(getTimeOnly(refTime, subjectTime));
		// The percent is only added for a positive refTime, and the average only for a count above
		// 1. With both missing, only the formatted time is output.
		if (refTime > 0) {
			sb.append(" ");
			String msg = getTimePercentOnly(refTime, subjectTime, count);
			sb.append(msg);
		}
		if (count > 1) {
			sb.append(" ");
			String msg = getTimePercentAverageOnly(refTime, subjectTime, count);
			String append = MessageFormat.format(
					RB.getStringResource("jobStat.outTimePercentAverage.fmt.txt"),
					new Object[] { msg });
			sb.append(append);
		}
	}

	public static String getTimeOnly(long refTime, long subjectTime) {
		StringBuffer sb = new StringBuffer();
		displayTimeStandard(sb, subjectTime);
		return sb.toString();
	}

	public static String getTimePercentOnly(long refTime, long subjectTime,
			long count) {
		String msg = null;
		// Integer division truncates, so 59000 of 100000 gives 59 and 999 of 1000 gives 99.
		// Returns null when refTime is 0 or less.
		if (refTime > 0) {
			msg = MessageFormat.format(
					RB.getStringResource("jobStat.outTimePercent.fmt.txt"),
					new Object[] { (subjectTime * 100) / refTime });
		}
		return msg;
	}

	public static String getTimePercentAverageOnly(long refTime,
			long subjectTime, long count) {
		String msg = null;
		// Returns null unless count is above 1. The average truncates, e.g. 1000 ms over 3 runs
		// gives 333 ms.
		if (count > 1) {
			long subjectTimeAverage = subjectTime / count;
			StringBuffer sbAdd = new StringBuffer();
			displayTimeStandard(sbAdd, subjectTimeAverage);
			msg = sbAdd.toString();
		}
		return msg;
	}

	public static String outTimePercent(long refTime, long subjectTime, long count) {
		StringBuffer sb = new StringBuffer();
		outTimePercent(sb, refTime, subjectTime, count);
		return sb.toString();
	}
	
	/* Values only used in displayTimeStandard and displayTimeUnits */
	static private long[] _timeDivisors = { 1000, 60000, 3600000 };
    private static String[] _timeFormatsWithUnits = { 
    	"jobStat.timeFormatWithUnits.Millis.fmt.txt", 
    	"jobStat.timeFormatWithUnits.SecondsMillis.fmt.txt", 
    	"jobStat.timeFormatWithUnits.MinutesSecondsMillis.fmt.txt", 
    	"jobStat.timeFormatWithUnits.HoursMinutesSecondsMillis.fmt.txt" };
    private static String[] _timeFormatsWithoutUnits = { 
    	"jobStat.timeFormatNoUnits.Millis.fmt.txt", 
    	"jobStat.timeFormatNoUnits.SecondsMillis.fmt.txt", 
    	"jobStat.timeFormatNoUnits.MinutesSecondsMillis.fmt.txt", 
    	"jobStat.timeFormatNoUnits.HoursMinutesSecondsMillis.fmt.txt" };
     /**
      * The suppressMillis formats still receive the milliseconds digits. Each pattern decides
      * which arguments it shows, and times under a second still use the milliseconds pattern.
      */
     private static String[] _timeFormatsWithoutUnitsOrMillis = { 
    	"jobStat.timeFormatNoUnits.Millis.fmt.txt", 
    	"jobStat.timeFormatNoUnits.Seconds.fmt.txt", 
    	"jobStat.timeFormatNoUnits.MinutesSeconds.fmt.txt", 
    	"jobStat.timeFormatNoUnits.HoursMinutesSeconds.fmt.txt" };
    
    /**
	 * Display a time as millis, seconds, minutes and/or hours and return it
	 * as a string.
	 * 
	 * @param timeInMillis
	 * @param suppressMillis
	 * @return String
	 */
	public static String displayTimeStandard(long timeInMillis, boolean suppressMillis) {
		StringBuffer sb = new StringBuffer();
		displayTimeStandard(sb, timeInMillis, suppressMillis);
		return sb.toString();
	}

	/**
	 * Display a time as Milliseconds, seconds, minutes and/or hours. Include
	 * millis in the output.
	 * 
	 * @param sb
	 * @param timeInMillis
	 */
	public static void displayTimeStandard(StringBuffer sb, long timeInMillis) {
		displayTimeStandard(sb, timeInMillis, false);
	}
	
	/**
	 * Display a time as Milliseconds, seconds, minutes and/or hours. Append into
	 * the string buffer passed.
	 * 
	 * @param sb
	 * @param timeInMillis
	 * @param suppressMillis
	 */
	public static void displayTimeStandard(StringBuffer sb, long timeInMillis, boolean suppressMillis) {
		displayTimeInternal(sb, timeInMillis, (suppressMillis ? _timeFormatsWithoutUnitsOrMillis : _timeFormatsWithoutUnits), true);
	}	

	/**
	 * Display a time as Milliseconds, seconds, minutes and/or hours using units.
	 * 
	 * @param sb
	 * @param timeInMillis
	 */
	public static void displayTimeUnits(StringBuffer sb, long timeInMillis) {
		displayTimeInternal(sb, timeInMillis, _timeFormatsWithUnits, false);
	}	
	
	/**
	 * Display a time as Milliseconds, seconds, minutes and/or hours. Append into
	 * the string buffer passed.
	 * 
	 * @param sb
	 * @param timeInMillis
	 * @param formatSelector
	 * @param padDigitsWithZeros
	 */
	private static void displayTimeInternal(StringBuffer sb, long timeInMillis, String[] formatSelector,
			boolean padDigitsWithZeros) {
		// Negative durations are clamped to 0, so they print as "000" in the milliseconds-only
		// format.
		if (timeInMillis < 0) {
			timeInMillis = 0;
		}

		long testDivide;
		long timeRem;
		long timeSeg;
		int divisorIdx = -1;

		// This walks the divisors from largest to smallest and picks the largest one not above the
		// time. The divisors must therefore stay in ascending order.
		for (int testDivideIdx = _timeDivisors.length - 1; testDivideIdx >= 0; testDivideIdx--) {
			testDivide = _timeDivisors[testDivideIdx];
			if (timeInMillis >= testDivide) {
				divisorIdx = testDivideIdx;
				break;
			}
		}

		// The array is typed String[] but declared Object[] so it can be passed straight to
		// MessageFormat as arguments. It holds one slot per unit plus one for the milliseconds.
		Object[] digits = new String[divisorIdx + 2];

		String preAppend;
		/* Walk from the larger time segments down to the smaller ones */
		if (divisorIdx > -1) {
			// For example, 5360100 ms gives index 2. Then 5360100 / 3600000 = 1 hour ("01"),
			// remainder 1760100. Next 1760100 / 60000 = 29 minutes, remainder 20100. Then 20
			// seconds with 100 ms left over, giving "01", "29", "20", "100".
			timeSeg = timeInMillis;
			for (int i = divisorIdx; i >= 0; i--) {
				timeRem = timeSeg % _timeDivisors[i];
				timeSeg = timeSeg / _timeDivisors[i];
				// Hours are not capped at 24. Only values below 10 are zero-padded, so 125 hours
				// prints as "125".
				digits[divisorIdx - i] = (timeSeg < 10 && padDigitsWithZeros ? "0"
						: "") + timeSeg;
				if (i == 0) {
					// Milliseconds are always three digits, e.g. 5 becomes "005" and 42 becomes
					// "042", with or without padDigitsWithZeros.
					if (timeRem < 10) {
						digits[divisorIdx + 1] = "00" + timeRem;
					} else if (timeRem < 100) {
						digits[divisorIdx + 1] = "0" + timeRem;
					} else {
						digits[divisorIdx + 1] = "" + timeRem;
					}
				} else {
					/*
					 * Carry the remainder down to the next smaller unit
					 */
					timeSeg = timeRem;
				}
			}
		} else {
			preAppend = "";
			if (timeInMillis < 10) {
				preAppend = "00";
			} else if (timeInMillis < 100) {
				preAppend = "0";
			}
			/* Just milliseconds */
			digits[0] = preAppend + timeInMillis;
		}
		// The format key index is divisorIdx + 1. Entry 0 is milliseconds only and entry 3 is
		// hours, so all format arrays must keep this four-entry order.
		String fmt = RB
				.getStringResource(formatSelector[divisorIdx + 1]);
		String value = MessageFormat.format(fmt, digits);

		sb.append(value);
	}
	
	/**
	 * Round a double to a specific number of decimal places.
	 * 
	 * @param d
	 *            double value to round.
	 * @param decimalPlace
	 *            number of decimal places to round.
	 * @return round double.
	 */
	public static BigDecimal round(double d, int decimalPlace) {
		// Going through Double.toString rounds the decimal form that is printed, not the binary
		// value. For example, 2.675 to 2 places gives 2.68.
		BigDecimal bd = new BigDecimal(Double.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd;
	}

	/**
	 * Round a double to a long.
	 * 
	 * @param d
	 *            the double value.
	 * @return return long.
	 */
	public static long roundToLong(double d) {
		// HALF_UP rounds ties away from zero, so 2.5 gives 3 and -2.5 gives -3.
		BigDecimal rd = round(d, 0);
		long longVal = rd.longValue();

		return longVal;
	}

	public static String getJobShortName(String longJobName) {
		String shortName = longJobName;
		// "app.sub.job" gives "job", and a name without a dot is returned whole. A null name
		// throws NullPointerException.
		int lastDotIdx = shortName.lastIndexOf('.');
		if (lastDotIdx != -1) {
			shortName = shortName.substring(lastDotIdx + 1);
		}
		return shortName;
	}
	
	public static String getJobAppName(String longJobName) {
		String appName = null;
		// "app.sub.job" gives "app.sub". A name with no dot throws, and a leading dot as in ".job"
		// returns an empty string.
		int lastDotIdx = longJobName.lastIndexOf('.');
		if (lastDotIdx != -1) {
			appName = longJobName.substring(0, lastDotIdx);
		}
		if (appName == null) {
			throw new IllegalArgumentException("Failed to find application name in job name: [" + longJobName + "]");
		}
		return appName;
	}	
	
	/**
	 * Given a locale string of format xx or xx_yy or xx_yy_zz (or the same
	 * separated by '-'), parse into a Locale object.
	 * @param localeStr
	 * @return Locale
	 */
	public static Locale getLocaleFromLocaleStr(String localeStr) {
		Locale locale = null;
		
		// Blank strings are rejected after trimming, but the string itself is not trimmed before
		// parsing.
		if (QueueClientUtil.isEmpty(localeStr)) {
			throw new IllegalArgumentException("Found null or empty locale string");
		}
		
		String tokenizer = null;
		// An underscore takes precedence over a hyphen. Once a separator is present, a country
		// code is required, so "en_" throws while "en" alone is accepted.
		if (localeStr.indexOf("_") != -1) {
			tokenizer = "_";
		} else if (localeStr.indexOf("-") != -1) {
			tokenizer = "-";
		}
		
		if (tokenizer == null) {
			locale = new Locale(localeStr);
		} else {
			StringTokenizer tokens = new StringTokenizer(localeStr, tokenizer);
			if (!tokens.hasMoreTokens()) {
				throw new IllegalArgumentException("Failed to find language code in locale string [" + localeStr + "]");
			}
			String language = tokens.nextToken(); 
			if (!tokens.hasMoreTokens()) {
				throw new IllegalArgumentException("Failed to find country code in locale string [" + localeStr + "]");
			}
			String country = tokens.nextToken(); 			
			String variant = null; 
			// Tokens after the third are ignored, e.g. "en_US_POSIX_x" keeps only "en", "US" and
			// "POSIX".
			if (tokens.hasMoreTokens()) {
				variant = tokens.nextToken();
			}
			
			if (variant != null) {
				locale = new Locale(language, country, variant);
			} else {
				locale = new Locale(language, country);
			}
		}
		
		return locale;
	}
	
	/**
	 * The US locale keeps day and month names in English whatever the default locale. The zone
	 * name is parsed from the text.
	 */
	private static DateFormat fullGMTDateTimeFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US);
	public static Date parseFullGMTDateTime(String gmtDateTime) throws ParseException {
		synchronized (fullGMTDateTimeFormat) {
			return fullGMTDateTimeFormat.parse(gmtDateTime);
		}
	}
	
	
	/**
	 * Returns a displayable format representation of the passed in date value.
	 * The format will include both the date and time, using the default
	 * locale. Note that GMT and local timezone/daylight savings will be
	 * factored in by this formatter.
	 * 
	 * @param value
	 * @return String
	 */
	public static String formatDateTime(Date value) {
		return formatDateTime(value, java.util.Locale.getDefault());
	}

	/**
	 * Returns a displayable format representation of the passed in date value.
	 * The format will include both the date and time. The locale used is that
	 * passed. Note that GMT and local timezone/daylight savings will be
	 * factored in by this formatter.
	 * 
	 * @param value
	 * @param locale
	 * @return String
	 */	
	public static String formatDateTime(Date value, Locale locale) {
		String rval = "";
		if (value != null) {
			DateFormat format = getDateTimeFormat(locale);
			rval = format.format(value);
		}
		return rval;
	}

	/**
	 * Returns a DateFormat object for the date and time using the locale passed.  
	 * Note that GMT and local time adjustment are factored in by this formatter.
	 * 
	 * @param locale
	 * @return DateFormat
	 */
	public static DateFormat getDateTimeFormat(Locale locale) {
		// Both parts use SHORT style, and the result uses the default time zone.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, locale);
	}
	
	public static int[] extractNumbersFromDelimitedList(String values, String delimiter) {
		
		int delimiterCount = 0;
		for(int i = 0; i < values.length(); i++) {
		    if(delimiter.indexOf(values.charAt(i)) != -1)
		    	delimiterCount++;
		}
		
		// The array length is the number of delimiter characters plus one. StringTokenizer skips
		// empty tokens, so "1,,3" yields {1, 3, 0}. A token that is not a number throws
		// NumberFormatException.
		int[] slowJobCounts = new int[delimiterCount + 1];
		
		StringTokenizer tokens = new StringTokenizer(values, delimiter);
		int countIdx = 0;
		String count;
		
		while (tokens.hasMoreTokens()) {
			count = tokens.nextToken();
			slowJobCounts[countIdx++] = Integer.parseInt(count);
		}
		
		return slowJobCounts;
		
	}

	/**
	 * Returns a decimal format for the locale passed and number of fractional digits.
	 * 
	 * @param locale
	 * @param fractionalDigits
	 * @return DecimalFormat
	 */	
	public static DecimalFormat getDecimalFormat(Locale locale, int fractionalDigits) {
	    DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(locale);
	    // Setting minimum and maximum to the same value gives a fixed number of fraction digits.
	    // For example, 3.14159 with 2 digits gives "3.14" in a US locale, and the separator shows
	    // even with 0 digits.
	    df.setDecimalSeparatorAlwaysShown(true);
	    df.setMaximumFractionDigits(fractionalDigits);
	    df.setMinimumFractionDigits(fractionalDigits);	
	    return df;
	}	
}
