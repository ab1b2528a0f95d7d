/*
 * Supplies calendars set to the GMT time zone; getInstance returns a plain Calendar, not a
 * GMTCalendar.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GMTCalendar extends GregorianCalendar {

	public static Calendar getInstance() {
		return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	}
}
