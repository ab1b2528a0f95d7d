/*
 * Stores one observation of a series: the time ID, the cycle ID and the value, with NaN for a
 * missing value, plus the series it belongs to. There are no setters, so the values are fixed when
 * it is built.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.ts;

import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesPoint;

public class TimeSeriesPointImpl implements TimeSeriesPoint {
	
	/**
	 * NaN defaults mean the three-argument constructor leaves the cycle ID as missing.
	 */
	private double timeIDValue = Double.NaN;
	private double cycleIDValue =  Double.NaN;
	private double value;
	private TimeSeriesImpl owner;
	
	public TimeSeriesPointImpl(TimeSeriesImpl owner, double timeIDValue, double value)
	{
		this.owner = owner;
		this.timeIDValue = timeIDValue;
		this.value = value;
	}
	
	public TimeSeriesPointImpl(TimeSeriesImpl owner, double timeIDValue, double cycleIDValue, double value)
	{
		this.owner = owner;
		this.timeIDValue = timeIDValue;
		this.cycleIDValue = cycleIDValue;
		this.value = value;
	}
	
	@Override
	public double getTimeIDValue() throws TimeSeriesException {
		return timeIDValue;
	}
	@Override
	public double getCycleIDValue() throws TimeSeriesException {
		return cycleIDValue;
	}

	@Override
	public double getValue() throws TimeSeriesException {
		return value;
	}

	@Override
	public TimeSeries getTimeSeries() throws TimeSeriesException {
		return owner;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Writes two lines. For example, time 3, no cycle and value 1.5 give "TimeID: 3.0,CycleID:
		// NaN" and "Variable Value: 1.5".
		sb.append("TimeID: ").append(this.timeIDValue).append(",CycleID: ").append(this.cycleIDValue).append("\n");
		sb.append("Variable Value: ").append(this.value).append("\n");
		return sb.toString();
	}

}
