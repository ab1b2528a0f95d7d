package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;

/**
 * An instance of <code>EventTiming</code> represents the timing information
 * associated with a {@link SimpleEvent} type of {@link ForecastingEvent}.
 *
 */
public interface EventTiming
{
    /**
     * Slope constant for a growing ramp.
     *
     * @deprecated use a boolean value for EventTiming.setGrowth
     */
    @Deprecated
    public static final int SLOPE_GROWTH = 1;

    /**
     * Slope constant for a decaying ramp.
     *
     * @deprecated use a boolean value for EventTiming.setGrowth
     */
    @Deprecated
    public static final int SLOPE_DECAY = 2;

    /**
     * Gets the set of <code>TimingValue</code> objects that reflect the
     * timing of when the event occurs.
     *
     * @return The set of <code>TimingValue</code> objects that
     *         reflect the timing of when the event occurs
     */
    public Set<TimingValue> getTimingValues();

    /**
     * Sets the set of <code>TimingValue</code> objects that reflect the
     * timing of when the event occurs.
     *
     * @param timingValues The set of <code>TimingValue</code> objects that
     *                     reflect the timing of when the event occurs
     */
    public void setTimingValues(Set<TimingValue> timingValues);

    /**
     * Adds a TimingValue to the <code>TimingValue</code> objects
     * that reflect the timing of when the event occurs.
     *
     * @param timingValue The <code>TimingValue</code> to add.
     */
    public void addTimingValue(TimingValue timingValue);

    /**
     * This is a convenience method to set an integer or fractional
     * value as the timing value.
     *
     * @param value the value used to reference a timing
     */
    public void addTimingValue(double value);

    /**
     * Uses a timing interval based keyword to identify a timing.
     *
     * @param keyword String containing the timing keyword
     * @param variables String array containing the keyword input
     *                  values.
     * @throws TimeIntervalException if there is a problem with the keyword or its values
     */
    public void addTimingValue(String keyword, String [] variables) throws TimeIntervalException;

    /**
     * Adds a keyword timing value.
     *
     * @param ktv the keyword timing value to add
     */
    public void addTimingValue(KeywordTimingValue ktv);

    /**
     * Adds a date/time as a timing value of the event.
     *
     * @param time a date/time used to define the timing of the event
     * @param inclusive Whether or not the time value is inclusive
     */
    public void addTimingValue(Date time, boolean inclusive);

    /**
     * Adds a date/time as a timing value of the event.
     *
     * @param time is the date/time of the event
     */
    public void addTimingValue(Date time);

    /**
     * Adds a date as a timing value of the event.
     *
     * @param sqlDate is the date of the event
     */
    public void addTimingValue(java.sql.Date sqlDate);

    /**
     * Adds a timestamp as a timing value of the event.
     *
     * @param timestamp is the date/time of the event
     */
    public void addTimingValue(Timestamp timestamp);

    /**
     * Computes the number of timing values that the event has defined.
     *
     * @return The number of timing values that the event has defined
     */
    public int getNumberOfTimingValues();

    /**
     * Sets the duration in periods before the timing of an event and whether
     * the effect grows during that time.
     *
     * @param before the duration before the timing of the event
     * @param growth {@code true} for growth and {@code false} for decay.
     * @throws EventException if the duration is not valid
     */
    public void setBefore(double before, boolean growth) throws EventException;

    /**
     * Sets the duration in periods before the timing of an event and the
     * slope during that time.
     *
     * @param before the duration before the timing of the event
     * @param slope either {@code SLOPE_GROWTH} or {@code SLOPE_DECAY}
     * @throws EventException if the duration is not valid
     * @deprecated Use {@link #setBefore(double, boolean)} instead.
     */
    @Deprecated
    public void setBefore(double before, int slope) throws EventException;

    /**
     * Sets the duration in periods after the timing of an event and whether
     * the effect grows during that time.
     *
     * @param after the duration after the timing of the event
     * @param growth {@code true} for growth and {@code false} for decay.
     * @throws EventException if the duration is not valid
     */
    public void setAfter(double after, boolean growth) throws EventException;

    /**
     * Sets the duration in periods after the timing of an event and the
     * slope during that time.
     *
     * @param after the duration after the timing of the event
     * @param slope either {@code SLOPE_GROWTH} or {@code SLOPE_DECAY}
     * @throws EventException if the duration is not valid
     * @deprecated Use {@link #setAfter(double, boolean)} instead.
     */
    @Deprecated
    public void setAfter(double after, int slope) throws EventException;

    /**
     * Get the duration in periods before the timing of an event that the
     * effect of this event starts to appear.
     *
     * @return the duration in periods before the timing
     */
    public double getDurationBefore();

