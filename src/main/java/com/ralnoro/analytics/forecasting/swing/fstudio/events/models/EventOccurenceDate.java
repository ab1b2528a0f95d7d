/*
 * Wraps one event occurrence date as a timing value and formats it for display with the project's
 * date format. The constructor picks a date-only or a date-and-time value, and isDateTime later
 * reports that choice. The protected no-argument constructor lets a subclass set timingValue
 * itself, leaving the interval and format unset. The duration format strings are read from the
 * package resource bundle when the class loads.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.text.SASFormat;

import java.util.Date;
import java.util.ResourceBundle;

/**
 * This class represents a date and timing values for a event
 */
public class EventOccurenceDate {
    private SASFormat dtFormat;
    private TimeInterval timeInterval;
	/**
	 * Protected so subclasses can supply their own kind of timing value.
	 */
	protected TimingValue timingValue;
	
  	private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
	
    /**
     * A key missing from the bundle makes class loading fail with a MissingResourceException, so
     * these keys must exist.
     */
    protected static String BEFORE_DURATION_FMT = 
        rb.getString("EventOccurenceDate.beforeDuration.fmt.txt");
    protected static String AFTER_DURATION_FMT = 
        rb.getString("EventOccurenceDate.afterDuration.fmt.txt");
    protected static String ONLY_DURATION_FMT = 
        rb.getString("EventOccurenceDate.onlyDuration.fmt.txt");

	
	public EventOccurenceDate(Date date,TimeInterval timeInterval,
			                  SASFormat dtFormat,boolean isDateOnly) {
	

		if (isDateOnly) {
			this.timingValue = new DateValue(date);
		}
		else {
			this.timingValue = new DateTimeValue(date);			
		}
				
	    this.timeInterval = timeInterval;
	    this.dtFormat = dtFormat;
	}
	
	protected EventOccurenceDate() {
		
	}

	/**
	 * Relies on dtFormat, which the no-argument constructor leaves unset, so subclasses built that
	 * way must override this method.
	 */
	public String toString() {
		Date date = timingValue.getDateValue();
		String fmtDate = dtFormat.format(date).toString().trim();
        return fmtDate;
	}
		

	public Date getDate() {
		return timingValue.getDateValue();
	}

	public TimingValue getTimingValue() {
		return timingValue;
	}
	
	public boolean isDateTime() {
		return this.timingValue instanceof DateTimeValue;
	}

	/**
	 * Any null date, as with keyword dates, counts as equal (0) and is not ordered first or last.
	 */
	public int compareTo(EventOccurenceDate date) {
		Date thisDate = getDate();
		Date argDate = date.getDate();
		// If NULL compare simply return equality as 0 as this is for keyword dates
		if (thisDate == null || argDate == null) {
			return 0;
		}
		return getDate().compareTo(date.getDate());
	}				
}
