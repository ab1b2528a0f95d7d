package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.sql.Timestamp;
import java.util.Date;

/**
 * An instance of <code>EventPeriodicity</code> represents a
 * <code>Periodicity</code> for a {@link SimpleEvent} type of
 * {@link ForecastingEvent}.
 *
 */
public interface EventPeriodicity
{
    /**
     * Sets the name of the time interval that defines the periods for this
     * periodic event.
     *
     * @param periodIntervalName the name of the time interval that defines the
     *                           periods for this periodic event
     */
    public void setPeriodIntervalName(String periodIntervalName);

    /**
     * Gets the name of the time interval that defines the periods for this
     * periodic event.
     *
     * @return the name of the time interval that defines the periods for this
     *         periodic event
     */
    public String getPeriodIntervalName();

    /**
     * Sets a range interval name.
     *
     * @param rangeIntervalName the name of the range interval
     */
    public void setRangeIntervalName(String rangeIntervalName);

    /**
     * Get the range interval name if any.
     *
     * @return the name of the range interval
     */
    public String getRangeIntervalName();

    /**
     * Sets the start of the periodic event from a timing value.
     *
     * @param timeId the name of the time ID
     * @param period the period for which the event applies
     */
    public void setPeriodicFromStart(String timeId, TimingValue period);

    /**
     * Sets a date that is a periodic instance of the event such that the
     * first occurrence of the event is on this start date.
     *
     * @param timeId the name of the time ID
     * @param date a periodic start date for the event
     * @param endPoint whether the date is an end point
     */
    public void setPeriodicFromStart(String timeId, Date date, boolean endPoint);

    /**
     * Gets the starting date of the event.
     *
     * @return The starting date of the event
     */
    public TimingValue getStart();

    /**
     * Defines the start of the event in terms of numerical values of the
     * associated <code>TimeIdVariable</code>.
     *
     * @param start the start value
     */
    public void setStart(double start);

    /**
     * Sets the value of the start date of the event.
     *
     * @param time The start date or time
     * @param timeMachine the flag associated with the start date
     */
    public void setStart(Date time, boolean timeMachine);

    /**
     * Sets the start from a DATE value. The overload is picked by static type: a java.sql.Date
     * argument lands here, a Timestamp goes to setStart(Timestamp), and a plain java.util.Date has
     * no one-argument form, so it must use setStart(Date, boolean).
     */
    public void setStart(java.sql.Date date);

    /**
     * Sets the value of the start date of the event.
     *
     * @param ts The DATETIME value to use for the start
     */
    public void setStart(java.sql.Timestamp ts);

    /**
     * Computes the number of periodic occurrences of this event based on
     * other settings of the event.
     *
     * @return The number of occurrences
     * @throws TimeIntervalException If there is a problem related to the time
     *         interval associated with this event
     * @throws EventException If there is a problem
     *          getting the value of the number of occurrences set for this
     *          event or the range interval reference is invalid
     */
    public int computeNumberOccurrences() throws TimeIntervalException, EventException;

    /**
     * Computes a <code>TimingValue</code> representation for the end of
     * this periodicity.
     *
     * @param dataSpecification the data specification used for computing the
     *        end time.
     *
     * @return A <code>TimingValue</code> representation for the end of
     *         this periodicity
     * @throws TimeIntervalException If there is a problem related to the time
     *         interval associated with this periodicity
     */
    public TimingValue computeEnd(DataSpecification dataSpecification) throws TimeIntervalException;

    /**
     * Get the end of this periodicity.
     *
     * @return the Timing Value of the end
     */
    public TimingValue getEnd();

    /**
     * Check if the end has been specified for this periodicity.
     *
     * @return true if the end of the periodicity has been set, else false is returned
     */
    public boolean isEndSpecified();

    /**
     * Sets the time value at which an interval event ends.
     *
     * @param time the date that the event's periods end
     * @param inclusive whether the end is inclusive
     */
    public void setEnd(Date time, boolean inclusive);

    /**
     * Sets the time value at which an interval event ends.
     *
     * @param end A double indicating the end
     */
    public void setEnd(double end);

    /**
     * Sets the time value at which an interval event ends.
     *
     * @param ts The timestamp of the end
     */
    public void setEnd(Timestamp ts);

    /**
     * Set the number of times the event repeats.
     *
     * @param n the number of occurrences to define for the event
     */
    public void setNumberOccurrences(int n);

    /**
     * Get the maximum number of occurrences of the event.
     *
     * @return the number of occurrences
     */
    public int getNumberOccurrences();

    /**
     * Redeclared so that each implementation defines its own equality. To keep the Object
     * contract, an implementation that overrides equals also needs a matching hashCode before
     * periodicities are used as keys in a hash map or set.
     */
    @Override
    public boolean equals(Object otherPeriodicity);

    /**
     * Throws an <code>EventException</code> if the event periodicity is not
     * valid.
     *
     * @throws EventException if the event periodicity is not valid
     */
    public void validate() throws EventException;
}
