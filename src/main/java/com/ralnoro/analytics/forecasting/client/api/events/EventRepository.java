package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of <code>EventRepository</code> represents
 * a collection of <code>Event</code> objects that are used while generating SAS
 * forecasting statements. Access provided by the <code>EventRepository</code>
 * includes adding, deleting and retrieving specified events and obtaining lists
 * of all of the events.
 *
 */
public interface EventRepository
{

    /** Key used in the repository to save the events catalogue. */
    public static final String REPOSITORY_NAME = "_project.EventRepository";

    /* possible values for event type */
    /** An integer corresponding to an existing event. */
    public static final int EXISTING_EVENT = 0;

    /** An integer corresponding to a temporary event. */
    public static final int TEMPORARY_EVENT = 1;

    /** An integer corresponding to a new event. */
    public static final int NEW_EVENT = 2;

    /**
     * Gets a list of the available <code>Event</code> objects.
     *
     * @return an ArrayList containing all of the forecasting event objects
     * @throws EventException if the forecasting events cannot be retrieved
     */
    public ArrayList<ForecastingEvent> getEvents() throws EventException;

    /**
     * Gets the event with the specified name.
     *
     * @param eventName the name for which to search to find the applicable event
     * @return a ForecastingEvent object for the event with the specified name
     * @throws EventException if the forecasting events cannot be retrieved
     *         from the <code>EventRepository</code>.
     */
    public ForecastingEvent getEvent(String eventName) throws EventException;

    /**
     * Get a list of the names of the available <code>Event</code> objects as
     * an array of strings.
     *
     * @return a string array containing the names of all the events
     * @throws EventException if the forecasting events cannot be retrieved
     *         from the <code>EventRepository</code>
     */
    public String [] getEventNames() throws EventException;

    /**
     * Gets the list of event names in the specified library and dataset.
     *
     * @param libraryName the library containing the dataset
     * @param memberName the name of the dataset
     * @return An array of the event names
     * @throws EventException if the event names cannot be obtained
     * @throws SASNameException if the library name is not valid
     */
    public String [] getEventNames(String libraryName, String memberName) throws EventException, SASNameException;

    /**
     * Gets the list of event names that duplicate existing events
     * when importing from the specified library and dataset.
     *
     * @param libraryName the library containing the dataset
     * @param memberName the name of the dataset
     * @return An array of names representing events that would 
     *        become duplicates if imported.
     * @throws EventException If something goes wrong retrieving the 
     *        events.
     * @throws SASNameException If a name is not valid.
     */
    public String [] getDuplicateEventNames(String libraryName, String memberName) throws EventException, SASNameException;

    /**
     * Get the <code>ForecastingSession</code> the repository is being used with.
     * @return the ForecastingSession the repository is being used with
     */
    public ForecastingSession getForecastingSession();

    /**
     * Adds the specified forecasting <code>Event</code> to this
     * <code>EventRepository</code>.
     *
     * @param event the ForecastingEvent object to add
     * @throws ForecastingException if forecasting event cannot be added to
     *         the EventRepository
     */
    public void addEvent(ForecastingEvent event) throws ForecastingException;

    /**
     * Removes the specified event from this <code>EventRepository</code>.
     *
     * @param event the forecasting event to remove from the
     *        <code>EventRepository</code>
     *
     * @return Returns an 0 if the event was removed, or an error code.
     * @throws EventException If something goes wrong removing the event
     *         from the repository.
     */
    public int removeEvent(ForecastingEvent event) throws EventException;

    /**
     * Removes the specified event from this <code>EventRepository</code>.
     *
     * @param eventName the forecasting event name to remove from the
     *        <code>EventRepository</code>
     *
     * @return Returns an 0 if the event was removed, or an error code.
     * @throws EventException If something goes wrong removing the event
     *         from the repository.
     */
    public int removeEvent(String eventName) throws EventException;

    /**
     * Unlike removeEvent, this declares ForecastingException, the superclass of EventException, so
     * a caller catching only EventException must also handle it. The meaning of the returned int
     * is not given here.
     */
    public int removeEventWithIntegrityChecks(String eventName) throws ForecastingException;

    /**
     * Declares ForecastingException, where eventExists declares only EventException.
     */
    public boolean isEventInUse(String eventName) throws ForecastingException;

    /**
     * Declares ForecastingException, like removeEventWithIntegrityChecks, so the same caller
     * handling applies.
     */
    public int removeEventWithForcedIntegrity(String eventName) throws ForecastingException;

