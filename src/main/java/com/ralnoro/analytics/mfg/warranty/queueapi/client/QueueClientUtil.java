package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Provides utility (static) functions for use by the Queue API and
 * application.
 */
public class QueueClientUtil {
	
	public static final String SYSTEM_USER_DIRECTORY_NAME = "00000000";
	public static final String EI_AUTO_LOG_DIRECTORY_NAME = "11111111";
	
	/**
	 * This is the SAS language way to indicate not a number (missing value).
	 */
	public static final String SAS_MISSING_VALUE_SYMBOL = ".";
	
	/**
	 * Line separator of the operating system this class is running on.
	 */
	public static final String EL = System.getProperty("line.separator");
	/**
	 * Unit abbreviations from milliseconds up to hours. Entry i+1 is the unit for
	 * _timeDivisors[i], so this array must stay one longer than _timeDivisors and keep the same
	 * order.
	 */
	private static String[] _timeUnits = {
		RB.getStringResource("jobStat.abbreviation.milliseconds.txt"),
		RB.getStringResource("jobStat.abbreviation.seconds.txt"),
		RB.getStringResource("jobStat.abbreviation.minutes.txt"),
		RB.getStringResource("jobStat.abbreviation.hours.txt")};
	/**
	 * Milliseconds per second, minute and hour, in ascending order. The formatting loops walk
	 * these from the largest down.
	 */
	private static long[] _timeDivisors = {1000L, 60000L, 3600000L};
	/**
	 * Index into _timeDivisors of one minute (60000 ms). Times below it are shown in unit form,
	 * and longer ones in hh:mm:ss.mmm form.
	 */
	private static int MINUTES_DIVISOR = 1;

	/**
	 * Prints sample output. For example, displayTimeStandard(360100) gives "00:06:00.100", and
	 * displayTimeUnits(82100) gives 1 minute, then 22.100 seconds.
	 */
	public static void main(String[] argv)
	{
		StringBuffer sb = new StringBuffer();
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
		System.out.println(sb.toString());

		sb = new StringBuffer();
		outTimePercent(sb, 100000, 59000);
		sb.append(EL);
		outTimePercent(sb, 100000, 60000);
		sb.append(EL);
		System.out.println(sb.toString());
	}
	
	/**
	 * Converts input exception stack trace to a single string for output in
	 * a log.
	 * @param e Input exception object
	 * @return Exception stack trace as a single string
	 */
	public static String getStackTrace(Throwable e) {
	        StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        String stackTrace = sw.toString();
	        return stackTrace;
	}
	
	/**
	 * Navigates through the input exception's cause chain until a root
	 * exception is found.
	 * @param Input exception
	 * @return Root exception
	 */
	public static Throwable getRootCause(Throwable e)
	{
		// Walks down to the last throwable in the chain, the one whose getCause() is null. A null
		// input throws NullPointerException.
		Throwable rootCause;
		
		for (rootCause = e; 
				rootCause.getCause() != null; 
				rootCause = rootCause.getCause())
		{
		}
		
		return rootCause;
	}
	
	/**
	 * Evaluates the input string value to see if it's null or empty.
	 * @param value Input string to evaluate
	 * @return Flag indicating if the value is null or empty
	 */
	public static boolean isEmpty(String value)
	{
		// A whitespace-only string also counts as empty.
		return (value == null || value.trim().length() == 0);
	}
	
	/**
	 * Evaluates the differences (or equality) of the 2 input strings.
	 * @param s1 Input string to compare
	 * @param s2 Input string to compare
	 * @return Flag indicating if the input values are different
	 */
	public static boolean isDifferent(String s1, String s2)
	{
		boolean isDifferent = false;
		
		// Two nulls are treated as equal. A null against any non-null value, even an empty string,
		// is different.
		if ((s1 != null && s2 == null) || (s1 == null && s2 != null))
		{
			isDifferent = true;
		}
		else if (s1 != null && s2 != null && !s1.equalsIgnoreCase(s2))
		{
			isDifferent = true;
		}
		
		return isDifferent;
	}
	
