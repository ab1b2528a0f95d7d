package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.timeseries.interval.DateTime;

import java.util.Date;

/**
 * Paged interval limited by dateBoundary. For a start date the boundary caps rolling down; for an
 * end date it floors rolling up.
 */
public class StartDateEndDateInterval extends OtherInterval {

	private boolean isStartDate;
	private Date dateBoundary;

	/**
	 * Constructor
	 * 
	 * @param currDate -
	 *            The anchor date to construct first page.
	 * @param pageSize -
	 *            The number of elements in a page.
	 * @param multiplier -
	 *            The format multiplier for the date interval.
	 */
	public StartDateEndDateInterval(IntervalPeriodCalculator calculator, String intervalType, Date currDate,
			int multiplier, int shift, int pageSize, boolean isStartDate, Date dateBoundary) {
		super(calculator, intervalType, currDate, multiplier, shift, pageSize);
		this.isStartDate = isStartDate;
		this.dateBoundary = dateBoundary;
		// The first page covers every period from the current date to the boundary; the passed
		// pageSize is kept only when that query yields nothing.
		Date[] mydates = getIntervalPeriodCalculator().getTimeIntervalPeriods(getTimeIntervalType(), getMultiplier(),
				getShift(), getCurrDate(), dateBoundary, DateTime.UNKNOWN);
		if (mydates != null && mydates.length > 0) {
			pageSize = mydates.length;
		}
		// Runs after the fields are set because rollDown returns at once when dateBoundary is
		// null.
		rollDown(pageSize);

	}

	/**
	 * Shift the focus of current dateview to here.
	 * 
	 * @param stepSize -
	 *            The number of dates to be shifted.
	 */
	public void rollUp(int stepSize) {
		// If no boundary is specified, this module cannot do calculations.
		if (dateBoundary == null)
			return;
		// Get all the currently available items.
		Date[] oldDates = getIntervalDates();

		Date[] dates = getIntervalPeriodCalculator().getTimeIntervalPeriodsBefore(getTimeIntervalType(),
				getMultiplier(), getShift(), getCurrDate(), stepSize);
		// For start date rollup just take the dates before as such.
		if (isStartDate) {
			setCurrDate(dates[dates.length - 1]);
			setIntervalDates(dates);
			return;
		}
		// Do the slide - Join the old dates with the new dates till the
		// boundary date is reached.
		int i;
		// Finds the last new date before the boundary. Dates after it are kept, and -1 means every
		// new date is at or past the boundary.
		for (i = dates.length - 1; i > -1; i--)
			if (IntervalPeriodUtil.compare(dates[i], dateBoundary) < 0)
				break;

		// If it is the last element, return.
		if (i == (dates.length - 1))
			return;

		if (i > -1) {
			// If no dates are available - rolling down first, then 
			// rolling up.
			if (oldDates == null) {
				// With no current page, rolling down first creates old dates for the slide to fill
				// from.
				rollDown(stepSize);
				rollUp(stepSize);
				return;
			}
			// Where to start.
			int boundaryIndex = i;
			i = 0;

			// Slide the new dates.
			for (int j = boundaryIndex + 1; j < dates.length; j++) {
				// Example with 4 slots and i = 1: dates[2] and dates[3] move to slots 0 and 1,
				// then oldDates[1] and oldDates[2] fill slots 2 and 3.
				dates[i] = dates[j];
				i++;
			}
			// Take the old dates to fill the remaining slots.
			int j = 1;
			for (; i < dates.length; i++, j++) {
				dates[i] = oldDates[j];
			}

		}
		setCurrDate(dates[dates.length - 1]);
		setIntervalDates(dates);
	}

	/**
	 * Shift the focus of current dateview to here.
	 * 
	 * @param stepSize -
	 *            The number of dates to be shifted.
	 */
	public void rollDown(int stepSize) {
		// If no boundary is specified, this module cannot do calculations.
		if (dateBoundary == null)
			return;
		// Get all the currently available items.
		Date[] oldDates = getIntervalDates();

		Date[] dates = getIntervalPeriodCalculator().getTimeIntervalPeriodsAfter(getTimeIntervalType(),
				getMultiplier(), getShift(), getCurrDate(), stepSize);

		// For end date rolldown just take the dates after as such.
		if (!isStartDate) {
			setCurrDate(dates[dates.length - 1]);
			setIntervalDates(dates);
			return;
		}
		// Do the slide - Join the old dates with the new dates till the
		// boundary date is reached.
		int i;
		// Finds the first new date past the boundary; i equal to dates.length means none is past
		// it and the page is taken unchanged.
		for (i = 0; i < dates.length; i++)
			if (IntervalPeriodUtil.compare(dates[i], dateBoundary) > 0)
				break;

		// If it is the first element, return.
		if (i == 0)
			return;

		if (i < dates.length) {
			// If no dates are available - rolling up first, then 
			// rolling down.
			if (oldDates == null) {
				rollUp(stepSize);
				rollDown(stepSize);
				return;
			}

			// Where to start.
			int boundaryIndex = i;
			// Mirrors rollUp. The in-range dates move to the end, and old dates from
			// oldDates[length - 2] downward fill the front.
			i = dates.length - 1;

			// Slide the new dates.
			for (int j = boundaryIndex - 1; j > -1; j--) {
				dates[i] = dates[j];
				i--;
			}

			// Take the old dates to fill the remaining slots.
			int j = oldDates.length - 2;
			for (; i > -1; i--, j--) {
				dates[i] = oldDates[j];
			}

		}
		setCurrDate(dates[dates.length - 1]);
		setIntervalDates(dates);
	}

	public boolean isCustomInterval() {
		String name = getTimeIntervalType();
		// Requires the calculator to be an IntervalPeriodUtil; any other calculator throws
		// ClassCastException here.
		return ((IntervalPeriodUtil) getIntervalPeriodCalculator()).isCutomTimeInterval(name);
	}
}
