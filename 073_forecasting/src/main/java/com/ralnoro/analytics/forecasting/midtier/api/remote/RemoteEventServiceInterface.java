/*
 * Declares remote calls that manage named events under a context name: creating datasets, reading
 * and removing events, grouping them by EventRequired, finding duplicate names and listing
 * repository names for an AccessLevel. Each method declares CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.Map;

public interface RemoteEventServiceInterface
{

  public void createDatasets(String contextName) throws CheckedExceptionWrapper;

  public ForecastingEvent getEvent(String contextName, String eventName) throws CheckedExceptionWrapper;

  /**
   * Takes an array of event names and returns an int, while removeAllEvents below takes no names
   * and returns nothing.
   */
  public int removeEvents(String contextName, String[] eventNameArray) throws CheckedExceptionWrapper;
  public void removeAllEvents(String contextName) throws CheckedExceptionWrapper;

  /**
   * The result groups String arrays of names under each EventRequired value.
   */
  public Map<EventRequired, String[]> getEventsByRequired(String contextName) throws CheckedExceptionWrapper;

  public String[] getDuplicateEventNames(String contextName, String eventName, String calendarName) throws CheckedExceptionWrapper;

  public boolean saveEventRequired(String contextName, String eventName, EventRequired required) throws CheckedExceptionWrapper;
  
  String[] getEventRepositoryNames(String contextName, String repositoryName, AccessLevel accessLevel) throws CheckedExceptionWrapper;

}
