package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * An instance of <code>ForecastingEvent</code> represents an event that is used
 * while generating SAS forecasting statements.
 *
 */
public interface ForecastingEvent
{

    /**
     * Gets the SAS name associated with the event.
     *
     * @return SASName The SAS name associated with the event
     */
    public SASName getSASName();

    /**
     * Sets the SAS name for the event.
     *
     * @param theSASName The SAS name to use.
     */
    public void setSASName(SASName theSASName);

    /**
     * Sets the description of the event.
     *
     * @param description The description for the event
     */
    public void setDescription(String description);

    /**
     * Gets the description of the event.
     *
     * @return description The description of the event
     */
    public String getDescription();

    /**
     * Gets the name for the event used to identify the event.
     *
     * @return the event system name
     */
    public String getSystemName();

    /**
     * Sets a name for the event used to identify the event.
     *
     * @param sysName A String object to be used as the Event name
     */
    public void setSystemName(String sysName);

    /**
     * Gets the name for the event that is visible to the user.
     *
     * @return the name of the event for user viewing
     */
    public String getUserName();

    /**
     * Sets a name for the event that is visible to the user.
     *
     * @param userName A String object to be used as the user view of the
     *        Event name
     */
    public void setUserName(String userName);

    /**
     * Retrieve note information for the event.
     *
     * @return A string value defining information about the event
     */
    public String getNote();

    /**
     * Sets notes about the event for informational purposes.
     *
     * @param notes A string value defining information about the event
     */
    public void setNote(String notes);

    /**
     * Gets a description of the type of event for human consumption.
     *
     * @return the textual description of the event
     */
    public String getTypeDescription();

    /**
     * Sets the combination rule for this event to the rule provided as the
     * parameter.
     *
     * @param rule the event combination rule for this event
     */
    public void setEventCombinationRule(EventCombinationRule rule);

    /**
     * Gets the event combination rule for this event.
     *
     * @return the event combination rule for this event
     */
    public EventCombinationRule getEventCombinationRule();

    /**
     * Get whether this {@code ForecastingEvent} requires the {@code diff}
     * event option.
     *
     * @return {@code true} if this event is differenced, otherwise {@code false}
     */
    public boolean getDiff();

    /**
     * This method is a setter for the 'diff' property of the event. 
     *
     * @param diff true if the impact should be differenced, false otherwise.
     */
    public void setDiff(boolean diff);

    /**
     * Tests to see if the specified <code>ForecastingEvent</code> is the
     * same as this one.
     *
     * @param otherEvent is the other <code>ForecastingEvent</code> to compare to this one
     * @return true if the two events are equal
     */
    @Override
    public boolean equals(Object otherEvent);

    /**
     * Returns the SAS code required to represent the event.
     *
     * @param dataSpec A <code>DataSpecification</code> used to generate the code.
     *
     * @return the string representing code for the event
     * @throws ForecastingException If something goes wrong generating the
     *                              event code.
     */
    public String getSASCode(DataSpecification dataSpec) throws ForecastingException;

    /**
     * Throws an <code>EventException</code> if the event is not valid.
     *
     * @throws EventException if the properties of this
     * event are not valid.
     */
    public void validate() throws EventException;

    /**
     * Sets the event's required flag.
     *
     * @param required EventRequired describing the required flag
     */
    public void setEventRequired(EventRequired required);

    /**
     * Sets whether this event is required from a string value.
     *
     * @param truth The string version of the boolean value
     *
     * @throws EventException If the string is not a valid value.
     */
    public void setRequired(String truth) throws EventException;

    /**
     * Get the EventRequired object for this ForecastingEvent object.
     *
     * @return required EventRequired of this event.
     */
    public EventRequired getEventRequired();

    /**
     * Get the String representation of the required flag.
     *
     * @return the required flag as a string
     * @deprecated Use the getEventRequired method instead
     */
    @Deprecated
    public String getRequiredString();

    /**
     * Compare the passed event to this event and return a String
     * describing how the events are different.
     * 
     * @param ev2 the event to compare to this event
     * @return String describing how the event properties are different.
     */
    public String compare(ForecastingEvent ev2);

}
