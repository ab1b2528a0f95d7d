package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Base class for intervals involving the DAY step.
 * In particular, method for returning the day values for a particular month.
 */
public abstract class AbstractDayInterval extends AbstractBoundedTimeInterval {

	protected Date precedingIntervalDate;
	protected TimeElement[] timeElements;

	public AbstractDayInterval(IntervalPeriodCalculator calculator,
							   Date date,
							   int multiplier,
							   int shift) {
		super(calculator, date, multiplier, shift);
	}

	/**
	 * Builds a whole-week grid for the month, with Sunday as weekday 1. For January 2004 (31 days,
	 * starting Thursday, weekday 5), the grid has 31+4=35 cells: cells 0-3 hold 28-31 of December,
	 * and cells 4-34 hold 1-31.
	 */
	protected int[] getDayValuesForMonth() {
		Calendar calendar = GMTCalendar.getInstance();
		calendar.setTime(getDate());
		int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
		calendar.set(Calendar.DATE,1);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		int i;
		// Rounds up to whole weeks. A 30-day month starting Saturday gives 36 cells, padded to 42.
		int totalDays = daysInMonth+weekday-1;
		if (totalDays%7 != 0)
			totalDays += 7-(totalDays%7);
		int[] days = new int[totalDays];
		for (i=0; i<daysInMonth; i++)
			days[i+weekday-1] = i+1;
		// The date is already the 1st, so stepping back a month cannot clamp the day. This gives
		// last month's length for the leading cells.
		calendar.add(Calendar.MONTH,-1);
		int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
		int j;
		// Fill leading spaces with last month values
		for (i=weekday-1-1, j=lastDayOfMonth; i>=0; i--,j--)
			days[i] = j;
		// Fill trailing spaces with values belonging to next month
		for (i=daysInMonth+weekday-1,j=1; i<days.length; i++,j++)
			days[i] = j;
		return days;
	}

	// Returns the days of this month that start an interval period
	protected int[] getValidDates(String interval,
								  String weekendDays) {
		Calendar calendar = GMTCalendar.getInstance();
		calendar.setTime(getDate());
		calendar.set(Calendar.DATE,1);
		calendar.set(Calendar.HOUR_OF_DAY,calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE,calendar.getActualMinimum(Calendar.MINUTE));
		calendar.set(Calendar.SECOND,calendar.getActualMinimum(Calendar.SECOND));
		Date startDate = calendar.getTime();
		// The end is the last day of the month at the start of that day, since the time fields
		// were already reset above.
		calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
		Date[] validDateValues = null;
		if (weekendDays == null) {
			validDateValues =
					getIntervalPeriodCalc().getTimeIntervalPeriods(
							interval,
							getMultiplier(),
							getShift(),
							startDate,
							calendar.getTime()
					);
		} else {
			validDateValues =
					getIntervalPeriodCalc().getWeekDayIntervalPeriods(
							getMultiplier(),
							getShift(),
							startDate,
							calendar.getTime(),
							weekendDays
					);
		}
		// The calendar still holds the month's last day here, so this is the displayed month.
		int validMonth = calendar.get(Calendar.MONTH);
		int i;
		for (i=0; i<validDateValues.length; i++) {
			calendar.setTime(validDateValues[i]);
			if (calendar.get(Calendar.MONTH) == validMonth)
				break;
		}
		// Periods that start before this month are skipped. Only the first of them is kept as the
		// preceding date; null if there are none.
		precedingIntervalDate = (i>0 ? validDateValues[0] : null);
		int[] validDays = new int[validDateValues.length-i];
		int j=0;
		for (; i<validDateValues.length; i++,j++) {
			calendar.setTime(validDateValues[i]);
			validDays[j] = calendar.get(Calendar.DATE);
		}
		return validDays;
	}

	/* This is the method that should be used to get the time elements
	 * for the DAY and WEEKDAYS intervals.
	 * An array of TimeElement objects are returned by examining the array
	 * of day values returned from getDayValuesForMonth, against the valid
	 * dates for the interval type returned by getValidDates.
	 * The result is cached, so repeated calls return the same TimeElement[].
	 * Usage:
	 * DayInterval interval = new DayInterval(calculator,date,multiplier,shift);
	 * TimeElement[] telems = interval.getTimeElements();
	 * HOWEVER: the DayInterval object must then be replaced by a new one
	 * to handle a change in date.
	 */
	protected TimeElement[] constructTimeElements(String interval,
							   					  String weekendDays) {
		if (timeElements != null) // it has already been constructed
			return timeElements;
		int[] dayValues = getDayValuesForMonth();
		timeElements = new TimeElement[dayValues.length];
		int[] dates = getValidDates(interval,weekendDays);
		int j=0; // tracks dates array entries
		boolean validMonth = false;
		for (int i=0; i<dayValues.length; i++) {
			// Each 1 is a month boundary. The first 1 enters this month, unless it is cell 0, and
			// the next 1 starts the trailing cells.
			if (dayValues[i] == 1) {
				if (i == 0) // month starts on the first cell
					validMonth = true;
				else
					validMonth = !validMonth;
			}
			if (validMonth) {
				// Valid days are matched in order and j moves only on a match, so the calculator's
				// dates must be ascending.
				if (j<dates.length && dayValues[i] == dates[j]) {
					timeElements[i] = new TimeElement(dayValues[i],true,true);
					j++;
				}
				else
					timeElements[i] = new TimeElement(dayValues[i],true,false);
			}
			else
				timeElements[i] = new TimeElement(dayValues[i],false,false);
		}
		return timeElements;
	}

	public Date getPrecedingIntervalDate() { return precedingIntervalDate; }

}