    /**
     * Sets the duration in periods before the timing of an event that the
     * effect of this event starts to appear.
     *
     * @param durationBefore the duration in periods before the timing
     *
     * @throws EventException If the duration is not valid.
     */
    public void setDurationBefore(double durationBefore) throws EventException;

    /**
     * Set whether the effect before the event is growing or decaying.
     *
     * @param growth {@code true} if it is growing during the &quot;before the event&quot; time, {@code false}
     *               if it is decaying.
     */
    public void setGrowthBefore(boolean growth);

    /**
     * Get whether the effect before the event is growing or decaying.
     *
     * @return {@code true} if growing, else decaying
     */
    public boolean isGrowthBefore();

    /**
     * Sets the slope between the start of the effect of the event and the
     * timing of the event.
     *
     * @param slopeBefore either {@code SLOPE_GROWTH} or {@code SLOPE_DECAY}.
     * @deprecated Use {@link #setGrowthBefore(boolean)} instead.
     */
    @Deprecated
    public void setSlopeBefore(int slopeBefore);

    /**
     * Gets the slope between the start of the effect of the event and the
     * timing of the event.
     *
     * @return slopeBefore
     * @deprecated Use {@link #isGrowthBefore()} instead.
     */
    @Deprecated
    public int getSlopeBefore();

    /**
     * Gets the slope between the timing of the event and the end of the
     * effect of the event.
     *
     * @return slopeAfter
     * @deprecated Use {@link #isGrowthAfter()} instead.
     */
    @Deprecated
    public int getSlopeAfter();

    /**
     * Gets the duration in periods after the timing of an event that the
     * effect of this event lasts.
     *
     * @return the duration in periods after the timing
     */
    public double getDurationAfter();


    /**
     * Sets the duration in periods after the timing of an event that the
     * effect of this event lasts.
     *
     * @param durationAfter the duration in periods after the timing to set
     *
     * @throws EventException If the duration is not valid.
     */
    public void setDurationAfter(double durationAfter) throws EventException;

    /**
     * Set whether the effect after the event is growing or decaying.
     *
     * @param growthAfter {@code true} if it is growing during the &quot;after the event&quot; time, {@code false}
     *        if it is decaying.
     */
    public void setGrowthAfter(boolean growthAfter);

    /**
     * Sets the slope between the timing of the event and the end of the
     * effect of the event.
     *
     * @param slopeAfter either {@code SLOPE_GROWTH} or {@code SLOPE_DECAY}.
     * @deprecated Use {@link #setGrowthAfter(boolean)} instead.
     */
    @Deprecated
    public void setSlopeAfter(int slopeAfter);

    /**
     * Get whether the effect after the event is growing or decaying.
     *
     * @return {@code true} if it is growing during the &quot;after the event&quot; time, {@code false}
     *        if it is decaying.
     */
    public boolean isGrowthAfter();

    /**
     * Sets the name of the time interval used with the event.
     *
     * @param timeIntervalName the name of the time interval
     * @throws EventException if the name cannot be used as a time interval name
     */
    public void setTimeIntervalName(String timeIntervalName) throws EventException;

    /**
     * Gets the name of the time interval used with the event.
     *
     * @return The name of the time interval used with the event
     */
    public String getTimeIntervalName();

    /**
     * Gets the shift of the <code>EventTiming</code>.
     *
     * @return the number of shift periods
     */
    public int getShift();

    /**
     * Sets the shift for the <code>EventTiming</code>.
     *
     * @param shift the number of shift periods
     */
    public void setShift(int shift);

    /**
     * Redeclared so that each implementation defines its own equality; a matching hashCode is
     * needed for hashed collections. The timing values themselves live in a Set, so two
     * TimingValue objects that are equal by their own equals count once.
     */
    @Override
    public boolean equals(Object otherTiming);

    /**
     * Removes a timing value from the timing.
     *
     * @param keywordTimingValue the timing value to remove
     *
     * @throws EventException if the timing value cannot be removed
     */
    public void removeTimingValue(Object keywordTimingValue) throws EventException;

    /**
     * Removes a date from the timing.
     *
     * @param date the date to remove
     *
     * @throws EventException if the date cannot be removed
     */
    public void removeTimingValue(Date date) throws EventException;

    /**
     * Gets the periodicity that corresponds to this {@code EventTiming}.
     *
     * @return The <code>EventPeriodicity</code> of this timing
     *
     * @throws EventException if an exception occurs getting the <code>EventPeriodicity</code>
     */
    public EventPeriodicity getPeriodicity() throws EventException;

    /**
     * Sets the periodicity of this timing.
     *
     * @param periodicity The <code>EventPeriodicity</code> to use
     */
    public void setPeriodicity(EventPeriodicity periodicity);

    /**
     * Throws an <code>EventException</code> if the event timing is not valid.
     *
     * @throws EventException if the event timing is not valid
     */
    public void validate() throws EventException;

}
