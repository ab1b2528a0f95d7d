/*
 * Declares the period-date lookups the interval models use: periods between two dates, bounded
 * periods, weekday periods given weekend days, and a count of periods after or before a start
 * date.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

public interface IntervalPeriodCalculator {

	/**
	 * AbstractDayInterval skips any leading results that fall outside the month it asked for.
	 */
	public Date[] getTimeIntervalPeriods(String interval,
												 int multiplier,
												 int shift,
												 Date startDate,
												 Date endDate);

	public Date[] getBoundedTimeIntervalPeriods(String timeIntervalType,
														int multiplier,
														int shift,
														Date startDate,
														Date endDate);

	public Date[] getWeekDayIntervalPeriods(int multiplier,
													int shift,
													Date startDate,
													Date endDate,
													String weekendDays);

	public Date[] getTimeIntervalPeriodsAfter(String interval,
													  int multiplier,
													  int shift,
													  Date startDate,
													  int numValues);

	public Date[] getTimeIntervalPeriodsBefore(String interval,
													   int multiplier,
													   int shift,
													   Date startDate,
													   int numValues);
}
