/*
 * Read-only view of a time ID's interval detection result: return code, seasonality, message,
 * names, value range and date format.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.DateFormatType;
import com.ralnoro.analytics.forecasting.TimeIntervalException;

public interface TimeIdIntervalData {

	public int getRc();
	
	public int getSeasonality();
	
	public String getMessage();
	
	public String getIntervalName();
	
	public String getTimeIdName();
	
	
	/**
	 * Only accessor here declared to throw.
	 */
	public boolean isDateTime() throws TimeIntervalException;
	
	public double getTimeIdMinimumValue();
	
	public double getTimeIdMaximumValue();
	
	public DateFormatType getDateFormatType();
}
