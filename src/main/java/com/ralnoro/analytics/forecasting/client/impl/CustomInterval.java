package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.io.Serializable;
import java.text.MessageFormat;

public class CustomInterval extends BaseInterval implements Serializable{

	private static final long serialVersionUID = 1L;
	private double maxbegin;
	
	/**
	 * Default constructor
	 */
	public CustomInterval(){
		super();
	}
	
	
	/**
	 * Constructor for custom time interval.
	 * 	 
	 * @param maxbegin the max start time point.
	 */
	public CustomInterval( String name, String shiftInterval, int seasonality, int maxShift, 
	        String format, double maxbegin,boolean simpe, int order){
		// A maxbegin above 86400 marks the interval as datetime; exactly 86400 or less gives a
		// date interval.
		super(name,shiftInterval,seasonality,maxShift,format,(maxbegin > 86400), simpe, order);
		this.maxbegin = maxbegin;
	}
	
    
	public String getLocalizedName(){
		return MessageFormat.format(
				RB.getString( "BaseTimeInterval.CUSTOM.label.fmt.txt" ),
				getName() );
	}

	
	/**
	 * Always false, whatever simple flag was passed in; getIsSimpl still returns the stored flag.
	 */
	public boolean getSimple() {
		return false;
	}

	
	/**
	 * Returns the maxbegin. 
	 * This is the maximum start timing value (SAS datetime value)
	 * reference timing point as given by its start timing 
	 * value (SAS datetime value) and its duration, measured
	 * in the basic unit of time.
	 *
	 * @return the max start time point
	 */
	public double getMaxbegin(){
		return this.maxbegin;
	}

	
	/**
	 * Returns the maxbegin as a timing value.
	 */
	public TimingValue getMaxTimingValue(){
		// The value type follows the current dateTime flag, so a later setDateTime changes which
		// type is returned.
		return super.getDateTime() ? 
				new DateTimeValue( this.maxbegin ):
				new DateValue( this.maxbegin );
	}
	
}
