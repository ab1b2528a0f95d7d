/*
 * Turns the hour periods the calculator finds within the given date's day, in GMT, into time
 * elements keyed by their millisecond time, with both flags set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Calendar;
import java.util.Date;

public class HourInterval extends AbstractBoundedTimeInterval {

	// array of TimeElement objects
	private TimeElement[] telems;

	public HourInterval(IntervalPeriodCalculator calculator,
						Date date,
						int multiplier,
						int shift) {
    	super(calculator, date, multiplier, shift);
	}

	/**
	 * Defaults the multiplier and the shift to one.
	 */
	public HourInterval(IntervalPeriodCalculator calculator, Date date) {
    	this(calculator, date, 1, 1);
	}

	public TimeElement[] getTimeElements() {

		Calendar calendar = GMTCalendar.getInstance();
		calendar.setTime(getDate());
		// Minutes and seconds are zeroed, so the start is the first hour of the day.
		calendar.set(Calendar.HOUR_OF_DAY,calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		Date startDate = calendar.getTime();
		// The end is the last hour start of the same day, 23:00, so the range spans one day.
		calendar.set(Calendar.HOUR_OF_DAY,calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
		Date endDate = calendar.getTime();
		System.out.println("Start date = "+startDate);
		System.out.println("End date = "+endDate);
		Date[] dates =
			getIntervalPeriodCalc().getBoundedTimeIntervalPeriods(
					 DateInterval.INTERVAL_NAMES[DateInterval.HOUR],
					 getMultiplier(),
					 getShift(),
					 startDate,
					 endDate
			);
		int dateSize = dates.length;
		// Rebuilt on each call, with one element per returned date, in the order the calculator
		// returns them.
		telems = new TimeElement[dateSize];
		for (int i=0; i<dateSize; i++) {
			Date myDate = dates[i];
			calendar.setTime(myDate);
			telems[i] = new TimeElement(calendar.getTimeInMillis(),true,true);
		}
		return telems;
	}

	public int getType() {
		return DateInterval.HOUR;
	}
}
