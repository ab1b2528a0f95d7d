/*
 * Pairs an event name with a no-differencing flag; EventMap uses these as its keys.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.events.ForecastingEvent;

import java.io.Serializable;

public class EventEntry implements Serializable {
  
  private String _eventName;
  
  private boolean _nodiff;

  public EventEntry(String eventName, boolean nodiff) {
    _eventName = eventName;
    _nodiff = nodiff;
  }
  
  public EventEntry(String eventName) {
    this(eventName,false);
  }
  
  /**
   * The flag is the inverse of the event's diff setting, so an event that is differenced gets
   * nodiff false.
   */
  public EventEntry(ForecastingEvent event) {
    this(event.getSASName().toString(), !event.getDiff());
  }

  public String eventName() {
    return _eventName;
  }

  public boolean isNodiff() {
    return _nodiff;
  }

  public void setNoDiff(boolean nodiff) {
    _nodiff = nodiff;
  } 

}
