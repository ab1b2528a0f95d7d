/*
 * Static factory for calendar models that returns null for every input.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

public class CalendarModelFactory {

	public static CalendarModel createCalendarModel(String intervalType,
													int multiplier,
													int shift) {

		return null;
	}
}