	/**
	 * Evaluates the combined input key strings, ApplicationName & 
	 * JobName & SubjectID & SubjectType, to see if they are equal.
	 * Null values are handled.
	 * @param applicationName1 Input string to compare
	 * @param applicationName2 Input string to compare
	 * @param jobName1 Input string to compare
	 * @param jobName2 Input string to compare
	 * @param subjectId1 Input string to compare
	 * @param subjectId2 Input string to compare
	 * @param subjectType1 Input string to compare
	 * @param subjectType2 Input string to compare
	 * @return Flag indicating if the combined input keys are equal
	 */
	public static boolean equalsByInstanceIdentity(String applicationName1, 
			String applicationName2, 
			String jobName1, 
			String jobName2,
			String subjectId1, 
			String subjectId2,
			String subjectType1, 
			String subjectType2)
	{
		boolean equals = false;
		
		// Each key pair follows isDifferent rules: case-insensitive, with null equal to null.
		boolean matchApplicationName = !isDifferent(applicationName1, applicationName2);
		boolean matchJobName = !isDifferent(jobName1, jobName2);
		boolean matchSubjectId = !isDifferent(subjectId1, subjectId2);
		boolean matchSubjectType = !isDifferent(subjectType1, subjectType2);
		
		if (matchApplicationName &&
				matchJobName &&
				matchSubjectId &&
				matchSubjectType)
		{
			equals = true;
		}
		
		return equals;
	}
	

	
	/**
	 * Places a space char in the place of null or empty string values so
	 * that when the value is output into HTML the value is represented.
	 * @param value Input string value
	 * @return Formatted output string that is suitable for display in HTML
	 */
	public static String getPrintValue(String value)
	{
		// Unlike isEmpty, this does not trim, so a whitespace-only value is returned unchanged.
		if (value == null || value.length() == 0)
		{
			value = "&nbsp;";
		}
		
		return value;
	}
	
	/**
	 * Forms a string suitable for display from an input Java date object
	 * @param dateValue Date object
	 * @param locale Locale of the date formatting
	 * @return Formatted date value in a string
	 */
	public static String getPrintValue(Date dateValue, Locale locale)
	{
		// A time of 0 (the epoch) is treated the same as a missing date.
		if (dateValue == null || dateValue.getTime() == 0)
		{
			return "&nbsp;";
		}
		else
		{
			
			// A new formatter is built on every call. SimpleDateFormat is not synchronized, so a
			// shared instance would need locking.
			SimpleDateFormat shortDateTime = 
				new SimpleDateFormat(RB.getStringResource("jobStat.longDateFormat.fmt"), locale);
			return shortDateTime.format(dateValue);
		}
		
	}

	
	/**
	 * Forms a string short form of the date, short date & time is not
	 * included in the formatted string.
	 * @param dateValue Date object
	 * @param locale Locale of the date formatting
	 * @return Formatted date value in a string
	 */
	public static String getShortDate(Date dateValue, Locale locale)
	{
		if (dateValue == null || dateValue.getTime() == 0)
		{
			return "&nbsp;";
		}
		else
		{
			
			SimpleDateFormat shortDate = 
				new SimpleDateFormat(RB.getStringResource("jobStat.shortDateFormat.fmt"), locale);
			return shortDate.format(dateValue);
		}
		
	}
	
	public static void outTimePercent(StringBuffer sb, long refTime, long subjectTime)
	{
		outTimePercent(sb, refTime, subjectTime, 0);
	}
	

	public static String returnTimePercent(long refTime, long subjectTime, long count)
	{
		StringBuffer sb = new StringBuffer();
		outTimePercent(sb, refTime, subjectTime, count);
		return sb.toString();
	}

	/**
	 * Output is the elapsed time, then an integer percent of refTime, then the average per item
	 * when count is above 1. For example, subjectTime 59000 with refTime 100000 gives "59.000"
	 * seconds followed by " 59%".
	 */
	public static void outTimePercent(StringBuffer sb, long refTime, long subjectTime, long count)
	{
		if (subjectTime < _timeDivisors[MINUTES_DIVISOR])
		{
			displayTimeUnits(sb, subjectTime);
		}
		else
		{
			displayTimeStandard(sb, subjectTime);
		}
		
		// A refTime of zero or less leaves out the percent rather than dividing by zero.
		if (refTime > 0)
		{
			sb.append(" ");
			// The percent is truncated, not rounded, so 59999 of 100000 shows 59%.
			sb.append((subjectTime * 100) / refTime);
			sb.append("%");
		}
		
		
		if (count > 1)
		{
			sb.append(", avg=");
			
			// Integer division, so the average drops any leftover milliseconds.
			long subjectTimeAverage = subjectTime / count;
			if (subjectTimeAverage < _timeDivisors[MINUTES_DIVISOR])
			{
				displayTimeUnits(sb, subjectTimeAverage);
			}
			else
			{
				displayTimeStandard(sb, subjectTimeAverage);
			}
		}
	}