    /**
     * Removes all events from the event repository.
     *
     * @throws EventException If something goes wrong getting or
     *         removing the event names from the repository.
     */
    public void removeAllEvents() throws EventException;

    /**
     * Bulk remove of events in the event repository.
     *
     * @param eventNames A String array of event names to remove
     *        from the repository.
     * @return Returns an 0 if all events removed properly, or an error code
     * @throws EventException Something goes wrong removing the events
     */
    public int removeEvents(String [] eventNames) throws EventException;

    /**
     * Sets the forecasting session within which the <code>EventRepository</code>
     * is being used.
     *
     * @param forecastingSession The forecasting session where
     *        the event repository is being used
     */
    public void setForecastingSession(ForecastingSession forecastingSession);

    /**
     * Get the name of this repository.
     *
     * @return The name of this repository
     */
    public String getName();

    /**
     * Gets the timing value of the named event.
     *
     * @param eventName - Name of the event for the timing
     */
    TimingValue getEventDate(String eventName);

    /**
     * Gets the timing value of the named event of the given type.
     *
     * @param eventType - Type of event to return timing value for
     * @param eventName - Name of the event for the timing
     */
    TimingValue getEventDate(int eventType, String eventName);

    /**
     * Gets the data for the occurrences of the specified event.
     *
     * @param event The event we want to use for data extraction
     * @param withDates Should the dates=xxx.xxx be included
     * @param withValues Should the value=xxx be included
     * @param withName Should the name=yyy be included
     * @param startValue Start value as a percent of the dataset
     * @param endValue End value as a percent of the dataset
     * @return The ArrayList of values to create forecast data from
     */
    public ArrayList<Object> getEventData(ForecastingEvent event, boolean withDates, boolean withValues, boolean withName,
                                          double startValue, double endValue) throws ForecastingException;

    /**
     * Gets the data for the occurrences of the specified event.
     *
     * @param event The event we want to use for data extraction
     * @param withDates Should the dates=xxx.xxx be included
     * @param withValues Should the value=xxx be included
     * @param withName Should the name=yyy be included
     * @return The ArrayList of values to create forecast data from
     */
    public ArrayList<Object> getEventData(ForecastingEvent event, boolean withDates, boolean withValues, boolean withName) throws ForecastingException;

    /**
     * Gets the data for the occurrences of the specified event.
     *
     * @param event The event we want to use for data extraction
     * @param withDates Should the dates=xxx.xxx be included
     * @param withValues Should the value=xxx be included
     * @return The ArrayList of values to create forecast data from
     */
    public ArrayList<Object> getEventData(ForecastingEvent event, boolean withDates, boolean withValues) throws ForecastingException;

    /**
     * Gets the data for the occurrences of the specified event for a
     * forecastable unit.
     *
     * @param event The event we want to use for data extraction
     * @param fu The forecastable unit for which the event data are to be obtained
     * @param withDates Should the dates=xxx.xxx be included
     * @param withValues Should the value=xxx be included
     * @param withName Should the name=yyy be included
     * @param startValue Start value as a percent of the dataset
     * @param endValue End value as a percent of the dataset
     * @param format A formatting specification or null
     * @return The ArrayList of values to create forecast data from
     */
    public ArrayList<Object> getEventData(ForecastingEvent event, ForecastableUnit fu, boolean withDates, boolean withValues,
                                          boolean withName, double startValue, double endValue, String format)
                                                                                                              throws ForecastingException;

    /**
     * Gets the data for the occurrences of the specified event for a
     * forecastable unit.
     *
     * @param event The event we want to use for data extraction
     * @param fu The forecastable unit for which the event data are to be obtained
     * @param withDates Should the dates=xxx.xxx be included
     * @param withValues Should the value=xxx be included
     * @param withName Should the name=yyy be included
     * @return The ArrayList of values to create forecast data from
     */
    public ArrayList<Object> getEventData(ForecastingEvent event, ForecastableUnit fu, boolean withDates, boolean withValues,
                                          boolean withName) throws ForecastingException;

    /**
     * Determines if the repository contains the specified event.
     *
     * @param eventName The name of the event to search for in the repository.
     * @return true if the event exists in the repository,
     * false otherwise.
     * @throws EventException Something bad stopped us from
     * finding out if the event exists.
     */
    public boolean eventExists(String eventName) throws EventException;

    /**
     * Determines if any of the given events exist in the repository.
     *
     * @param eventName The name array of events to search for.
     * @return 0 if no events exist, non-zero if one or more events exist
     * @throws EventException Something bad stopped us from
     * finding out if the events exist.
     */
    public int eventsExist(String [] eventName) throws EventException;

