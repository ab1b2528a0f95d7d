package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.TimeInterval;

import java.util.Date;

/**
 * This interface provides the necessary methods to specify the recurrence of the event.
 * 
 */
public interface RecurrenceModel {
	
	/**
	 * @return type of recurrence. NONE denotes a onetime occurence.
	 */
	public BaseTimeInterval getRecurrenceType();

	/**
	 * @return time interval
	 */
	public TimeInterval getTimeInterval();

    /** 
     * @return true if the event is a time_point, false if interval
     */
    public boolean isDateTime();

	/**
	 * @return start of occurrence
	 */
	public Date getStartDate();

	/**
	 * @return end of occurrence
	 */
	public Date getEndDate();
	
	/**
	 * @param baseTimeInterval sets the recurrence type to onetime, daily, weekly, monthly or yearly.
	 * @param startDate sets the start of occurrence
	 * @param endDate sets the end of occurrence
	 */
    public void setPeriodicity( BaseTimeInterval baseTimeInterval, Date startDate, Date endDate);
    
    /**
     * @param baseTimeInterval same as in setPeriodicity(BaseTimeInterval, Date, Date);
     * @param startDate same as in setPeriodicity(BaseTimeInterval, Date, Date);
     * @param count number of occurrences
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel#setPeriodicity(com.ralnoro.analytics.forecasting.BaseTimeInterval, java.util.Date, java.util.Date)
     */
    public void setPeriodicity(BaseTimeInterval baseTimeInterval, Date startDate, int count);
    
    /**
     * @return true if start is specified for the recurrence.
     */
    public boolean isStartDateSpecified();
    
    /**
     * @return true if end is specified for the recurrence
     */
    public boolean isEndDateSpecified();

    /** 
     * @return true if the last of recurrence is specified by date/time
     */
    public boolean isEndSpecifedAsDate();

    /**
     * @return number of occurrences
     */
    public int getNumberOfOccurences();

    /**
     * Notify the listeners
     */
    public void fireModelChanged();

}