	/**
	 * Same output as the StringBuffer overload with a count, but returned as a String.
	 */
	public static String outTimePercent(long refTime, long subjectTime, long count)
	{
		StringBuffer sb = new StringBuffer();
	
		if (subjectTime < _timeDivisors[MINUTES_DIVISOR])
		{
			displayTimeUnits(sb, subjectTime);
		}
		else
		{
			displayTimeStandard(sb, subjectTime);
		}
		
		if (refTime > 0)
		{
			sb.append(" ");
			sb.append((subjectTime * 100) / refTime);
			sb.append("%");
		}
		
		
		if (count > 1)
		{
			sb.append(", avg=");
			
			long subjectTimeAverage = subjectTime / count;
			if (subjectTimeAverage < _timeDivisors[MINUTES_DIVISOR])
			{
				displayTimeUnits(sb, subjectTimeAverage);
			}
			else
			{
				displayTimeStandard(sb, subjectTimeAverage);
			}
		}
		
		return sb.toString();
	}

	public static String displayTimeStandard(long timeInMillis, boolean suppressMillis)
	{
		StringBuffer sb = new StringBuffer();
		displayTimeStandard(sb, timeInMillis, suppressMillis);
		return sb.toString();
	}
	

	public static void displayTimeStandard(StringBuffer sb, long timeInMillis)
	{
		displayTimeStandard(sb, timeInMillis, false);
	}

	
	/**
	 * Always writes three fields, hours:minutes:seconds, and then ".mmm" unless suppressMillis is
	 * set. Hours are not capped, so 100 hours or more prints more than two digits.
	 */
	public static void displayTimeStandard(StringBuffer sb, long timeInMillis, boolean suppressMillis)
	{
		if (timeInMillis < 0)
		{
			// Negative input is shown as all zeros here, while displayTimeUnits throws instead.
			timeInMillis = 0;
		}
		
		
		long timeRem;
		long timeSeg = timeInMillis;
		
		for (int divisorIdx = _timeDivisors.length - 1; divisorIdx >= 0; divisorIdx--)
		{
			long divisor = _timeDivisors[divisorIdx];
			// A field smaller than its divisor prints "00" and leaves timeSeg unchanged for the
			// next smaller field.
			if (timeSeg < divisor)
			{
				sb.append("00");
			}
			else
			{
				timeRem = timeSeg % _timeDivisors[divisorIdx];
				timeSeg = timeSeg / _timeDivisors[divisorIdx];
				
				if (timeSeg < 10)
				{
					sb.append("0");
				}
				sb.append(timeSeg);
				
				timeSeg = timeRem;
			}
			
			if (divisorIdx > 0)
			{
				sb.append(":");
			}
			else if (!suppressMillis)
			{
				sb.append(".");
				
				// Pads the milliseconds to three digits, so 5 prints as "005".
				if (timeSeg < 10)
				{
					sb.append("00");
				}
				else if (timeSeg < 100)
				{
					sb.append("0");
				}
				
				sb.append(timeSeg);
			}
		}
	}
	
	
	public static void displayTimeUnits(StringBuffer sb, long timeInMillis)
	{
		if (timeInMillis < 0)
		{
			// Negative times are rejected here, unlike displayTimeStandard, which clamps them to
			// zero.
			throw new IllegalArgumentException("Invalid input number to display time [" + timeInMillis + "]");
		}
		
		
		int divisorIdx = -1;

		for (int testDivideIdx = _timeDivisors.length - 1; testDivideIdx >= 0; testDivideIdx--)
		{
			long divisor = _timeDivisors[testDivideIdx];
			// The test is strict, so exactly 1000 ms stays in the millisecond form "1000" rather
			// than becoming one second.
			if (timeInMillis > divisor)
			{			
				divisorIdx = testDivideIdx;
				break;
			}
		}
		
		
		if (divisorIdx > -1)
		{
			long timeRem;
			long timeSeg = timeInMillis;
		
			for (int i = divisorIdx; i >= 0; i--)
			{
				timeRem = timeSeg % _timeDivisors[i];
				timeSeg = timeSeg / _timeDivisors[i];
				
				sb.append(timeSeg);
				if (i == 0)
				{
					sb.append(".");
					
					if (timeRem < 10)
					{
						sb.append("00");
					}
					else if (timeRem < 100)
					{
						sb.append("0");
					}
					
					sb.append(timeRem);
					// Seconds always get three-digit milliseconds. For example, 42100 gives
					// "42.100" followed by the seconds abbreviation.
					sb.append(_timeUnits[i + 1]);
				}
				else
				{
					sb.append(_timeUnits[i + 1]);
					sb.append(" ");
					
					// Carries the remainder down to the next smaller unit.
					timeSeg = timeRem;
				}
			}
		}
		else
		{
			sb.append(timeInMillis);
			sb.append(_timeUnits[0]);
		}
	}
	
