/*
 * A selection-list request filtered by event: appendFilter appends "events " and then the stored
 * event name.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class RetrieveSelectionListsThatUseEvent extends RetrieveSelectionLists
{
  private String _eventName;
  
  public RetrieveSelectionListsThatUseEvent(String eventname)
  {
    _eventName = eventname;
  }
  
  protected void appendFilter(StringBuffer buff)
  {
    buff.append("events ");
    
    buff.append(_eventName);
  }
}
