package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Contains a variety of handy static methods. Primary use
 * is formatting of data values for reports.
 */
public class QueueClientUtil
{

	// Name of the system user log directory.
	public static final String SYSTEM_USER_DIRECTORY_NAME = "00000000";
	// Name of the EI auto log directory.
	public static final String EI_AUTO_LOG_DIRECTORY_NAME = "11111111";

	public static final String SAS_MISSING_VALUE_SYMBOL = ".";

	/**
	 * This is the platform line separator, read once at class load.
	 */
	public static final String EL = System.getProperty("line.separator");

	/**
	 * It prints sample durations in both time styles plus two percentage lines, as a manual check
	 * of the formatting resources.
	 */
	public static void main( String[] argv )
	{
		StringBuffer sb = new StringBuffer();
		displayTimeUnits(sb, 5360100L);
		sb.append(EL);
		displayTimeUnits(sb, 360100L);
		sb.append(EL);
		displayTimeUnits(sb, 742001L);
		sb.append(EL);
		displayTimeUnits(sb, 782100L);
		sb.append(EL);
		displayTimeUnits(sb, 42100L);
		sb.append(EL);
		displayTimeUnits(sb, 82100L);
		sb.append(EL);
		displayTimeUnits(sb, 997L);
		sb.append(EL);
		System.out.println(sb.toString());
		sb.append(EL);
		sb = new StringBuffer();
		displayTimeStandard(sb, 5360100L);
		sb.append(EL);
		displayTimeStandard(sb, 360100L);
		sb.append(EL);
		displayTimeStandard(sb, 742001L);
		sb.append(EL);
		displayTimeStandard(sb, 782100L);
		sb.append(EL);
		displayTimeStandard(sb, 42100L);
		sb.append(EL);
		displayTimeStandard(sb, 82100L);
		sb.append(EL);
		displayTimeStandard(sb, 997L);
		sb.append(EL);
		System.out.println(sb.toString());

		sb = new StringBuffer();
		outTimePercent(sb, 100000L, 59000L);
		sb.append(EL);
		outTimePercent(sb, 100000L, 60000L);
		sb.append(EL);
		System.out.println(sb.toString());
	}

