package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * TimeID.
 * The Time ID variable in a data specification.
 * This interface is used to get information about the TimeID variable 
 * and also to set the forecasting interval.
 *
 */

public interface TimeID extends DataVariable{
	// Get the data set seasonality.
	public int getSeasonality();

	// Set the data set seasonality.
	public void setSeasonality(int seasonality) throws IllegalArgumentException;
	
	/** Return the TimeID value at a particular index.*/
	public double getValueAt(int dataObsIndex);
	
	/** Return the time interval.
	 * This is, for example "YEAR" or "MONTH2.3".
	 * This is often called the "forecast interval".
	 * Call getTidInfo() for more information about the interval including
	 * interval widths and spans.
	 * */
	public TimeInterval getTimeInterval();

	// Get the time interval name (the interval prefix). This is the 'forecast interval'.
	public String getTimeIntervalName();

	/**
	 * Separate from getTimeIntervalName, which returns the forecast interval prefix. Do not assume
	 * the two names are equal.
	 */
	public String getBaseIntervalName();
	
	/** Set the time interval.
	 * This is, for example "YEAR" or "MONTH2.3",
	 * and should represent a valid interval for this TimeID.
	 * */
	public void setTimeInterval(TimeInterval newValue) throws TimeIntervalException;
	
	
	/** Get the start date for the 'forecast interval'. */
	public double getStartDate();
	
	/** Set the start date for the 'forecast interval'. */
	public void setStartDate(double newValue);
	
	/** Get the end date for the 'forecast interval'. */
	public double getEndDate();
	
	/** Set the end date for the 'forecast interval'. */
	public void setEndDate(double newValue);
	
	// Allows caller to determine if this is a custom TimeID
	// or a TimeID derived from datasets.
	public boolean isCustomTimeID();

	/** Discover the interval of this Time ID.
	* The calling program can check the current interval of this TimeID object
	* by calling getTimeInterval. 
	*/
	public TimeIdIntervalData detectTimeInterval() throws IntervalDetectionException;
	
	/** Validate the given time interval against the data.
	 * The result's getStatus() reports any problem found.
	 */
    public TimeIdIntervalData validateIntervalAgainstData(TimeInterval newInterval) throws ForecastingException;

	/**
	 * Get information about the interval of the data.
	 * Call detectTimeInterval to get the interval information.
	 */
	public TimeIdIntervalData getTidInfo();
	/**
	 * Set information about the interval of the data. This method is for
	 * use by the implementation.
	 */
	public void setTidInfo(TimeIdIntervalData info);
}
