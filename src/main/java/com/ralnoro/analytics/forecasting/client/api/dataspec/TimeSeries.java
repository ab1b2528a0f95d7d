/*
 * Read-and-append view of a sequence of TimeSeriesPoint values, with start and end dates, the
 * minimum value and the positions of the first and last non-missing values.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

public interface TimeSeries {

	public int getCount();
	
	/**
	 * Index-based access can fail with TimeSeriesException.
	 */
	public TimeSeriesPoint getTimeSeriesPointAt(int index) throws TimeSeriesException;
	
	public void addTimeSeriesPoint(TimeSeriesPoint point);
	
	public double getEndDate();
		
	public double getStartDate();
	
	public int getFirstNonMissingValueIndex() throws TimeSeriesException;
	
	public int getLastNonMissingValueIndex() throws TimeSeriesException;
	
	public double getMinimumValue();
}
