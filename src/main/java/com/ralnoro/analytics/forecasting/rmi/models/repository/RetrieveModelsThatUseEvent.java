/*
 * A model request filtered by event: appendFilter writes "events " and then the event name.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class RetrieveModelsThatUseEvent extends RetrieveModels
{
  private String _eventName;
  
  public RetrieveModelsThatUseEvent(String eventname)
  {
    _eventName = eventname;
  }
  
  protected void appendFilter(StringBuffer buff)
  {
    buff.append("events ");
    
    buff.append(_eventName);
  }
}
