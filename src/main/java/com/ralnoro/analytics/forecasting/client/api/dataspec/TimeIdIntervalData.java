package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.DateFormatType;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;

/**
 * A class interface wrapping the results of an interval detect
 * operation on the server.
 * It contains the information about a TimeID variables and also the
 * forecast interval information. The com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID class
 * returns this data from its getTidInfo method.
 *
 */
public interface TimeIdIntervalData {

	/** Get the max of the statuses received from interval detection. */
	public int getStatus();
	
	/** Get the maximum status that has been set so far in the operation. */
	public int getMaxStatus();
	

	/** Get the number of intervals from the detection. */
	public int getNIntervals();
	
	// get the seasonality.
	public int getSeasonality();

    /** Get a human-readable message for the caller created by the server.*/
	public String getMessage();
    
    /** Get the log messages for the caller created by the server.*/
    public String getLogMessages();


	/** Get the interval name from interval detection.*/
	public String getIntervalName();

	/** Get the minimum predicted interval name from interval detection.*/
	public String getMinIntervalName();

	/** Get the maximum predicted interval name from interval detection.*/
	public String getMaxIntervalName();

	/** Get the interval detect count of the most frequent interval name from interval detection.*/
	public int getMostFrequentCount();
	
	/** Get the interval detect percent of the most frequent interval name from interval detection.*/
	public double getMostFrequentPercent();

	/**
	 * Public like every interface member, even without the modifier, so implementations must
	 * declare it public.
	 */
	String getTimeIdName();

	/**
	* Check to see if the data detection found date time values.</br>
	* @return true if the data detection used date times.
	*/
	public boolean isDateTime() throws TimeIntervalException;

	/**
	* Get the minimum value of the time id.</br>
	*/
	public double getTimeIdMinimumValue();

	/**
	* Get the maximum value of the time id.</br>
	*/
	public double getTimeIdMaximumValue();

	/**
	* get the date format type of the time id as described in DateFormatType.
	*/
	public DateFormatType getDateFormatType();

	/** get the maximum interval width (i.e. MONTH3 has 3).*/
	public int getMaxNintCnts();
	/** get the maximum interval offset.*/	
	public int getMaxNoffsets();
	/** get the maximum interval span.*/	
	public int getMaxNspans();
	
	/** Return a boolean that indicates whether the interval name
	 * equals the passed in String.
	 */
	public boolean nameEquals(String iName);
	
    /**
     * Separate from getMessage and getLogMessages. Callers wanting every server text must read all
     * three.
     */
    public String getDiagnosticMessage();

	/**
	 * Get the name of the most frequent interval 
	 *	(among those returned by interval detection).
	 */
    public String getMostFrequentIntervalName();


}
