/*
 * Stores the reference date, multiplier, shift and period calculator for bounded interval models.
 * All four are set once by the constructor and exposed only through getters, so showing another
 * date means building a new instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

public abstract class AbstractBoundedTimeInterval implements DateInterval {

	private int multiplier;

	private int shift;

	private Date date;

	private IntervalPeriodCalculator _intervalPeriodCalc;

	public AbstractBoundedTimeInterval(IntervalPeriodCalculator calculator,
									   Date date,
									   int multiplier,
									   int shift) {
		this.date = date;
		this.multiplier = multiplier;
		this.shift = shift;
		this._intervalPeriodCalc = calculator;
	}
	public int getMultiplier() { return multiplier; }

	public int getShift() { return shift; }

	public Date getDate() { return date; }

	public IntervalPeriodCalculator getIntervalPeriodCalc() { return _intervalPeriodCalc; }
}
