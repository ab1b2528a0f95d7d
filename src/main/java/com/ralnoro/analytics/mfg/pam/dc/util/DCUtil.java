/*
 * Static helpers for the webapp: localized labels and message formats loaded once through RB when
 * the class loads, null-tolerant string comparison, HTML display values, elapsed-time and
 * percentage formatting, decimal rounding, date formatting, log banners, URL building and list
 * parsing. Every elapsed-time helper ends in displayTimeInternal, which splits a millisecond count
 * into fields and picks a resource format by the largest unit present. No method here assigns to
 * the static fields after their initializers run.
 */
package com.ralnoro.analytics.mfg.pam.dc.util;

import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 *	This is a general utility class called by various classes within the DC Webapp.
 *  	
 */
public class DCUtil {

	/**
	 * Resource keys indexed by divisorIdx + 1 in displayTimeInternal: 0 is milliseconds only, 1
	 * adds seconds, 2 adds minutes, 3 adds hours; all three key arrays must keep this four-entry
	 * order.
	 */
	private static String[] _timeFormatsWithUnits = {
		"commandStat.timeFormatWithUnits.Millis.fmt.txt",
		"commandStat.timeFormatWithUnits.SecondsMillis.fmt.txt",
		"commandStat.timeFormatWithUnits.MinutesSecondsMillis.fmt.txt",
		"commandStat.timeFormatWithUnits.HoursMinutesSecondsMillis.fmt.txt"
	};

	/**
	 * Same index order as the array above, for output without unit labels, with zero-padded
	 * fields.
	 */
	private static String[] _timeFormatsWithoutUnits = {
		"commandStat.timeFormatNoUnits.Millis.fmt.txt",
		"commandStat.timeFormatNoUnits.SecondsMillis.fmt.txt",
		"commandStat.timeFormatNoUnits.MinutesSecondsMillis.fmt.txt",
		"commandStat.timeFormatNoUnits.HoursMinutesSecondsMillis.fmt.txt"
	};

	/**
	 * Chosen when milliseconds are suppressed; the digits passed in still end with the
	 * milliseconds field, only the format key differs.
	 */
	private static String[] _timeFormatsWithoutUnitsOrMillis = {
		"commandStat.timeFormatNoUnits.Millis.fmt.txt",
		"commandStat.timeFormatNoUnits.Seconds.fmt.txt",
		"commandStat.timeFormatNoUnits.MinutesSeconds.fmt.txt",
		"commandStat.timeFormatNoUnits.HoursMinutesSeconds.fmt.txt"
	};

	/**
	 * Milliseconds per second, minute and hour, ascending, so an index here plus one selects the
	 * matching format key.
	 */
	private static long[] _timeDivisors = {1000, 60000, 3600000};
	        
	/**
	 * Read from the resource bundle once at class initialization, like the other labels below; a
	 * missing key fails class loading, not the later getter call.
	 */
	public static String unknownUserName = RB.getStringResource("unknownUserLogDir.txt");
        
	private static String sasCodeToRunLabel = RB.getStringResource("sasexec.sasCodeToRun.txt");
	private static String sasRunLogErrorSummaryLabel = RB.getStringResource("sasexec.sasErrorsHeading.txt");
	
	private static String jesTaskRunStatusFormat = RB.getStringResource("sasexec.taskStatus.fmt.txt");
	private static String jesTaskRunExceptionLabel = RB.getStringResource("sasexec.taskStatus.exception.txt");
	private static String jesSASErrorLogLine = RB.getStringResource("sasexec.sasErrorLine.fmt.txt");
	private static String houseKeepingFailureFormat = RB.getStringResource("housekeeping.failedIteration.fmt.txt");
	private static String truncatedCommandNameFormat = RB.getStringResource("truncatedCommandName.fmt.txt");

	private static String orphanedDataSelectionMetadataObjectsLabel = RB.getStringResource("orphanedData.dataSelectionMetadataObjects.txt");
	private static String orphanedDataSelectionTableObjectsLabel = RB.getStringResource("orphanedData.dataSelectionDomainObjects.txt");

	public static String getUnknownUserName() { return unknownUserName; }
        
	public static String getSASCodeToRunLabel() { return sasCodeToRunLabel; }
        
	public static String getSASRunLogErrorSummaryLabel() { return sasRunLogErrorSummaryLabel; }
	public static String getSASRunTaskStatusFormat() { return jesTaskRunStatusFormat; }
	public static String getSASRunTaskExceptionLabel() { return jesTaskRunExceptionLabel; }
        
