package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConstShared;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Provide utility methods for converting Text to/from other Java types and for formatting Java numbers, currencies, and dates for
 * different country locales.
 *  
 */
public class TextFormatter {
	/** Represents the comma "," */
	public static final String COMMA = ",";

	/** Represents the period "." */
	public static final String DOT = ".";

	/** Represents the space */
	public static final String SPACE = " ";

	/** Represents a NULL */
	public static final String NULL = "NULL";

	/**
	 * creates a text string from a collection, separated using a desired delimiter
	 * @param c the set, list, etc. of values to create a text string from
	 * @param delim the desired delimiter
	 * @return the text string created from the collection
	 */
	public static String createDelineatedListStringFromCollection(Collection c, String delim) {
		StringBuffer sb = new StringBuffer();
		Iterator itr = c.iterator();
		for (int i = 0; itr.hasNext(); i++) {
			// The delimiter goes only between elements. For example, [a, b, c] with "," gives
			// "a,b,c", with no leading or trailing delimiter.
			if (i > 0) {
				sb.append(delim);
			}
			// Each element is trimmed after toString, so a null element throws
			// NullPointerException. An empty collection gives "".
			sb.append(itr.next().toString().trim());
		}
		return sb.toString();
	}

	/**
	 * Creates a text string from a array, separated using a desired delimiter
	 * @param array the array of objects to create the text string from
	 * @param delim the desired delimiter
	 * @return the text string created from the array
	 */
	public static String createDelineatedListStringFromArray(Object[] array, String delim) {
		// A null array throws NullPointerException.
		return createDelineatedListStringFromCollection(Arrays.asList(array), delim);
	}

	/**
	 * Creates a list from a text string containing a set of delimited terms.
	 * @param s the text string
	 * @param delim the desired delimiter
	 * @return the list created from the delineated string
	 */
	public static List createListFromDelineatedListString(String s, String delim) {
		// StringTokenizer treats every character of delim as a separate delimiter and never yields
		// empty tokens. For example, "a,,b" with "," gives [a, b]. A token of only spaces becomes
		// "" after trimming.
		StringTokenizer st = new StringTokenizer(s, delim, false);
		int nStrings = st.countTokens();
		ArrayList list = new ArrayList(nStrings);
		for (int i = 0; i < nStrings; i++) {
			String token = st.nextToken();
			if (token != null) {
				list.add(token.trim());
			} else {
				list.add(NULL);
			}
		}
		return list;
	}

	// date formatting

	/**
	 * Returns a DateFormat instance for formatting the date in SHORT style representing the default country locale.
	 * @return DateFormat instance
	 */
	public static DateFormat getDateFormat() {
		return getDateFormat(Locale.getDefault());
	}

	/**
	 * Returns a DateFormat instance for formatting the date in SHORT style representing the desired country locale.
	 * @param locale the local the format represents
	 * @return DateFormat instance
	 */
	public static DateFormat getDateFormat(Locale locale) {
		// Each call returns a new format instance, so a caller may change its settings without
		// affecting others. These formats are not thread-safe, so one instance should not be
		// shared between threads.
		return DateFormat.getDateInstance(DateFormat.SHORT, locale);
	}

	/**
	 * Returns a DateFormat instance for formatting the date and time in SHORT style representing the default country locale.
	 * @return DateFormat instance
	 */
	public static DateFormat getDateTimeFormat() {
		return getDateTimeFormat(Locale.getDefault());
	}

