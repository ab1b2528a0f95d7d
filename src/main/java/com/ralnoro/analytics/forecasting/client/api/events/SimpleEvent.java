package com.ralnoro.analytics.forecasting.client.api.events;

/**
 * An instance of <code>SimpleEvent</code> represents one of the predefined
 * <code>Event</code> objects that are used while generating SAS forecasting
 * statements.
 *
 */
public interface SimpleEvent extends ForecastingEvent
{

    /**
     * Stores the periodicity for an event.
     *
     * @param periodicity the periodicity to set for a <code>SimpleEvent</code>
     */
    public void setPeriodicity(EventPeriodicity periodicity);

    /**
     * Gets the periodicity for an event.
     *
     * @return The defined <code>Periodicity</code> for an event
     *
     * @throws EventException if the periodicity cannot be obtained
     */
    public EventPeriodicity getPeriodicity() throws EventException;

    /**
     * Stores the timing information for an event.
     *
     * @param eventTiming {@link EventTiming} the event timing
     */
    public void setEventTiming(EventTiming eventTiming);

    /**
     * Gets the timing information for an event.
     *
     * @return The defined <code>EventTiming</code> for an event
     *
     * @throws EventException if the timing cannot be obtained
     */
    public EventTiming getEventTiming() throws EventException;

    /**
     * Gets the change parameter for the simple event.
     *
     * @return  The value of the change parameter for the event
     */
    public double getChangeParameter();

    /**
     * Sets the change parameter for the simple event to the specified value.
     *
     * @param changeParameter The value to set the change parameter to
     */
    public void setChangeParameter(double changeParameter);

    /**
     * Gets the controllability setting, used to indicate
     * whether this event be controlled in the future.
     *
     * @return  True if the event is controllable
     */
    public boolean getControllability();

    /**
     * Sets the event to controllable or not controllable.
     *
     * @param controllable   True if the event is controllable
     */
    public void setControllability(boolean controllable);

    /**
     * Sets the value associated with this event.
     *
     * @param value the value to set
     */
    public void setValue(double value);

    /**
     * Gets the value associated with this event.
     *
     * @return the value associated with this event
     */
    public double getValue();

    /**
     * Compares the given event to this event.
     *
     * @param pr   The event to be compared to this event
     *
     * @return String describing the differences between the two events.
     */
    @Override
    public String compare(ForecastingEvent pr);

}
