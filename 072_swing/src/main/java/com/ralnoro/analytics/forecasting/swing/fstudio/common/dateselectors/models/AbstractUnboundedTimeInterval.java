/*
 * Walks an open-ended run of interval periods by keeping a cursor date and asking the calculator
 * for the periods before or after it. The interval type and the cursor both start null and are
 * passed straight to the calculator, so a subclass should set the type, and a caller the cursor,
 * before the first roll. Each roll replaces the stored interval dates.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

public abstract class AbstractUnboundedTimeInterval implements DateInterval {

	private Date _date;

	private int _multiplier;

	private int _shift;

	private int _pageSize = 1;

	private Date[] _intervalDates;

	private IntervalPeriodCalculator _intervalPeriodCalc;

	private String timeIntervalType;

	private Date _currDate;

	public AbstractUnboundedTimeInterval(IntervalPeriodCalculator calculator,
										 Date date,
										 int multiplier,
										 int shift) {
		_date = date;
		_multiplier = multiplier;
		_shift = shift;
		_intervalPeriodCalc = calculator;
	}

	/**
	 * The cursor moves to the earliest returned date, so the next rollUp continues further back.
	 * Element 0 is read, so an empty result fails.
	 */
	public void rollUp(int stepSize) {
		Date[] dates = _intervalPeriodCalc.getTimeIntervalPeriodsBefore(
				getTimeIntervalType(),
				getMultiplier(),
				getShift(),
				_currDate,
				stepSize);
		_currDate = dates[0];
		setIntervalDates(dates);
	}

	/**
	 * Here the cursor takes the latest returned date, so repeated calls step forward page by page.
	 */
	public void rollDown(int stepSize) {
		Date[] dates = _intervalPeriodCalc.getTimeIntervalPeriodsAfter(
				getTimeIntervalType(),
				getMultiplier(),
				getShift(),
				_currDate,
				stepSize);
		_currDate = dates[dates.length-1];
		setIntervalDates(dates);
	}

	public void setPageSize(int size) { _pageSize = size; }

	public int getPageSize() { return _pageSize; }

	public int getMultiplier() { return _multiplier; }

	public int getShift() { return _shift; }

	public Date getDate() { return _date; }

	protected void setIntervalDates(Date[] intervalDates) { this._intervalDates = intervalDates; }

	public Date[] getIntervalDates() { return _intervalDates; }

	public String getTimeIntervalType() { return timeIntervalType; }

	protected void setTimeIntervalType(String timeIntervalType) { this.timeIntervalType = timeIntervalType; }

	protected IntervalPeriodCalculator getIntervalPeriodCalculator() { return _intervalPeriodCalc; }

	public Date getCurrDate() { return _currDate; }

	public void setCurrDate(Date date) { _currDate = date; }

}
