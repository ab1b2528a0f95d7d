package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;

/**
 * Expected order: call detectTimeInterval, which only detects and calls setTimeInterval when no
 * interval is set yet. Then call validateIntervalAgainstData. Results are read and written through
 * getTidInfo and setTidInfo; setTidInfo is public like every interface method even without the
 * modifier. Start and end dates are numeric SAS date values tied to the first and last values. A
 * true isCustomTimeID does not mean the interval is supported. A validation result counts as valid
 * only when its message severity is GOOD or WARNING.
 */
public interface TimeID extends DataVariable {

	// ---------------------------------------------------------------------

	/**
	 * gets the Seasonality value
	 */
	public int getSeasonality();

	// ---------------------------------------------------------------------

	/**
	 * sets the Seasonality value
	 */
	public void setSeasonality(int newseasonality) throws IllegalArgumentException;

	// ---------------------------------------------------------------------

	/**
	 * return the time at the indicated index
	 */
	public double getValueAt(int index);

	// ---------------------------------------------------------------------

	/**
	 * Return the TimeInterval value currently in force
	 */
	public TimeInterval getTimeInterval();

	// ---------------------------------------------------------------------

	/**
	 * Return the name String value of the TimeInterval currently in force
	 */
	public String getTimeIntervalName();

	// ---------------------------------------------------------------------

	/**
	 * Return the name String value of the base TimeInterval, or the
	 * TimeInterval itself if it has no baseInterval value
	 */
	public String getBaseIntervalName();

	// ---------------------------------------------------------------------

	/**
	 * Set the TimeInterval value
	 * 
	 * @throws com.ralnoro.analytics.forecasting.TimeIntervalException
	 */
	public void setTimeInterval(TimeInterval newTimeInterval) throws TimeIntervalException;

	// ---------------------------------------------------------------------

	/**
	 * Return the start date corresponding to the first value in the TimeID's
	 * VariableValues collection, as a numeric SAS format date value
	 */
	public double getStartDate();

	// ---------------------------------------------------------------------

	/**
	 * Set the start date corresponding to the first value in the TimeID's
	 * VariableValues collection, as a numeric SAS format date value
	 */
	public void setStartDate(double sd);

	// ---------------------------------------------------------------------

	/**
	 * Return the end date corresponding to the last value in the TimeID's
	 * VariableValues collection, as a numeric SAS format date value
	 */
	public double getEndDate();

	// ---------------------------------------------------------------------

	/**
	 * Set the end date corresponding to the last value in the TimeID's
	 * VariableValues collection, as a numeric SAS format date value
	 */
	public void setEndDate(double ed);

	// ---------------------------------------------------------------------

	/**
	 * Returns true for a custom timeID, explicitly specified in the
	 * ForecastOptions via 'timeID type=custom', that has undergone at least
	 * some minimal form of detection and classification at the appropriate time
	 * in the input data submission process (because unsupported custom
	 * intervals will eventually result in a Forecast Exception). Returns false
	 * if the timeID is not marked CUSTOM or has not been detected yet. Return
	 * value does not guarantee that the custom interval has specific detection
	 * results and/or is a valid, supported interval.
	 */
	public boolean isCustomTimeID();

	// ---------------------------------------------------------------------

	/**
	 * Detect the TimeIDInterval for this TimeID. If the interval value is not
	 * set on entry, detect the interval and call setTimeInterval() to update the
	 * TimeID value.
	 * 
	 * The detected interval should then be checked against the data by calling
	 * the validateIntervalAgainstData() method.
	 * 
	 * @return a TimeIdIntervalData containing detection information such as return
	 *          code and messages.
	 * @throws IntervalDetectionException
	 */
	public TimeIdIntervalData detectTimeInterval() throws IntervalDetectionException;

	// ---------------------------------------------------------------------

	/**
	 * Validates the interval against the actual observed TimeID values (i.e.
	 * distinct and aggregated) being forecast. Validation is done by testing the
	 * distinct TimeID values collected in the AddSeriesThread (rather than the
	 * full set of time points which will be generated by definition of the given
	 * interval and may include points not covered by the data or within the time
	 * ranges). Validation also includes basic checks that the calander based
	 * intervals (e.g. YEAR, WEEKYEAR) match their expected value backchecked
	 * using a proc DHMS call.
	 * 
	 * Valid intervals or invalid intervals will result in specific return code
	 * values.
	 * 
	 * Valid return code values are those having severity GOOD or WARNING.
	 * Retrieve the severity information by obtaining the MessageTableEntry using
	 * the msgKey and testing its severity.
	 * 
	 * @throws ForecastingException
	 */
	public boolean validateIntervalAgainstData(TimeInterval testInterval) throws ForecastingException;

	/**
	 * Get the info about the TimeID, the result of detection and validation
	 */
	public TimeIdIntervalData getTidInfo();

	/**
	 * Set the info about the TimeID, the result of detection and validation
	 */
	void setTidInfo(TimeIdIntervalData tidInfo);
}
