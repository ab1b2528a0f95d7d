/*
 * Implements CalendarModel by returning null for both the date intervals and the available
 * holidays.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

/**
 * Default implementation of the CalendarModel interface
 */
public class DefaultCalendarModel implements CalendarModel {

	public DateInterval[] getDateIntervals() {

		return null;
	}

	public String[] getAvailableHolidays() {

		return null;
	}

}
