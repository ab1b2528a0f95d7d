package com.ralnoro.analytics.risk.erm.databeans;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date/text conversion using one fixed pattern.
 */
public class DBUtil {
	
	/** The internally used format string for most database work. */	
	private static final String DATE_FORMAT_STRING = "ddMMMyyyy:kk:mm:ss";
	/** The default most used date format for most database work. */
	private static final DateFormat theDateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);

	/** Convert the Java Date to a String using the order of day, month (as short text) and year.
	 * @param aDate java.util.Date to be converted to String format.
	 * @return String representation of aDate, or an empty String if aDate is null.
	 */
	public static String dateToString(Date aDate) {

		if (aDate == null) {
			return "";
		}
		// The formatter is built without a Locale, so the month text follows the JVM default
		// locale. "kk" gives hours 1–24, so midnight prints as 24.
		synchronized (theDateFormat) {
			return theDateFormat.format(aDate);
		}
	}
	
	/** Convert the String to java.sql.Date using the order of day, month (as short text) and year.
	 * @param aString String to be converted to date
	 * @return java.sql.Date from the String format, or null if aString is null or blank.
	 * @throws ParseException 
	 */
	public static java.sql.Date stringToDate(String aString) throws ParseException {

		// Surrounding whitespace is trimmed before parsing. Text that does not match the pattern
		// throws ParseException.
		if (aString == null || aString.trim().equals("")) {
			return null;
		}
		Date date;
		synchronized (theDateFormat) {
			date = theDateFormat.parse(aString.trim());
		}
		// The full millisecond value is kept, including the time of day.
		return new java.sql.Date(date.getTime());
	}
	
	/**
	 * Return the String representing the date input format; the locale is not used
	 * @return String
	 */
	public static String getDateFormatString(Locale aLoc) {
      // aLoc is ignored, so every locale gets the same pattern.
      return DATE_FORMAT_STRING;
	}
}