	/**
	 * It returns the full trace text, including any cause chain, as printStackTrace would print
	 * it.
	 */
	public static String getStackTrace( Throwable e )
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		String stackTrace = sw.toString();
		return stackTrace;
	}

	public static Throwable getRootCause( Throwable e )
	{
		Throwable rootCause = e;
		// This walks getCause() to the innermost throwable and returns e itself when it has no
		// cause.
		while (rootCause.getCause() != null)
		{
			rootCause = rootCause.getCause();
		}
		return rootCause;
	}

	public static boolean isEmpty( String value )
	{
		// Whitespace-only strings count as empty, unlike the plain length check in getPrintValue.
		if (value == null || value.trim().length() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Test two Strings for content differences taking null String values into
	 * account. Note that a true result means the String values ARE different.
	 * 
	 * @param s1
	 * @param s2
	 * @return true indicates values are different
	 */
	public static boolean isDifferent( String s1, String s2 )
	{
		boolean isDifferent = false;

		// Null equals only null, so null against any string, even an empty one, counts as
		// different.
		if ((s1 != null && s2 == null) || (s1 == null && s2 != null))
		{
			isDifferent = true;
		}
		else if (s1 != null && s2 != null)
		{
			// The comparison ignores case, so "Job" and "JOB" are not different.
			if (!s1.equalsIgnoreCase(s2))
			{
				isDifferent = true;
			}
		}
		return isDifferent;
	}

	public static boolean equalsByInstanceIdentity( String applicationName1, String applicationName2,
	                                                String jobName1, String jobName2, String subjectId1,
	                                                String subjectId2, String subjectType1, String subjectType2 )
	{
		boolean equals = false;
		boolean matchApplicationName = !isDifferent(applicationName1, applicationName2);
		boolean matchJobName = !isDifferent(jobName1, jobName2);
		boolean matchSubjectId = !isDifferent(subjectId1, subjectId2);
		boolean matchSubjectType = !isDifferent(subjectType1, subjectType2);

		// All four pairs must match under the same null and case rules as isDifferent.
		if (matchApplicationName && matchJobName && matchSubjectId && matchSubjectType)
		{
			equals = true;
		}
		return equals;
	}

	/**
	 * Since outputting a batch of HTML, a null or empty value is replaced
	 * by a non-breaking space.
	 * 
	 * @param value
	 * @return
	 */
	public static String getPrintValue( String value )
	{
		// Only null or zero-length values are replaced; a string of spaces is returned unchanged.
		if (value == null || value.length() == 0)
		{
			value = "&nbsp;";
		}
		return value;
	}

	/**
	 * Format a date with the long date format, or return a non-breaking space
	 * for a null or zero date.
	 * 
	 * @param dateValue
	 * @param locale
	 * @return
	 */
	public static String getPrintValue( Date dateValue, Locale locale )
	{
		// Epoch zero is treated the same as no date.
		if (dateValue == null || dateValue.getTime() == 0)
		{
			return "&nbsp;";

		}

		// A new formatter is built per call because SimpleDateFormat keeps mutable state and must
		// not be shared between threads. The pattern text comes from the resource bundle.
		SimpleDateFormat shortDateTime = new SimpleDateFormat(
			RB.getStringResource("jobStat.longDateFormat.fmt"), locale);

		return shortDateTime.format(dateValue);
	}

	/**
	 * Format a date with the short date format, or return a non-breaking space
	 * for a null or zero date.
	 * 
	 * @param dateValue
	 * @param locale
	 * @return
	 */
	public static String getShortDate( Date dateValue, Locale locale )
	{
		if (dateValue == null || dateValue.getTime() == 0)
		{
			return "&nbsp;";
		}

		// This is built per call for the same reason as in getPrintValue, and its pattern is also
		// a bundle resource.
		SimpleDateFormat shortDate = new SimpleDateFormat(
			RB.getStringResource("jobStat.shortDateFormat.fmt"),
			locale);

		return shortDate.format(dateValue);
	}

	public static void outTimePercent( StringBuffer sb, long refTime,
	                                   long subjectTime )
	{
		// A count of 0 means no average is appended.
		outTimePercent(sb, refTime, subjectTime, 0);
	}

	public static String returnTimePercent( long refTime, long subjectTime,
	                                        long count )
	{
		StringBuffer sb = new StringBuffer();
		outTimePercent(sb, refTime, subjectTime, count);
		return sb.toString();
	}

	public static void outTimePercent( StringBuffer sb, long refTime,
	                                   long subjectTime, long count )
	{
		// The formatted subject time is always written. The percent and average parts are added
		// only when their conditions hold.
		sb.append(getTimeOnly(refTime, subjectTime));
		// A zero or negative reference time would make the percentage divide by zero, so none is
		// shown.
		if (refTime > 0)
		{
			sb.append(" ");
			String msg = getTimePercentOnly(refTime, subjectTime, count);
			sb.append(msg);
		}

		// An average is only shown for two or more runs.
		if (count > 1)
		{
			sb.append(" ");
			String msg = getTimePercentAverageOnly(refTime, subjectTime, count);
			String append = MessageFormat.format(
				RB.getStringResource("jobStat.outTimePercentAverage.fmt.txt"), new Object[] {msg});
			sb.append(append);
		}

	}

	/**
	 * Return the subject time decomposed and formatted in the standard format
	 * and wrapped in a string.
	 * 
	 * @param refTime
	 * @param subjectTime
	 * @return
	 */
	public static String getTimeOnly( long refTime, long subjectTime )
	{
		StringBuffer sb = new StringBuffer();
		displayTimeStandard(sb, subjectTime);
		return sb.toString();
	}

	public static String getTimePercentOnly( long refTime, long subjectTime,
	                                         long count )
	{
		// This stays null when refTime is zero or negative.
		String msg = null;
		if (refTime > 0)
		{
			// Integer arithmetic truncates, so 59000 of 100000 gives 59 and 599 of 1000 also gives
			// 59, not 60.
			msg = MessageFormat.format(RB.getStringResource("jobStat.outTimePercent.fmt.txt"),
				new Object[] {	Long.valueOf((subjectTime * 100) / refTime)});

		}
		return msg;
	}

	public static String getTimePercentAverageOnly( long refTime, long subjectTime,
	                                                long count )
	{
		String msg = null;
		// The result is null for a count of 0 or 1, which also keeps the division below from
		// dividing by zero.
		if (count > 1)
		{
			// Division truncates, so 10001 ms over 2 runs gives 5000 ms.
			long subjectTimeAverage = subjectTime / count;
			StringBuffer sbAdd = new StringBuffer();
			displayTimeStandard(sbAdd, subjectTimeAverage);
			msg = sbAdd.toString();

		}
		return msg;
	}

	public static String outTimePercent( long refTime, long subjectTime, long count )
	{
		StringBuffer sb = new StringBuffer();
		outTimePercent(sb, refTime, subjectTime, count);
		return sb.toString();
	}

	public static String displayTimeStandard( long timeInMillis,
	                                                boolean suppressMillis )
	{
		StringBuffer sb = new StringBuffer();
		displayTimeStandard(sb, timeInMillis, suppressMillis);
		return sb.toString();
	}

	public static void displayTimeStandard( StringBuffer sb, long timeInMillis )
	{
		displayTimeStandard(sb, timeInMillis, false);
	}

	public static void displayTimeStandard( StringBuffer sb,
	                                              long timeInMillis,
	                                              boolean suppressMillis )
	{
		// Both selectors hold one key per grouping level, ordered like _timeDivisors with the
		// millis-only key first.
		displayTimeInternal(sb, timeInMillis,
			suppressMillis ? _timeFormatsWithoutUnitsOrMillis : _timeFormatsWithoutUnits, true);
	}

	public static void displayTimeUnits( StringBuffer sb, long timeInMillis )
	{
		// In this style the digits are not zero-padded.
		displayTimeInternal(sb, timeInMillis, _timeFormatsWithUnits, false);
	}

	/**
	 * 
	 * @param sb
	 * @param timeInMillis
	 * @param formatSelector
	 * @param padDigitsWithZeros
	 *            if true, single digit hour, minute and second values are
	 *            padded with a leading 0
	 */
	private static void displayTimeInternal( StringBuffer sb,
	                                               long timeInMillis,
	                                               String[] formatSelector,
	                                               boolean padDigitsWithZeros )
	{
		// Negative durations are shown as zero.
		if (timeInMillis < 0)
		{
			timeInMillis = 0;
		}

		// want to find the number of visible groupings to output using a
		// predefined format string.
		// the milliseconds are always visible; a divisor index of -1
		// means only milliseconds are shown.
		int divisorIdx = -1;
		// The search finds the largest unit the time strictly exceeds. A value exactly equal to a
		// divisor stays at the lower level, so 1000 ms is shown as milliseconds only.
		int testDivideIdx = _timeDivisors.length - 1;

		for (; testDivideIdx >= 0; testDivideIdx--)
		{
			long divisor = _timeDivisors[testDivideIdx];
			if (timeInMillis > divisor)
			{
				divisorIdx = testDivideIdx;
				break;
			}
		}

		// There is one slot per visible unit plus one for milliseconds, so hours, minutes, seconds
		// and millis need 4.
		Object[] digits = new String[divisorIdx + 2];

		if (divisorIdx > -1)
		{

			int i = divisorIdx;
			long timeSeg = timeInMillis;
			for (; i >= 0; i--)
			{

				// Each pass splits off the current unit and carries the remainder down to the next
				// smaller divisor. For 5360100 ms this gives 01, 29, 20 and 100 with padding.
				long timeRem = timeSeg % _timeDivisors[i];
				timeSeg = timeSeg / _timeDivisors[i];

				// The top unit is never capped, so hours go past 23 and a full day shows as 24
				// hours.
				digits[divisorIdx - i] = ((timeSeg < 10 && padDigitsWithZeros ? "0" : "") + timeSeg);

				if (i == 0)
				{
					// Milliseconds are always padded to three digits, whatever padDigitsWithZeros
					// says: 5 becomes 005 and 42 becomes 042.
					if (timeRem < 10)
					{
						digits[divisorIdx + 1] = "00" + timeRem;
					}
					else if (timeRem < 100)
					{
						digits[divisorIdx + 1] = "0" + timeRem;
					}
					else
					{
						digits[divisorIdx + 1] = "" + timeRem;
					}
				}
				else
				{
					timeSeg = timeRem;
				}

			}
		}
		else
		{
			// At or below one second the raw count is the only argument and is not padded, so 997
			// stays 997.
			digits[0] = "" + timeInMillis;
		}

		// The selector index equals the argument count minus one, from 0 for millis only up to 3
		// for hours through millis. With suppressMillis the millis argument is still passed, and
		// the format text decides what shows.
		String fmt = RB.getStringResource(formatSelector[divisorIdx+1]);
		String value = MessageFormat.format(fmt, digits);
		sb.append(value);

	}

	/**
	 * Each selector array needs exactly _timeDivisors.length + 1 entries. The entries are resource
	 * keys, not patterns.
	 */
	private static String[] _timeFormatsWithUnits = { "jobStat.timeFormatWithUnits.Millis.fmt.txt",
	                                                 "jobStat.timeFormatWithUnits.SecondsMillis.fmt.txt",
	                                                 "jobStat.timeFormatWithUnits.MinutesSecondsMillis.fmt.txt",
	                                                 "jobStat.timeFormatWithUnits.HoursMinutesSecondsMillis.fmt.txt" };

	private static String[] _timeFormatsWithoutUnits = { "jobStat.timeFormatNoUnits.Millis.fmt.txt",
	                                                   "jobStat.timeFormatNoUnits.SecondsMillis.fmt.txt",
	                                                   "jobStat.timeFormatNoUnits.MinutesSecondsMillis.fmt.txt",
	                                                   "jobStat.timeFormatNoUnits.HoursMinutesSecondsMillis.fmt.txt" };

	private static String[] _timeFormatsWithoutUnitsOrMillis = { "jobStat.timeFormatNoUnits.Millis.fmt.txt",
	                                                           "jobStat.timeFormatNoUnits.Seconds.fmt.txt",
	                                                           "jobStat.timeFormatNoUnits.MinutesSeconds.fmt.txt",
	                                                           "jobStat.timeFormatNoUnits.HoursMinutesSeconds.fmt.txt" };

	/**
	 * These must stay in ascending order, because the loops above index them from the largest unit
	 * down.
	 */
	private static long[] _timeDivisors = { 1000, 60000, 3600000 }; // millis per
	                                                                // second, per
	                                                                // minute, per
	                                                                // hour

	/**
	 * @param d
	 * @param decimalPlace
	 * @return
	 */
	public static BigDecimal round( double d, int decimalPlace )
	{
		// Going through Double.toString rounds the shortest decimal form of d. So 2.675 at two
		// places gives 2.68, where the exact binary value would give 2.67.
		BigDecimal bd = new BigDecimal(Double.toString(d));
		// Half-up rounds ties away from zero: at scale 0, 2.5 becomes 3 and -2.5 becomes -3.
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd;
	}

	/**
	 * @param d
	 * @return
	 */
	public static long roundToLong( double d )
	{
		// Rounding happens at scale 0 first, so 2.5 gives 3 rather than a truncated 2.
		BigDecimal rd = round(d, 0);
		long longVal = rd.longValue();
		return longVal;
	}

	  /**
	   * Extract the simple job name given the job name including the application name.
	   * @param longJobName  preceded with application name
	   * @return  simple job name, without the application name
	   */
	  public static String getJobShortName(String longJobName)
	  {
	    String shortName = longJobName;

	    // The last dot is used, so "A.B.C" yields "C". With no dot the whole name is returned, and
	    // a trailing dot yields an empty string.
	    int lastDotIdx = shortName.lastIndexOf('.');
	    if( lastDotIdx != -1 )
	    {
	      shortName = shortName.substring( lastDotIdx+1 );
	    }
	    return shortName;
	  }


	  /**
	   * Given the job name including the application name, extract the
	   * application name (text prior to the last period '.')
	   * @param longJobName  job name with preceding application name like EC.ANALYZE
	   * @return application name
	   */
	  public static String getJobAppName(String longJobName)
	  {
	    String appName = null;
	        // Everything before the last dot is taken, so "A.B.C" yields "A.B". A leading dot
	        // yields an empty name, which is not rejected.
	        int lastDotIdx = longJobName.lastIndexOf('.');
	    if( lastDotIdx != -1 )
	        {
	      appName = longJobName.substring(0, lastDotIdx);
	    }

	    // A name with no dot has no application part and is rejected.
	    if( appName == null )
	    {
	      throw new IllegalArgumentException("Failed to find application name in job name: [" + longJobName + "]");
	    }

	    return appName;
	  }
	  
	  /**
	   * Convert a string form of a locale into a Java Locale instance.
	   * 
	   * @param localeStr Standard locale form, such as...
	   *    
	   *   fr_FR -language_COUNTRY
	   *   en_US
	   *   en_US_Windows - language_COUNTRY_variant
	   *   fr - language code
	   *   ...
	   * @return
	   */
	  public static Locale getLocaleFromLocaleStr(String localeStr)
	  {
	    Locale locale = null;
	    // Blank strings are rejected as well, since isEmpty trims.
	    if( isEmpty(localeStr) )
	    {
	      throw new IllegalArgumentException("Found null or empty locale string");
	    }

	    String tokenizer = null;
	    // The underscore wins when both separators appear, and the other separator then stays
	    // inside a token.
	    if( localeStr.indexOf("_") != -1 )
	    {
	      tokenizer = "_";
	    }
	    else if( localeStr.indexOf("-") != -1)
	    {
	      tokenizer = "-";
	    }

	    if( tokenizer == null )
	    {
	      // With no separator, the whole string is the language code.
	      locale = new Locale(localeStr);      
	    }
	    else
	    {
	      // StringTokenizer skips empty tokens, so "en__US" parses as en and US.
	      StringTokenizer tokens = new StringTokenizer(localeStr, tokenizer);
	      if( !tokens.hasMoreTokens() ) throw new IllegalArgumentException("Failed to find language code in locale string [" + localeStr + "]");
	      String language = tokens.nextToken();

	      // Once a separator is present a country is required, so "en_" is rejected.
	      if (!tokens.hasMoreTokens())
	        throw new IllegalArgumentException("Failed to find country code in locale string [" + localeStr + "]");
	      String country = tokens.nextToken();

	      String variant = null;
	      // Only the third token is used as the variant; any further tokens are ignored.
	      if( tokens.hasMoreTokens() )
	      {
	        variant = tokens.nextToken();
	      }

	      if( variant != null )
	      {
	        locale = new Locale(language, country, variant);
	      }
	      else
	      {
	        locale = new Locale(language, country);
	      }
	    }

	    return locale;
	  }

	  /**
	   * Locale.US keeps day and month names in English whatever the default locale is.
	   */
	  private static DateFormat fullGMTDateTimeFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

	  public static Date parseFullGMTDateTime(String gmtDateTime)
	      throws ParseException
	  {
	    synchronized (fullGMTDateTimeFormat)
	    {
	      return fullGMTDateTimeFormat.parse(gmtDateTime);
	    }
	  }


	  /**
	   * Format a date in a consistent format for printing output.
	   * The current time zone and the default Locale is used.
	   * @param value
	   * @return a formated date in the default format and timezone.  If the input is null,
	   * an empty string is returned.
	   */
	  public static String formatDateTime(Date value)
	  {
	    return formatDateTime(value, Locale.getDefault());
	  }


	  /**
	   * Format a date in a consistent format for printing output.
	   * The current time zone is is used.
	   * @param value
	   * @param locale
	   * @return a formated date in the default format and timezone.  If the input is null,
	   * an empty string is returned.
	   */
	  public static String formatDateTime(Date value, Locale locale)
	  {
	    String rval = "";
	    // Null yields an empty string, unlike getPrintValue, which yields a non-breaking space.
	    if( value != null )
	    {
	      DateFormat format = getDateTimeFormat(locale);
	      rval = format.format(value);
	    }
	    return rval;
	  }


	  public static DateFormat getDateTimeFormat(Locale locale)
	  {
	    // SHORT style is used for both the date and the time, localized by the given locale.
	    return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
	  }
	  
	  /**
	   *  Used to extract things like 0:10:1400
	   *  
	   * @param values
	   * @param delimiter
	   * @return
	   */
	  public static int[] extractNumbersFromDelimitedList( String values, String delimiter )
	  {    
	    // The array length is one more than the number of delimiter characters.
	    int colonCount = 0;
	    for (int i = 0; i < values.length(); i++)
	    {
	      if(  delimiter.indexOf(values.charAt(i)) >= 0 )
	      {
	        colonCount++;
	      }
	    }
	    
	    int[] slowJobCounts = new int[colonCount+1];
	    
	    // Empty fields are skipped and leave zeros at the end, so "0::5" gives {0, 5, 0}.
	    StringTokenizer tokens = new StringTokenizer(values, delimiter);
	    
	    
	    int countIdx = 0;
	    while (tokens.hasMoreTokens())
	    {
	      String count = tokens.nextToken();
	      // A non-numeric token throws NumberFormatException. For example, "0:10:1400" gives {0,
	      // 10, 1400}.
	      slowJobCounts[countIdx++] = Integer.parseInt(count);
	    }
	    
	    
	    return slowJobCounts;
	  }
}