	/**
	 * Returns a DateFormat instance for formatting the date and time in SHORT style representing the desired country locale.
	 * @param locale the local the format represents
	 * @return DateFormat instance
	 */
	public static DateFormat getDateTimeFormat(Locale locale) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
	}

	// currency formatting

	/**
	 * Returns a NumberFormat instance for formatting numbers as currency representing the desired country locale.
	 * @param locale the local the format represents
	 * @return NumberFormat instance
	 */
	public static NumberFormat getCurrencyFormat(Locale locale) {
		return NumberFormat.getCurrencyInstance(locale);
	}

	/**
	 * Returns a NumberFormat instance for formatting numbers as currency representing the default country locale.
	 * @return NumberFormat instance
	 */
	public static NumberFormat getCurrencyFormat() {
		return getCurrencyFormat(Locale.getDefault());
	}

	// number formatting

	/**
	 * Returns a NumberFormat instance for formatting numbers representing the default country locale.
	 * @return NumberFormat instance
	 */
	public static NumberFormat getNumberFormat() {
		return getNumberFormat(Locale.getDefault());
	}

	/**
	 * Returns a NumberFormat instance for formatting numbers representing the desired country locale.
	 * @param locale the local the format represents
	 * @return NumberFormat instance
	 */
	public static NumberFormat getNumberFormat(Locale locale) {
		// Each call returns a new instance, which is why callers here can set fraction digits or
		// grouping on it directly.
		return NumberFormat.getNumberInstance(locale);
	}

	/**
	 * Returns a NumberFormat instance for formatting integers representing the desired country locale.
	 * @param locale the local the format represents
	 * @return NumberFormat instance
	 */
	public static NumberFormat getIntegerFormat(Locale locale) {
		return NumberFormat.getIntegerInstance(locale);
	}

	/**
	 * Given a BigDecimal, formats it as an integer without grouping separators for the given locale and converts the resulting text to
	 * an Integer.
	 * 
	 * @param decimal BigDecimal pass in the BigDecimal that needs to be converted to an Integer
	 * @param locale Locale pass in the locale for the text
	 * @return Integer return the converted BigDecimal as an Integer
	 */
	public static Integer toInteger(BigDecimal decimal, Locale locale) {
		NumberFormat formatter = getIntegerFormat(locale);
		// Grouping must be off because the Integer constructor rejects separators: "1,234" would
		// throw where "1234" parses.
		formatter.setGroupingUsed(false);
		String fValue = formatter.format(decimal.doubleValue());
		// The integer format rounds half-even and drops grouping, so 2.5 gives "2", 3.5 gives "4"
		// and 1234.7 gives "1235". Values outside the int range still format, and the Integer
		// constructor then throws NumberFormatException.
		Integer result = new Integer(fValue); // throws number format exception if too large
		return result;
	}

	// format date method shortcuts

	/**
	 * Format the date using a SHORT style date format representing the default country locale.
	 * @param value the date to format
	 * @return the date formatted as text
	 */
	public static String formatDate(Date value) {
		return formatDate(value, Locale.getDefault());
	}

	/**
	 * Format the date using a SHORT style date format representing the desired country locale.
	 * @param value the date to format
	 * @param locale the local the format represents
	 * @return the date formatted as text
	 */
	public static String formatDate(Date value, Locale locale) {
		// A null date gives an empty string rather than an exception.
		String rval = "";
		if (value != null) {
			DateFormat format = getDateFormat(locale);
			rval = format.format(value);
		}
		return rval;
	}

	// format date and time method shortcuts

	/**
	 * Format the date and time using a SHORT style date and time format representing the default country locale.
	 * @param value the date to format
	 * @return the date and time formatted as text
	 */
	public static String formatDateTime(Date value) {
		return formatDateTime(value, Locale.getDefault());
	}

	/**
	 * Format the date and time using a SHORT style date and time format representing the desired country locale.
	 * @param value the date to format
	 * @param locale the local the format represents
	 * @return the date and time formatted as text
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
	 * Format the date and time and timezone using a SHORT style date and LONG style time (which includes the timezone) format representing the default country locale.
	 * @param value the date to format
	 * @return the date and time formatted as text
	 */
	public static String formatDateTimeTimeZone(Date value) {
		return formatDateTimeTimeZone(value, Locale.getDefault());
	}

	/**
	 * Format the date and time and timezone using a SHORT style date and LONG style time (which includes the timezone) format representing the desired country locale.
	 * @param value the date to format
	 * @param locale the local the format represents
	 * @return the date and time formatted as text
	 */
	public static String formatDateTimeTimeZone(Date value, Locale locale) {
		String rval = "";
		if (value != null) {
			// The LONG time style includes the time zone name, taken from the JVM default time
			// zone.
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, locale);
			rval = format.format(value);
		}
		return rval;
	}
	
	/**
	 * Format the timestamp using a SHORT style date and time format representing the default country locale.
	 * @param value the date to format
	 * @return the date and time formatted as text
	 */
	public static String formatTimestamp(Date value) {
		return formatTimestamp(value, Locale.getDefault());
	}

	/**
	 * Format the timestamp using a SHORT style date and time format representing the desired country locale.
	 * @param value the date to format
	 * @param locale the local the format represents
	 * @return the date and time formatted as text
	 */
	public static String formatTimestamp(Date value, Locale locale) {
		String rval = "";
		if (value != null) {
			DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
			rval = format.format(value);
		}
		return rval;
	}

	// format the currency method shortcuts

	/**
	 * Format the long integer using a currency style format representing the default country locale
	 * @param value the long integer
	 * @return the currency formatted as text
	 */
	public static String formatCurrency(long value) {
		return formatCurrency(value, Locale.getDefault());
	}

	/**
	 * Format the long integer using a currency style format representing the desired country locale
	 * @param value the long integer
	 * @param locale the local the format represents
	 * @return the currency formatted as text
	 */
	public static String formatCurrency(long value, Locale locale) {
		// The long is formatted as whole currency units with the locale's symbol and fraction
		// digits; no conversion is done. For example, 5 gives "$5.00" in a US locale.
		return getCurrencyFormat(locale).format(value);
	}

	/**
	 * Format the double floating point number using a currency style format representing the desired country locale
	 * @param value the double floating point number
	 * @param locale the local the format represents
	 * @return the currency formatted as text
	 */
	public static String formatCurrency(double value, Locale locale) {
		return getCurrencyFormat(locale).format(value);
	}

	/**
	 * Format the double floating point number using a currency style format representing the default country locale
	 * @param value the double floating point number
	 * @return the currency formatted as text
	 */
	public static String formatCurrency(double value) {
		return formatCurrency(value, Locale.getDefault());
	}

	// format the number method shortcuts

	/**
	 * Format the double floating point number using a number style format representing the default country locale.
	 * @param value the double floating point number
	 * @return the number formatted as text
	 */
	public static String formatNumber(double value) {
		return formatNumber(value, Locale.getDefault());
	}

	/**
	 * Format the double floating point number using a number style format representing the desired country locale.
	 * @param value the double floating point number
	 * @param locale the local the format represents
	 * @return the number formatted as text
	 */
	public static String formatNumber(double value, Locale locale) {
		return getNumberFormat(locale).format(value);
	}

	/**
	 * Format the long integer value using a number style format representing the default country locale.
	 * @param value the long integer
	 * @return the number formatted as text
	 */
	public static String formatNumber(long value) {
		return formatNumber(value, Locale.getDefault());
	}

	/**
	 * Format the long integer value using a number style format representing the desired country locale.
	 * @param value the long integer
	 * @param locale the local the format represents
	 * @return the number formatted as text
	 */
	public static String formatNumber(long value, Locale locale) {
		return getNumberFormat(locale).format(value);
	}

	/**
	 * Format the integer value using a number style format representing the default country locale.
	 * @param value the integer
	 * @return the number formatted as text
	 */
	public static String formatNumber(int value) {
		return formatNumber(value, Locale.getDefault());
	}

	/**
	 * Format the integer value using a number style format representing the desired country locale.
	 * @param value the integer
	 * @param locale the local the format represents
	 * @return the number formatted as text
	 */
	public static String formatNumber(int value, Locale locale) {
		return getNumberFormat(locale).format(value);
	}

	/**
	 * Format the number value using a number style format representing the default country locale.
	 * @param value the number
	 * @return the number formatted as text, or an empty string if the value is null
	 */
	public static String formatNumber(Number value) {
		return formatNumber(value, Locale.getDefault());
	}

	/**
	 * Format the number value using a number style format representing the desired country locale.
	 * @param value the number
	 * @param locale the local the format represents
	 * @return the number formatted as text, or an empty string if the value is null
	 */
	public static String formatNumber(Number value, Locale locale) {
		// A null number gives an empty string, which matches the other null-tolerant format
		// methods.
		String rval = "";
		if (value != null) {
			rval = getNumberFormat(locale).format(value);
		}
		return rval;
	}

	public static String formatNumber(Number value, int minFractionDigits, int maxFractionDigits) {
		return formatNumber(value, minFractionDigits, maxFractionDigits, Locale.getDefault());
	}

	public static String formatNumber(Number value, int minFractionDigits, int maxFractionDigits, Locale locale) {
		// A null number gives an empty string before the formatter is built.
		String rval = "";
		if (value != null) {
			NumberFormat formatter = getNumberFormat(locale);
			// Minimum is set before maximum, so if min exceeds max the maximum wins. With min 3
			// and max 2, both end up 2 and 1.23456 formats as "1.23" in a US locale.
			formatter.setMinimumFractionDigits(minFractionDigits);
			formatter.setMaximumFractionDigits(maxFractionDigits);
			rval = formatter.format(value);
		}
		return rval;
	}

	// helper method

	/**
	 * Using the default locale, a String based on a object is returned based on the type of the object, such as a Number or a Date, etc.
	 * @param value the Object
	 * @return the formatted String representation of the object.
	 */
	public static String formatObject(Object value) {
		return formatObject(value, Locale.getDefault());
	}

	/**
	 * Using the given Locale, a String based on a object is returned based on the type of the object, such as a Number or a Date, etc.
	 * @param value the Object
	 * @param locale the Locale
	 * @return the formatted String representation of the object.
	 */
	public static String formatObject(Object value, Locale locale) {
		String rval;
		// Numbers use the default number format, which keeps at most three fraction digits. For
		// example, 1.23456 gives "1.235" in a US locale.
		if (value instanceof Number) {
			rval = formatNumber((Number) value, locale);
		} else if (value instanceof Date) {
			rval = formatDate((Date) value, locale);
		} else if (value instanceof Boolean) {
			// Booleans map to the shared yes/no values rather than "true" or "false", so output
			// matches what the rest of the application compares against.
			rval = ((Boolean) value).booleanValue() ? ConstShared.YES_VALUE : ConstShared.NO_VALUE;
		} else if (value != null) {
			rval = value.toString();
		} else {
			rval = "";
		}
		return rval;
	}

	// parse methods

	/**
	 * Parse a String using the default country locale date format representation and return a Date
	 * @param value the String representing a date
	 * @return the Date
	 * @throws ParseException typically occurs if the String value is not in the expected format
	 */
	public static Date parseDate(String value) throws ParseException {
		// DateFormat is lenient by default, so out-of-range fields roll over instead of failing,
		// and trailing text after a valid date is ignored. A null value throws
		// NullPointerException.
		return getDateFormat().parse(value.trim());
	}

	/**
	 * Parse a String using the default country locale number format representation and return a Number
	 * @param value the String representing a number
	 * @return the Number
	 * @throws ParseException typically occurs if the String value is not in the expected format
	 */
	public static Number parseNumber(String value) throws ParseException {
		// parse reads only the leading part of the text, so "12abc" gives 12 and only text with no
		// leading number throws. The result is a Long when the value is integral and a Double
		// otherwise. A null value throws NullPointerException.
		return getNumberFormat().parse(value.trim());
	}

	/**
	 * Parse a String using the default country locale number format representation and return a Double
	 * @param value the String representing a number
	 * @return the Double
	 * @throws ParseException typically occurs if the String value is not in the expected format
	 */
	public static Double parseDouble(String value) throws ParseException {
		return new Double(parseNumber(value.trim()).doubleValue());
	}

	/**
	 * Parse a String using the default country locale number format representation and return an Integer
	 * @param value the String representing a number
	 * @return the Integer
	 * @throws ParseException typically occurs if the String value is not in the expected format
	 */
	public static Integer parseInteger(String value) throws ParseException {
		// intValue truncates toward zero and wraps silently: "3.9" gives 3, and values beyond the
		// int range come back as a different number without a ParseException.
		return new Integer(parseNumber(value.trim()).intValue());
	}

	/**
	 * Parse a String using the default country locale number format representation and return a Long
	 * @param value the String representing a number
	 * @return the Long
	 * @throws ParseException typically occurs if the String value is not in the expected format
	 */
	public static Long parseLong(String value) throws ParseException {
		// A parsed fraction is truncated, so "7.8" gives 7.
		return new Long(parseNumber(value.trim()).longValue());
	}

	/**
	 * Attempt to parse a date, returning null if the date cannot be parsed successfully
	 * 
	 * @param value the String representing a date
	 * @return the Date or null if the String cannot be parsed successfully
	 */
	public static Date transformDate(String value) {
		Date rval = null;
		// Null or blank input returns null without attempting a parse. Only ParseException is
		// caught, so any other exception from parsing still propagates.
		if (value != null && value.trim().length() > 0) {
			try {
				rval = parseDate(value);
			} catch (ParseException e) {
				rval = null;
			}
		}
		return rval;
	}

	/**
	 * Attempt to parse a double, returning null if the double cannot be parsed successfully
	 * 
	 * @param value the String representing a double
	 * @return the Double or null if the String cannot be parsed successfully
	 */
	public static Double transformDouble(String value) {
		Double rval = null;
		if (value != null && value.trim().length() > 0) {
			try {
				rval = parseDouble(value);
			} catch (ParseException e) {
				rval = null;
			}
		}
		return rval;
	}

	/**
	 * Attempt to parse a integer, returning null if the integer cannot be parsed successfully
	 * 
	 * @param value the String representing a integer
	 * @return the Integer or null if the String cannot be parsed successfully
	 */
	public static Integer transformInteger(String value) {
		Integer rval = null;
		if (value != null && value.trim().length() > 0) {
			try {
				rval = parseInteger(value);
			} catch (ParseException e) {
				rval = null;
			}
		}
		return rval;
	}

	/**
	 * Attempt to parse a long, returning null if the long cannot be parsed successfully
	 * 
	 * @param value the String representing a long
	 * @return the Long or null if the String cannot be parsed successfully
	 */
	public static Long transformLong(String value) {
		Long rval = null;
		if (value != null && value.trim().length() > 0) {
			try {
				rval = parseLong(value);
			} catch (ParseException e) {
				rval = null;
			}
		}
		return rval;
	}

	/**
	 * Returns true if the date is null, is an empty string, or is successfully parsed.
	 * @param value string representing a date
	 * @return true if the date is null, is an empty string, or is successfully parsed; otherwise false.
	 */
	public static boolean isValidDate(String value) {
		boolean rval = true;
		// Any value AppUtilShared.isEmpty accepts counts as valid, so callers must check for
		// required input separately.
		if (!AppUtilShared.isEmpty(value)) {
			try {
				parseDate(value);
			} catch (ParseException pe) {
				rval = false;
			}
		}
		return rval;
	}

	/**
	 * Returns true if the number is null, is an empty string, or is successfully parsed.
	 * @param value string representing a number
	 * @return true if the number is null, is an empty string, or is successfully parsed; otherwise false.
	 */
	public static boolean isValidNumber(String value) {
		boolean rval = true;
		if (!AppUtilShared.isEmpty(value)) {
			try {
				parseNumber(value);
			} catch (ParseException pe) {
				rval = false;
			}
		}
		return rval;
	}

	/**
	 * Trims the listStr, splits it on the delim and returns the string array; trailing empty elements are dropped and a blank listStr
	 * gives an empty array
	 * @param listStr the string to split
	 * @param delim the delimiter to use to split the string
	 * @return the string array
	 */
	public static String[] splitAndTrim(String listStr, String delim) {
		// The delimiter is a regular expression, so "." or "|" must be escaped. Only the whole
		// string is trimmed, not each element: "a, b" split on "," gives "a" and " b". A null
		// listStr throws NullPointerException.
		String[] subStrings = listStr.trim().split(delim);
		// Splitting an empty string yields one empty element rather than none, so it is replaced
		// to keep the blank-input result an empty array.
		if (subStrings.length == 1 && subStrings[0].length() == 0) {
			subStrings = new String[0];
		}
		return subStrings;
	}

}
