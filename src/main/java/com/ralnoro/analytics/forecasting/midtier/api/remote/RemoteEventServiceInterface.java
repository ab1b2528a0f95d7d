/*
 * Declares session-scoped remote operations on forecasting events. They create datasets, look up
 * one event across named repositories, remove some or all events, group event names by
 * EventRequired, and list repositories, duplicate names and custom holidays.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;

public interface RemoteEventServiceInterface {
    void createDatasets(String sessionId) throws CheckedExceptionWrapper;

    /**
     * The event is looked up by name across the repositories given in the repositoryNames array.
     */
    ForecastingEvent getEvent(String sessionId, String eventName, String[] repositoryNames) throws CheckedExceptionWrapper;

    int removeEvents(String sessionId, String[] eventNames) throws CheckedExceptionWrapper;

    void removeAllEvents(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Each EventRequired key maps to an array of event names.
     */
    Map<EventRequired, String[]> getEventsByRequired(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Compares a source and a target repository named by the caller and returns names as a String
     * array.
     */
    String[] getDuplicateEventNames(String sessionId, String sourceRepository, String targetRepository) throws CheckedExceptionWrapper;

    boolean saveEventRequired(String sessionId, String eventName, EventRequired required) throws CheckedExceptionWrapper;

    /**
     * Filters repository names by library name and by an AccessLevel.
     */
    String[] getEventRepositoryNames(String sessionId, String libraryName, AccessLevel accessLevel) throws CheckedExceptionWrapper;

    List<Holiday> getCustomHolidayList(String sessionId) throws CheckedExceptionWrapper;

    boolean useDefaults(String sessionId) throws CheckedExceptionWrapper;
}
