package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import java.util.Date;

/**
 * An interface for where the date chooser can be delegated to.
 */
public interface CalendarChoosable {

	/**
	 * Returns selected date.
	 *
	 * @return A selected date.
	 */
	public java.util.Date[] select();

	/**
	 * Returns selected date.
	 *
	 * @return selected date.
	 */
	public java.util.Date[] select(java.util.Date date);

	/**
	 * sets the start data of a range
	 *
	 * @param date
	 */
	public void setStartDate(java.util.Date date);

	/**
	 * sets the end date of a range
	 *
	 * @param date
	 */
	public void setEndDate(java.util.Date date);
} // End. CalendarChoosable
