package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

/**
 * A TimeID is a data variable that carries the interval, the seasonality and the start and end
 * dates used to lay out a series.
 */
public interface TimeID extends DataVariable
{

	public int getSeasonality();
	
	/**
	 * Specifies the seasonality of the TimeID. Testing the seasonality variable against an array of legitimate seasonality values
	 * is the responsibility of the caller.
	 * @param seasonality Integer number referring to the time length of one season
	 */
	public void setSeasonality(int seasonality) throws IllegalArgumentException;
	
	/**
	 * The value is returned as a double, like the start and end dates.
	 */
	public double getValueAt(int index);
	
    public TimeInterval getTimeInterval();


    public String getTimeIntervalName() throws TimeIntervalException;
    
    /**
     * Returns the base time interval of a Multiple Time Time Interval. If a BASIC
     * Time Interval is set just the intervalName is returned.
     * 
     * @return the base interval name
     */
    public String getBaseIntervalName();

    /**
	 * Specifies the timeInterval of the TimeID. Testing the value against an array of legitimate values
	 * is the responsibility of the caller.
	 * @param timeInterval the time interval to use
     */
	public void setTimeInterval(TimeInterval timeInterval) throws TimeIntervalException;
    
	public double getStartDate();
	
	/**
	 * Specifies the startDate of the TimeID. The cardinality of data and the TimeInterval of the DependentVariable must match this
	 * TimeID start date in order for the forecast to generate without errors. Testing the startDate value against an array of legitimate
	 * start dates is the responsibility of the caller.
	 * 
	 * @param startDate Double value that represents the startDate
	 */
	public void setStartDate(double startDate);
	
	public double getEndDate();
	
	/**
	 * Specifies the endDate of the TimeID. The cardinality of data and the TimeInterval of the DependentVariable must match this
	 * TimeID end date in order for the forecast to generate without errors. Testing the Enddate value against an array of legitimate
	 * end dates is the responsibility of the caller.
	 * @param endDate Double value that represents the endDate
	 */
	public void setEndDate(double endDate);
	
	public boolean isCustomTimeID();
	
	/**
	 * The interval is detected from the data, and a TimeIntervalException is thrown when it cannot
	 * be.
	 */
	public TimeIdIntervalData detectTimeInterval() throws TimeIntervalException;
	
	/**
	 * The result describes how well the given interval fits the data. It does not set the
	 * interval.
	 */
	public TimeIdIntervalData validateIntervalAgainstData(TimeInterval interval) throws TimeIntervalException;
	
	public TimeIdIntervalData getTidInfo();
	
	public void setTidInfo(TimeIdIntervalData tidInfo);
	
	public DateTime getDateTime();
}
