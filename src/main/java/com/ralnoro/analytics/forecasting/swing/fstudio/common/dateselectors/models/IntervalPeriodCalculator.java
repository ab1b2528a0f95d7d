package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.timeseries.interval.DateTime;

import java.util.Date;
import java.util.List;

/**
 * Interface to isolate the call to the Forecasting Framework core layer
 * 
 * @see IntervalPeriodUtil
 *
 */
public interface IntervalPeriodCalculator {
    
    /**
     * 
     * @param timeIntervalType the time interval for which the periods are to be calculated ( One of the time intervals defined in the Forecast Studio Client Framework )
     * @param multiplier, the multiplier of the interval as given by the user
     * @param shift, the shift of the interval as given by the user
     * @param startDate, The date after which, the interval periods are to be calculated
     * @param endDate, The date before which, the interval periods are to be calculated
     * @param outputFormat, format of the date to be returned. {@link DateTime} has the list of formats supported.
     * @return the time interval periods within the start and end dates which satisfy the given multiplier, shift criteria
     */
    public Date[] getTimeIntervalPeriods(String timeIntervalType, int multiplier, int shift, Date startDate, Date endDate, DateTime outputFormat);
    
    /**
     * 
     * @param timeIntervalType, the time interval for which the periods are to be calculated ( One of the time intervals defined in the Forecast Studio Client Framework )
     * @param multiplier, the multiplier of the interval as given by the user
     * @param shift, the shift of the interval as given by the user
     * @param startDate, The date after which, the interval periods are to be calculated
     * @param endDate, The date before which, the interval periods are to be calculated
     * @param outputFormat, format of the date to be returned. {@link DateTime} has the list of formats supported.
     * @return the time interval periods within the start and end dates which satisfy the given multiplier, shift criteria
     */
    public Date[] getBoundedTimeIntervalPeriods(String timeIntervalType, int multiplier, int shift, Date startDate, Date endDate, DateTime outputFormat);
    
    /**
     * 
     * @param multiplier, the multiplier of the interval as given by the user
     * @param shift, the shift of the interval as given by the user
     * @param startDate, The date after which, the interval periods are to be calculated
     * @param endDate, The date before which, the interval periods are to be calculated
     * @param weekdays, the weekdays for which the values are to be returned
     */
    public Date[] getWeekDayIntervalPeriods(int multiplier, int shift, Date startDate, Date endDate, String weekdays);
    
    /**
     * 
     * @param timeIntervalType,  the time interval for which the periods are to be calculated ( One of the time intervals defined in the Forecast Studio Client Framework )
     * @param multiplier, the multiplier of the interval as given by the user
     * @param shift, the shift of the interval as given by the user
     * @param date, The reference date of the interval
     * @param numIntervals, number of interval periods to be returned
     * @return the time interval periods after the given reference date which satisfy the given multiplier, shift criteria
     */
    public Date[] getTimeIntervalPeriodsAfter(String timeIntervalType, int multiplier, int shift, Date date, int numIntervals);
    
    /**
     * 
     * @param timeIntervalType,  the time interval for which the periods are to be calculated ( One of the time intervals defined in the Forecast Studio Client Framework )
     * @param multiplier, the multiplier of the interval as given by the user
     * @param shift, the shift of the interval as given by the user
     * @param date, The reference date of the interval
     * @param numIntervals, number of interval periods to be returned
     * @return the time interval periods before the given reference date which satisfy the given multiplier, shift criteria
     */
    public Date[] getTimeIntervalPeriodsBefore(String timeIntervalType, int multiplier, int shift, Date date, int numIntervals);
    
    /**
     * Get a list of custom holidays to populate the Custom holidays list
     */
    public List<Holiday> getCustomHolidaysList() throws ForecastingException;
    
    /**
     * 
     * @return true if the default holidays box is to be checked by default
     * @throws ForecastingException
     */
    public boolean useDefaults() throws ForecastingException;
}