	public static String getOrphanedDataSelectionMetadataObjectsLabel() { return orphanedDataSelectionMetadataObjectsLabel; }
	public static String getOrphanedDataSelectionTableObjectsLabel() { return orphanedDataSelectionTableObjectsLabel; }
        
	public static String getSASErrorLogLineFormat() { return jesSASErrorLogLine; }
	/**
	 * Fills placeholder {0} with the start time and {1} with the reason.
	 */
	public static String getHouseKeepingFailureMessage(String startTime, String reason) {
		return MessageFormat.format(houseKeepingFailureFormat, startTime, reason);
	}
        
	/**
	 * True exactly when isDifferent is false, so two nulls match and names differing only in
	 * letter case match.
	 */
	public static boolean equalsByInstanceIdentity(String jobName1, String jobName2) {
		boolean equals = false;
		boolean matchJobName = !isDifferent(jobName1, jobName2);
		if(matchJobName) {
			equals = true;
		}
		return equals;
	}

    /**
     * Whitespace-only strings count as empty because of the trim.
     */
    public static boolean isEmpty(String value) {
        return (value == null || value.trim().length() == 0);
    }

    /**
     * Null and null are not different; null and any non-null value are; two non-null values are
     * compared ignoring case.
     */
    public static boolean isDifferent(String s1, String s2) {
        boolean isDifferent = false;
        if ((s1 != null && s2 == null) || (s1 == null && s2 != null)) {
            isDifferent = true;
        } else if (s1 != null && s2 != null && !s1.equalsIgnoreCase(s2)) {
            isDifferent = true;
        }
        return isDifferent;
    }

    /**
     * Returns a non-breaking-space entity for null or zero-length text so an HTML cell keeps its
     * height; unlike isEmpty, whitespace-only text is returned unchanged.
     */
    public static String getPrintValue(String value) {
        if (value == null || value.length() == 0) {
            value = "&nbsp;";
        }
        return value;
    }

    /**
     * A null date or one at epoch zero prints as the non-breaking-space entity; a new formatter is
     * built on each call, so no formatter instance is shared between threads.
     */
    public static String getPrintValue(Date dateValue, Locale locale) {
        if (dateValue != null && dateValue.getTime() != 0) {
            SimpleDateFormat shortDateTime = new SimpleDateFormat(RB.getStringResource("commandStat.longDateFormat.fmt"), locale);
            return shortDateTime.format(dateValue);

        }
        return "&nbsp;";
    }
    /**
     * Formats only subjectTime, in the zero-padded standard form with milliseconds.
     */
    public static String getTimeOnly(long refTime, long subjectTime) {
        StringBuffer sb = new StringBuffer();
        DCUtil.displayTimeStandard(sb, subjectTime);
        return sb.toString();
    }

    /**
     * Integer percentage truncated toward zero, e.g. 250 of 1000 gives 25; returns null when
     * refTime is zero or negative.
     */
    public static String getTimePercentOnly(long refTime, long subjectTime) { 
		String msg = null;
		if(refTime > 0) {
			msg = MessageFormat.format(RB.getStringResource("commandStat.outTimePercent.fmt.txt"), Long.valueOf(subjectTime * 100 / refTime));
		}
		return msg;
    }
    
    /**
     * Appends the time, then the percentage only when refTime is positive, then the average
     * wrapped in its own format only when count exceeds one, each part separated by a space.
     */
    public static void outTimePercent(StringBuffer sb, long refTime, long subjectTime, long count) {
        sb.append(getTimeOnly(refTime, subjectTime));
        if (refTime > 0) {            
            sb.append(" ");
            String msg = getTimePercentOnly(refTime, subjectTime);
            sb.append(msg);
        }
        if(count > 1) {
            sb.append(" ");
            String msg = getTimePercentAverageOnly(refTime, subjectTime, count);
            msg = MessageFormat.format(RB.getStringResource("commandStat.outTimePercentAverage.fmt.txt"), msg);
            sb.append(msg);
            
        }		
    }
    
    /**
     * Average is integer division, e.g. 3000 ms over 4 runs gives 750; returns null for a count of
     * one or less.
     */
    public static String getTimePercentAverageOnly(long refTime, long subjectTime, long count) {
		String msg = null;
		if(count > 1) {
			long subjectTimeAverage = subjectTime / count;
			StringBuffer sbAdd = new StringBuffer();
			DCUtil.displayTimeStandard(sbAdd, subjectTimeAverage);
			msg = sbAdd.toString();			
		}
		return msg;
    }
    

