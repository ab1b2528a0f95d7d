/*
 * Declares how an event recurs: a recurrence type, a time interval, start and end dates, an
 * occurrence count, and flags telling which bounds are specified.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Date;

public interface RecurrenceModel {
	
	public BaseTimeInterval getRecurrenceType();
	public TimeInterval getTimeInterval();
	public boolean isDateTime();
	public EventOccurenceDate getStartDate();
	public Date getEndDate();
	/**
	 * The two overloads share the type and start date; one ends at a Date and the other after a
	 * count of occurrences.
	 */
	public void setPeriodicity(BaseTimeInterval recurrenceType,Date startDate,Date endDate);
	public void setPeriodicity(BaseTimeInterval recurrenceType,Date startDate, int numOccurs);
	public boolean isStartDateSpecified();
	public boolean isEndDateSpecified();
	public boolean isEndSpecifedAsDate();
	public void fireModelChanged();
	public String getRecurrenceIntervalName() throws TimeIntervalException;
	
	public int getNumberOfOccurences();
}