	/**
	 * Rounds the input double value to the indicated scale.
	 * @param d Input double value
	 * @param decimalPlace Scale of the decimal place
	 * @return BigDecimal object with the rounded value
	 */
	public static BigDecimal round(double d, int decimalPlace)
	{
		// Going through Double.toString keeps the short decimal form. For example, 2.675 rounds to
		// 2.68, whereas the exact binary value would round to 2.67. NaN and infinities throw
		// NumberFormatException.
		BigDecimal bd = new BigDecimal(Double.toString(d));  
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP); 
        return bd; 
	}
	
	/**
	 * Rounds the input double value and converts result to a long value
	 * to the indicated scale.
	 * @param d Input double value
	 * @return Rounded input value as a long value
	 */
	public static long roundToLong(double d)
	{
		// HALF_UP rounds halves away from zero, so 2.5 gives 3 and -2.5 gives -3.
		BigDecimal rd = QueueClientUtil.round(d, 0);
		long longVal = rd.longValue();
		return longVal;
	}
	
	/**
	 * Returns suffix in the input job name after the last dot.  For example, 
	 * input value to parse: "SASPROC.IconPrint"
	 * Return value: "IconPrint"
	 * @param Long job name (fully qualified name with subfolders)
	 * @return short job name
	 */
	public static String getShortJobName(String longJobName)
	{
		String shortName = longJobName;
		// A null name throws. A name ending in a dot returns an empty string.
		int lastDotIdx = shortName.lastIndexOf('.');
		if (lastDotIdx != -1)
		{
			shortName = shortName.substring(lastDotIdx + 1);
		}
		
		return shortName;
	}
	
	
	/**
	 * Currently configured for simple 2 part string: XX_YY
	 * where the 1st XX is language code
	 * and YY is the 2 letter country code
	 *
	 * @param Locale code in string form
	 * @return Locale
	 */
	public static Locale getLocaleFromLocaleStr(String localeStr)
	{
		if (QueueClientUtil.isEmpty(localeStr))
		{
			throw new IllegalArgumentException("Found null or empty locale string");
		}
		
		// StringTokenizer skips empty tokens, so "en__US" still parses as en and US. Any tokens
		// after the country are ignored.
		StringTokenizer tokens = new StringTokenizer(localeStr, "_");
		if (!tokens.hasMoreTokens())
		{
			throw new IllegalArgumentException("Failed to find language code in locale string [" + localeStr + "]");
		}
		String language = tokens.nextToken();
		
		if (!tokens.hasMoreTokens())
		{
			throw new IllegalArgumentException("Failed to find country code in locale string [" + localeStr + "]");
		}
		String country = tokens.nextToken();
		
		Locale locale = new Locale(language, country);
		return locale;
	}
	
	/**
	 * Returns a page size to use for PDF generation for the input page size code, valid
	 * values include:<ul>
	 * <li>A0</li>
	 * <li>A1</li>
	 * <li>A2</li>
	 * <li>A3</li>
	 * <li>A4</li>
	 * <li>A5</li>
	 * <li>A6</li>
	 * <li>A7</li>
	 * <li>A8</li>
	 * <li>A9</li>
	 * <li>A10</li>
	 * <li>ARCH_A</li>
	 * <li>ARCH_B</li>
	 * <li>ARCH_C</li>
	 * <li>ARCH_D</li>
	 * <li>ARCH_E</li>
	 * <li>B0</li>
	 * <li>B1</li>
	 * <li>B2</li>
	 * <li>B3</li>
	 * <li>B4</li>
	 * <li>B5</li>
	 * <li>FLSA</li>
	 * <li>FLSE</li>
	 * <li>HALFLETTER</li>
	 * <li>LEDGER</li>
	 * <li>LEGAL</li>
	 * <li>LETTER</li>
	 * <li>NOTE</li>
	 * </ul>
	 * @param pageSizeCode Code for which to return page size
	 * @return page size
	 */
	public static Rectangle getPDFPageSizeFromCode(String pageSizeCode)
	{
		// Codes are matched without regard to case. A null code throws NullPointerException in the
		// loop.
		PageSizeInfo[] pageSizes = {
			new PageSizeInfo("A0", PageSize.A0),
			new PageSizeInfo("A1", PageSize.A1),
			new PageSizeInfo("A2", PageSize.A2),
			new PageSizeInfo("A3", PageSize.A3),
			new PageSizeInfo("A4", PageSize.A4),
			new PageSizeInfo("A5", PageSize.A5),
			new PageSizeInfo("A6", PageSize.A6),
			new PageSizeInfo("A7", PageSize.A7),
			new PageSizeInfo("A8", PageSize.A8),
			new PageSizeInfo("A9", PageSize.A9),
			new PageSizeInfo("A10", PageSize.A10),
			new PageSizeInfo("ARCH_A", PageSize.ARCH_A),
			new PageSizeInfo("ARCH_B", PageSize.ARCH_B),
			new PageSizeInfo("ARCH_C", PageSize.ARCH_C),
			new PageSizeInfo("ARCH_D", PageSize.ARCH_D),
			new PageSizeInfo("ARCH_E", PageSize.ARCH_E),
			new PageSizeInfo("B0", PageSize.B0),
			new PageSizeInfo("B1", PageSize.B1),
			new PageSizeInfo("B2", PageSize.B2),
			new PageSizeInfo("B3", PageSize.B3),
			new PageSizeInfo("B4", PageSize.B4),
			new PageSizeInfo("B5", PageSize.B5),
			new PageSizeInfo("FLSA", PageSize.FLSA),
			new PageSizeInfo("FLSE", PageSize.FLSE),
			new PageSizeInfo("HALFLETTER", PageSize.HALFLETTER),
			new PageSizeInfo("LEDGER", PageSize.LEDGER),
			new PageSizeInfo("LEGAL", PageSize.LEGAL),
			new PageSizeInfo("LETTER", PageSize.LETTER),
			new PageSizeInfo("NOTE", PageSize.NOTE),
		};
		
		Rectangle pageSize = null;
		
		int cnt = pageSizes.length;
		for (int i = 0; pageSize == null && i < cnt; i++)
		{
			if (pageSizeCode.equalsIgnoreCase(pageSizes[i].code))
			{
				pageSize = pageSizes[i].pageSize;
			}
		}
		
		if (pageSize == null)
		{
			throw new IllegalArgumentException("Found invalid page size code for the report PDF generation: [" + pageSizeCode + "]");
		}
		
		return pageSize;
	}
	
	/**
	 * Pairs a page size code with its page size for the lookup table above.
	 */
	private static class PageSizeInfo
	{
		String code;
		Rectangle pageSize;
		
		public PageSizeInfo(String code, Rectangle pageSize)
		{
			this.code = code;
			this.pageSize = pageSize;
		}
	}
	
	public static int[] extractNumbersFromDelimitedList(String values, String delimiter)
	{
		// Counts every character that appears in delimiter, since delimiter is a set of
		// characters. The array gets one slot per possible token.
		int colonCount = 0;
		for (int i = 0; i < values.length(); i++)
		{
			if (delimiter.indexOf(values.charAt(i)) >= 0)
			{
				colonCount++;
			}
		}
		int[] slowJobCounts = new int[colonCount + 1];
		
		// Empty tokens, such as those from "1::2" or a trailing delimiter, are skipped. Their
		// slots stay 0 at the end of the array, so "1::2" gives [1, 2, 0]. A non-numeric token
		// throws NumberFormatException.
		StringTokenizer tokens = new StringTokenizer(values, delimiter);
		int countIdx = 0;
		while (tokens.hasMoreTokens())
		{
			String count = tokens.nextToken();
			slowJobCounts[countIdx++] = Integer.parseInt(count);
		}
		
		return slowJobCounts;
		
	}

}