	/**
	 * Convenience form that returns the standard rendering instead of appending it.
	 */
	public static String displayTimeStandard(long timeInMillis, boolean suppressMillis) {
        StringBuffer sb = new StringBuffer();
        displayTimeStandard(sb, timeInMillis, suppressMillis);
        return sb.toString();
	}
    public static void displayTimeStandard(StringBuffer sb, long timeInMillis) { displayTimeStandard(sb, timeInMillis, false); }

	public static String getShortDate(Date dateValue, Locale locale) {	
		if (dateValue != null && dateValue.getTime() != 0) {
			SimpleDateFormat shortDate = new SimpleDateFormat(RB.getStringResource("commandStat.shortDateFormat.fmt"), locale);
			return shortDate.format(dateValue);
		}
		return "&nbsp;";
	}    
    
    /**
     * Standard form pads fields below 10 with a leading zero; suppressMillis only swaps the format
     * key array.
     */
    public static void displayTimeStandard(StringBuffer sb, long timeInMillis, boolean suppressMillis) {
        displayTimeInternal(sb, timeInMillis, (suppressMillis ? _timeFormatsWithoutUnitsOrMillis : _timeFormatsWithoutUnits), true);
    }

    /**
     * Unit-labelled form leaves the hour, minute and second fields unpadded.
     */
    public static void displayTimeUnits(StringBuffer sb, long timeInMillis) 
	{
        displayTimeInternal(sb, timeInMillis, _timeFormatsWithUnits, false);
    }

    /**
     * Splits the time into hours, minutes, seconds and milliseconds as far as needed and
     * formats them with the resource format chosen by the largest unit present.
     */
    private static void displayTimeInternal(StringBuffer sb, long timeInMillis, String[] formatSelector, boolean padDigitsWithZeros) 
	{
        // Negative durations are clamped to zero and render as milliseconds only.
        if (timeInMillis < 0) timeInMillis = 0;

        // Finds the largest unit strictly exceeded, scanning hours down to seconds; exactly 1000
        // ms stays at -1 and prints as milliseconds only.
        int divisorIdx = -1;
        for (int testDivideIdx = _timeDivisors.length - 1; testDivideIdx >= 0; testDivideIdx--) {
            long divisor = _timeDivisors[testDivideIdx];
            if (timeInMillis > divisor) {
                divisorIdx = testDivideIdx;
                break;
            }
        }
        // One slot per unit from the largest found down to seconds, plus one for milliseconds; the
        // -1 case leaves a single slot.
        Object[] digits = new String[divisorIdx + 2];
        if (divisorIdx > -1) {
            long timeSeg = timeInMillis;
            long timeRem = 0;
            int i;
            // Trace for 3723004 ms: hours 1 leaving 123004, minutes 2 leaving 3004, seconds 3
            // leaving 4, giving 01, 02, 03, 004 with padding and format index 3.
            for (i = divisorIdx; i >= 0; i--) {
                timeRem = timeSeg % _timeDivisors[i];
                timeSeg /= _timeDivisors[i];
                digits[divisorIdx - i] = ((timeSeg < 10 && padDigitsWithZeros) ? "0" : "") + timeSeg;
                if (i == 0) {
                    // Milliseconds are always three digits, e.g. 4 becomes 004, whatever the
                    // padding flag.
                    if (timeRem < 10)
                        digits[divisorIdx + 1] = "00" + timeRem;
                    else if (timeRem < 100)
                        digits[divisorIdx + 1] = "0" + timeRem;
                    else
                        digits[divisorIdx + 1] = "" + timeRem;
                } else
                    timeSeg = timeRem;
            }
        } else {
            // No unit exceeded, so the whole value is the milliseconds field, e.g. 7 becomes 007.
            if (timeInMillis < 10)
                digits[0] = "00" + timeInMillis;
            else if (timeInMillis < 100)
                digits[0] = "0" + timeInMillis;
            else
                digits[0] = "" + timeInMillis;
        }

        // The format key matches the digit count, so each placeholder in the resource format has a
        // value.
        String fmt = RB.getStringResource(formatSelector[divisorIdx + 1]);
        String value = MessageFormat.format(fmt, digits);
        sb.append(value);
    }

