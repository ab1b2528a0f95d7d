package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;

/**
 * Immutable event name, identity and client time zone, read once from an event.
 */
public class EventInfo
{
  private final String _eventName;
  private final String _identity;
  private final String _clientTimeZoneId;
  
  /**
   * Requires a non-null event with a name and a header with a client time zone ID. Otherwise it throws: NullPointerException
   * for a null event, RTDMException for a malformed one. Identity is copied as found and may be
   * null.
   */
  public EventInfo(EventType event)
  {
    if (event == null)
    {
      throw new NullPointerException("EventInfo: event is null");
    }
    
    _eventName = event.getName();
    if (_eventName==null)
    {
      throw new RTDMException("Malformed Event: event name is missing");
    }
    
    HeaderType header = event.getHeader();
    if (header == null)
    {
      throw new RTDMException("Malformed Event: Header not found for event " + _eventName);
    }
    
    _identity = header.getIdentity();
    
    _clientTimeZoneId = header.getClientTimeZoneID();
    if (_clientTimeZoneId == null)
    {
      throw new RTDMException("Malformed Event: ClientTimeZoneID is null for event " + _eventName);
    }
  }
  
  /**
   * Stores the values as given, with no checks, and any of them may be null.
   */
  public EventInfo(String eventName, String identity, String clientTimeZoneId)
  {
    _eventName = eventName;
    _identity = identity;
    _clientTimeZoneId = clientTimeZoneId;
  }
  
  public String getEventName() { return _eventName; }
  public String getIdentity() { return _identity; }
  public String getClientTimeZoneId() { return _clientTimeZoneId; }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Event name: ").append(_eventName);
    sb.append(", Identity: ").append(_identity);
    sb.append(", ClientTimeZoneId: ").append(_clientTimeZoneId);
   
    return sb.toString();
  }
}
