/*
 * Declares what an event-management view needs from its model: listing, fetching, copying,
 * creating, deleting, importing and exporting forecasting events, and reading or setting their
 * status. Most methods may throw ForecastingException, and the model exposes the project and unit
 * holders it works against.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public interface ManageEventsModel 
{
	public EventTableModel getEvents();
	public SimpleEvent[] getAllSimpleEvents();

	/**
	 * This overload returns a String, while the one below takes a fireEvent flag, returns an array
	 * of events and declares no checked exception.
	 */
	public String deleteEvents(ForecastingEvent[] currentEvents) throws ForecastingException;

	public void updateEventReferences(ForecastingEvent[] currentEvents) throws ForecastingException;

	public ForecastingEvent[] deleteEvents(ForecastingEvent[] evArray, boolean fireEvent);
	
	public boolean isDateTime() throws ForecastingException;

	public EventStatus[] getEventStatusOptions();

	public ForecastingEvent getEvent(String key) throws ForecastingException;

	public EventStatus getEventStatus(ForecastingEvent event);
	
	public void setEventStatus(ForecastingEvent[] events, EventStatus status) throws ForecastingException;

	public ForecastingEvent createEventCopy(ForecastingEvent event) throws ForecastingException;
	
	public SimpleEvent createUntitledSimpleEvent() throws ForecastingException;

	public EventCombination createUntitledCombinationEvent(SimpleEvent[] evs) throws ForecastingException;

	public ForecastingProjectHolder getProjectHolder();

	public ForecastableUnitHolder getUnitHolder();
	
	/**
	 * The import takes a file path, a separator and an array of dataset strings. The export takes
	 * a file path, a separator and a boolean isCombinationsOnly flag, and returns a boolean.
	 */
	public void importEvents(String path, String separator, String[] datasetArray) throws ForecastingException;

	public String[] getEventNames(String eventName, String eventType) throws ForecastingException;

	public boolean exportEvents(String filepath, String sep, boolean isCombinationsOnly) throws ForecastingException;

	public String[] getDuplicateEventNames(String eventName, String eventType) throws ForecastingException, SASNameException;

}
