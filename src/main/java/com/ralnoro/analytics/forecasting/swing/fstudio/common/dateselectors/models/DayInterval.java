/*
 * Builds the cached month grid of day elements for the DAY interval through AbstractDayInterval,
 * passing no weekend days.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Calendar;
import java.util.Date;

public class DayInterval extends AbstractDayInterval {

	public DayInterval(IntervalPeriodCalculator calculator,
					   Date date,
					   int multiplier,
					   int shift) {
		super(calculator, date, multiplier, shift);
	}

	public TimeElement[] getTimeElements() {
		// A null weekendDays makes the valid-date lookup use getTimeIntervalPeriods rather than
		// the weekday lookup.
		return constructTimeElements(INTERVAL_NAMES[DateInterval.DAY], null);
	}

	// testing method
	public static void main(String[] args) {
		// Prints January 2004 in rows of seven. The month starts on a Thursday, so four leading
		// cells hold December 28 to 31, and its 35 cells need no trailing fill.
		Calendar cal = GMTCalendar.getInstance();
		cal.setTime(new Date());
		cal.set(Calendar.YEAR,2004);
		cal.set(Calendar.MONTH, 0);
		DayInterval day = new DayInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
		int[] days = day.getDayValuesForMonth();
		for (int i=0; i<days.length; i++) {
			if (i%7 == 0)
				System.out.println();
			System.out.print(days[i]+"\t");
		}
	}

	public int getType() {
		return DAY;
	}
}
