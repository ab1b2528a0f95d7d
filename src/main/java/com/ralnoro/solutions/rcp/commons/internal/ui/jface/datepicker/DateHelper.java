package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import java.util.Calendar;

/**
 * Whole-day helpers of the date picker: dates are compared by day, with the time of day dropped.
 */
public final class DateHelper {

	private DateHelper() {
	}

	/** Sets the time of day of the calendar to midnight. */
	public static void convertToDateOnly(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/** Negative, zero or positive as the first day is before, the same as or after the second. */
	public static int compareDates(Calendar first, Calendar second) {
		int rc = first.get(Calendar.YEAR) - second.get(Calendar.YEAR);
		if (rc == 0) {
			rc = first.get(Calendar.DAY_OF_YEAR) - second.get(Calendar.DAY_OF_YEAR);
		}
		return rc;
	}

	/** True when the two calendars fall on the same day. */
	public static boolean isSameDay(Calendar first, Calendar second) {
		return compareDates(first, second) == 0;
	}
}