    /**
     * Gets the number of events in the repository.
     *
     * @return The number of events in the repository
     */
    public int getNumberOfEvents();

    /**
     * Save this event to the repository.
     *
     * @param event The event to save to the repository
     * @throws ForecastingException If the event cannot be saved.
     */
    public void saveEvent(ForecastingEvent event) throws ForecastingException;

    /**
     * Appends the named events to the repository.
     *
     * @param libraryName Name of the library containing the repository
     * @param repositoryName Name of the repository to import events from
     * @param names Array of event names to append
     * @throws EventException If the events cannot be appended.
     */
    public void appendToRepository(String libraryName, String repositoryName, String [] names) throws EventException;

    /**
     * Exports the events of the repository.
     *
     * @param path The path of the file to export to.
     * @param libraryName Name of the library
     * @param exportAll True to export all events
     *
     * @return true if the export occurred successfully, false if the export did not happen.
     * @throws ForecastingException Something bad happened
     * with exporting the repository.
     */
    public boolean export(String path, String libraryName, boolean exportAll) throws ForecastingException;

    /**
     * Gets the Model Specification List names that are using the named event.
     *
     * @param eventName      the name of the event that may belong to the
     *                       MSLs
     *
     * @return An array of MSL names that refer to the given event
     *
     * @throws ForecastingException if the names cannot be obtained
     */
    public String [] getMSLsThatUseEventNamed(String eventName) throws ForecastingException;

    /**
     * Gets the Model Specs names that are using the named event.
     *
     * @param eventName      the name of the event that may belong to the
     *                       model specs
     *
     * @return An array of model spec names that refer to the given event
     *
     * @throws ForecastingException if the names cannot be obtained
     */
    public String [] getModelSpecsThatUseEvent(String eventName) throws ForecastingException;

    /**
     * Get a list of all names of the event combinations that use the named event.
     *
     * @param eventName the name of the event to check for inclusion in any
     *        <code>EventCombination</code> objects.
     * @return a string array of names of EventCombinations that use the event
     * @throws ForecastingException if some error occurs.
     */
    public String [] getEventCombinationsThatUseEventNamed(String eventName) throws ForecastingException;

    /**
     * Remove the event with the given name from all models.
     *
     * @param eventName the name of the event to delete
     *
     * @throws ForecastingException if some error occurs.
     */
    public void removeEventFromModels(String eventName) throws ForecastingException;

    /**
     * Remove the event with the given name from MSLs and model specs listed by the
     * caller.
     *
     * @param eventName the name of the event to delete
     * @param listsAndSpecs the MSLs and model specs to remove the event from
     * @throws ForecastingException if some error occurs.
     */
    public void removeEventFromModels(String eventName, String [] listsAndSpecs) throws ForecastingException;

    /**
     * Gets the SAS code that defines the indicator series of the event.
     *
     * @param event forecasting event used to get the event definition and timing
     * @param fu forecastable unit the event pertains to
     * @param withDates Should the dates=xxx.xxx be included
     * @param withValues Should the value=xxx be included
     * @param withName Should the name=yyy be included
     *
     * @return SAS code that represents the event indicator series
     *
     * @throws ForecastingException If something goes wrong.
     */
    public String getSASCode(ForecastingEvent event,
                             ForecastableUnit fu,
                             boolean withDates,
                             boolean withValues,
                             boolean withName) throws ForecastingException;

    /**
     * Get the SAS code used to represent the creation of the event.
     * 
     * @param event forecasting event used to get the event definition and timing
     * 
     * @return The SAS code used to create the event
     * 
     * @throws ForecastingException if some error occurs.
     */
    public String getEventSASCode(ForecastingEvent event) throws ForecastingException;

    /**
     * Set the EventRequired to the given value for the named event.
     * @param name is the name of the event whose required value is to be set.
     * @param value is the new value of required.
     * @return true if it works, false if not.
     * @throws CheckedExceptionWrapper if the value cannot be saved
     */
    public boolean saveEventRequired(String name, EventRequired value) throws CheckedExceptionWrapper;

    /**
     * Gets the custom holidays from the repository.
     */
    List<Holiday> getCustomHolidayList() throws EventException;

    /**
     * This method returns the keywords for the custom holidays
     * @return String array keywords for the custom holidays.
     */
    String [] getCustomHolidayKeywords();
    
    /**
     * Determines whether the default holiday calendar is used.
     * @return true if the event repository uses the default holiday
     * calendar, false if not.
     */
    boolean useDefaultHolidays() throws EventException;
}
