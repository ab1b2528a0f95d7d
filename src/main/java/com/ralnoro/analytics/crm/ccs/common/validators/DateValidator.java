package com.ralnoro.analytics.crm.ccs.common.validators;

import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Calendar;

/**
 * This type contains the methods to validate and convert date/time values
 */
public class DateValidator {
	private String message;

	/**
	 * Returns the message, if there was any error during the validation of the date.
	 * 
	 * @return A detailed error message, if there was any error during the validation of the date;
	 *             <B>null</B> otherwise.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * This validates date
	 * 
	 * @param dateTime
	 *            a date
	 * 
	 * @return <B>true</B> if the data is valid; <B>false</B> otherwise.
	 */
	public boolean validate(Object dateTime) {
		boolean retValue = true;
		message = null;

		// Calendar, Long and Double pass as they are; a String passes only if it parses as a long
		// or else a double, and any other type fails.
		if (!(dateTime instanceof Calendar || dateTime instanceof Long || dateTime instanceof Double)) {
			if (dateTime instanceof String) {
				try {
					Long.parseLong((String) dateTime);
				} catch (NumberFormatException nfe) {
					try {
						Double.parseDouble((String) dateTime);
					} catch (NumberFormatException nfe2) {
						retValue = false;
						message = ErrorCode.getErrorMessage("invaliddata", new String[] { "dateTime",
						        dateTime.toString(), "Calendar/long/double" });
					}
				}
			} else {
				retValue = false;
				message = ErrorCode.getErrorMessage("invaliddata", new String[] { "dateTime", String.valueOf(dateTime),
				        "Calendar/long/double" });
			}
		}

		return retValue;
	}

	/**
	 * This returns SAS datetime value for a given time in milliseconds.
	 * 
	 * @param dateTime
	 *            a date
	 * 
	 * @return String a string as SAS datetime
	 */
	public static String getDateString(Object dateTime) {
		Object toReturn = dateTime;
		// Calendar is turned into epoch milliseconds here so that the Long branch below converts
		// it too.
		if (toReturn instanceof Calendar) {
			toReturn = ((Calendar) toReturn).getTimeInMillis();
		}
		// Only whole-number strings are converted; "123.5" fails to parse and is returned
		// unchanged.
		if (toReturn instanceof String) {
			try {
				toReturn = Long.parseLong((String) toReturn);
			} catch (NumberFormatException nfe) {
				// not a long value; the string is returned as it is
			}
		}
		// Double values are never converted and come back through their own toString, so 1.0E12 is
		// returned as "1.0E12".
		if (toReturn instanceof Long) {	
			toReturn = SASDateTimeFormat.javaDateToSASDateTime((Long)toReturn);
		}
		return toReturn.toString();
	}
}