    /**
     * Going through Double.toString rounds the decimal text shown for the double, so 2.675 becomes
     * 2.68; HALF_UP rounds halves away from zero.
     */
    public static BigDecimal round(double d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
        return bd;
    }    
    
    /**
     * Half values round away from zero, e.g. 2.5 gives 3 and -2.5 gives -3.
     */
    public static long roundToLong(double d) {
        BigDecimal rd = round(d, 0);
        long longVal = rd.longValue();
        return longVal;
    }    
    
    public static String formatDateTime(Date value) {
        return formatDateTime(value, Locale.getDefault());
    }

    /**
     * Null gives an empty string; otherwise short date and short time styles for the locale.
     */
    public static String formatDateTime(Date value, Locale locale) {
        String rval = "";
        if (value != null) {
            DateFormat format;
            format = getDateTimeFormat(locale);
            rval = format.format(value);
        }

        return rval;
    }

    public static DateFormat getDateTimeFormat(Locale locale) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
    }	   
    
    
    public static void generateErrorBracket(MfgCommonsLogger logger, String resKey) {
        generateErrorBracket(logger, resKey, null);
    }

    /**
     * When args is null the label is logged as is, without MessageFormat handling quotes or
     * braces; a null label then fails on length.
     */
    public static void generateErrorBracket(MfgCommonsLogger logger, String messageLabel, Object[] args) {
        String comment = null;
        if (args == null) {
            comment = messageLabel;
        } else {
            comment = MessageFormat.format(messageLabel, args);
        }
        // The asterisk line has the same length as the message, framing it above and below in the
        // error log.
        int count = comment.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= count; i++)
            sb.append("*");
        String bracket = sb.toString();
        logger.error(bracket);
        logger.error(comment);
        logger.error(bracket);
    }
    
    /**
     * Returns the URL of the indicated relative page, prefixed with the webapp context path.
     */
    
    public static String computeURL(HttpServletRequest request, String relativeURL) {
        // Plain concatenation with no separator added, e.g. context /dc and /home.jsp give
        // /dc/home.jsp.
        return request.getContextPath() + relativeURL;
    }

	/**
    * Returns the URi to a page given request context and a uri
	*
	*/

	public static String computeURL(PageContext context, String relativeURL) {
		return computeURL((HttpServletRequest)context.getRequest(), relativeURL);
	}    
	
    /**
     * Computes the full URL (scheme, server, port, webapp context and relative name) to the indicated relative page in the webapp.
     */
    
    public static String computeFullURL(HttpServletRequest request, String relativeURL) {
        return new StringBuffer().append(request.getScheme()).append("://").append(request.getServerName()).append(":").append(request.getServerPort()).append(computeURL(request, relativeURL)).toString();
    }    
    
    /**
     * Each character of delimiter is a separator, as with StringTokenizer; a non-numeric token
     * throws NumberFormatException.
     */
    public static int[] extractNumbersFromDelimitedList(String values, String delimiter) {
        // the result array is sized by the number of delimiter characters in the list
        int colonCount = 0;
        for(int i = 0; i < values.length(); i++) {
            if(delimiter.indexOf(values.charAt(i)) >= 0) {
                colonCount++;
            }
        }
        // Adjacent or trailing delimiters give no token but still count, so unused slots stay
        // zero, e.g. "5:10::2" gives 5, 10, 2, 0.
        int[] slowJobCounts = new int[colonCount+1];
        StringTokenizer tokens = new StringTokenizer(values, delimiter);
        int countIdx = 0;
        while (tokens.hasMoreTokens()) {
            String count = tokens.nextToken();
            slowJobCounts[countIdx++] = Integer.parseInt(count);
        }
        return slowJobCounts;
    }
    
    /**
     * A limit of zero or less disables truncation; a longer name has its first truncatedNameMax
     * characters placed into the truncation format.
     */
    public static String truncateCommandName(String commandName, int truncatedNameMax) {
        String truncatedCommandName = commandName;
        
        if(truncatedNameMax > 0) {
            if(truncatedCommandName.length() > truncatedNameMax) {
                truncatedCommandName = MessageFormat.format(truncatedCommandNameFormat, truncatedCommandName.substring(0, truncatedNameMax));
            }
        }
        return truncatedCommandName;
    }    
    
    /**
     * Manual check that prints a sample name truncated to ten characters.
     */
    public static void main(String[] args) {
        System.out.println("Short: " + truncateCommandName("This is a long one let's see what happens", 10));
    }
}
