package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

/**
 * Interface for the model used for the calendar date selection panel
 */
public interface CalendarModel {

	public DateInterval[] getDateIntervals(); // with multiplier and shift

	/**
	 * DefaultCalendarModel returns null here.
	 */
	public String[] getAvailableHolidays();

}
