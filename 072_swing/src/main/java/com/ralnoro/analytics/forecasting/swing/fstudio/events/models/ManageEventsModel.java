package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

/**
 * Interface for the model for the overall Intervention Events dialog.
 */
public interface ManageEventsModel
{

    /**
     * Get the events table model.
     * 
     * @return events table model
     */
    public EventTableModel getEvents();

    /**
     * Get all the simple events in project
     * 
     * @return array of simple events
     */
    public SimpleEvent[] getAllSimpleEvents();

    /**
     * Delete selected events as well as references to them in other events
     * 
     * @param selectedEvents a list of selected events
     * @return delete message
     */
    public String deleteEvents(ForecastingEvent[] selectedEvents) throws ForecastingException;

    /**
     * Update event references in other events
     * 
     * @param selectedEvents a list of events
     * @throws ForecastingException
     */
    public void updateEventReferences(ForecastingEvent[] selectedEvents) throws ForecastingException;

    /**
     * Delete selected events
     * 
     * @param events a list of selected events
     * @param ignoreReferences set to true to ignore the combination references
     *            in other events
     * @return the list of events that couldn't be deleted
     */

    public ForecastingEvent[] deleteEvents(ForecastingEvent[] events, boolean ignoreReferences);

    /**
     * Whether this model is a date/time model
     * 
     * @return <code>true</code> is this is a date/time model, otherwise
     *         <code>false</code>
     */
    public boolean isDateTime();

    /**
     * Gets the event status pick list
     * 
     * @return event status options
     */
    public EventStatus[] getEventStatusOptions();

    /**
     * Get the event by name
     * 
     * @param name Event row name as shown in the event manager table
     * @return the event
     * @throws ForecastingException
     */
    public ForecastingEvent getEvent(String name) throws ForecastingException;

    /**
     * Get the event status for the given event
     * 
     * @param event the event
     * @return event status
     */
    public EventStatus getEventStatus(ForecastingEvent event);

    /**
     * Sets the event status for the given events
     * 
     * @param events the list of events to set the status
     * @param eventStatus the event status to set
     * @throws ForecastingException
     */
    public void setEventStatus(ForecastingEvent[] events, EventStatus eventStatus)
        throws ForecastingException;

    /**
     * Creates a copy of the given event
     * 
     * @param event the event to copy
     * @return ForecastingEvent the event copy
     * @throws ForecastingException
     */
    public ForecastingEvent createEventCopy(ForecastingEvent event) throws ForecastingException;

    /**
     * Creates an empty simple event
     * 
     * @return SimpleEvent event
     * @throws ForecastingException
     */
    public SimpleEvent createUntitledSimpleEvent() throws ForecastingException;

    /**
     * Creates an empty combined event
     * 
     * @param simpleEvents events to be used to combine
     * @return EventCombination event combination
     * @throws ForecastingException
     */
    public EventCombination createUntitledCombinationEvent(SimpleEvent[] simpleEvents)
        throws ForecastingException;

    /**
     * Returns the forecasting project holder
     * 
     * @return forecasting project holder
     */
    public ForecastingProjectHolder getProjectHolder();

    /**
     * Returns the forecasting unit holder
     * 
     * @return holder forecasting unit holder
     */
    public ForecastableUnitHolder getUnitHolder();

    /**
     * Import events from an EVENT data set
     * 
     * @param library the library containing event data set
     * @param datasetName the name of the event data set
     * @param eventNames the names of the events to import
     * @throws ForecastingException
     */
    public void importEvents(String library, String datasetName, String[] eventNames)
        throws ForecastingException;

    /**
     * Gets the event names in the given dataset
     * 
     * @param library the library containing event data set
     * @param datasetName the name of the event data set
     * @return String[] event names
     * @throws ForecastingException
     */
    public String[] getEventNames(String library, String datasetname) throws 
            ForecastingException ;

    /**
     * Exports project events into dataset
     * 
     * @param overwrite whether to overwrite if the event data set exists
     * @param library the library to store the event data set
     * @param datasetName the name of the event dataset
     * @return true if events were exported, false if they were not exported
     * @throws ForecastingException
     */
    public boolean exportEvents(String library, String datasetname, boolean overwrite)
        throws ForecastingException;

    /**
     * Returns duplicate event names in the dataset
     * 
     * @return array of duplicate event names
     * @throws SASNameException
     * @throws ForecastingException
     */
    public String[] getDuplicateEventNames(String library, String datasetname) 
            throws ForecastingException, SASNameException;

}
