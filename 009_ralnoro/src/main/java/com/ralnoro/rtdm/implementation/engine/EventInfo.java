package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * EventInfo is a holder for essential information about an event. Event names and headers values
 * such as identity are used in building reports and error messages, so an EventInfo
 * object ensures that this type of information is persistently available. 
 *
 */
public class EventInfo
{
    private final String _eventName;
    private final String _identity;
    private final String _clientTimeZoneId;
    private final Calendar _simulationDate;
    
    
    /**
     * Extract the information from an event's name and header.
     * @param event - wrapped event from which the information is extracted
     * @param startTime - start time used when the header has no simulation date
     */
    public EventInfo(EventType event, long startTime)
    {
        if (event == null)
        {
            throw new NullPointerException("EventInfo: event is null");
        }
        this._eventName = event.getName();
        // The name is required because it prefixes every later error message.
        if (_eventName == null)
        {   throw new RTDMException("Malformed Event: event name is missing"); }
        String errorPreamble = "Malformed Event '" + _eventName + "': ";
        
        HeaderType header = event.getHeader();
        // The header is required, but identity and client time zone may still be null.
        if (header == null)
        {   throw new RTDMException(errorPreamble + "Header is missing"); } 
        this._identity = header.getIdentity();
        this._clientTimeZoneId = header.getClientTimeZoneID();
        String nowDateTimeZoneId = null; // set here for clarity
        
        HeaderType.SimulationDate nowDateElement = header.getSimulationDate();
        // When a simulation date is given, both its date and its timeZoneId are required.
        // Otherwise the start time is used with the client time zone.
        if (null != nowDateElement)
        {
            XMLGregorianCalendar xmlCal = nowDateElement.getDate();
            if (null == xmlCal)
            {
                throw new RTDMException(errorPreamble + "Required attribute 'date' of element 'SimulationDate' is missing or invalid"); 
            }
            this._simulationDate = TimeUtilities.XMLGregorianCalendarToCalendar(xmlCal);
            nowDateTimeZoneId = nowDateElement.getTimeZoneID();
            if (null == nowDateTimeZoneId)
            {
                throw new RTDMException(errorPreamble + "Required attribute 'timeZoneId' of element 'SimulationDate' is missing or invalid"); 
            }
        }
        else
        {
            // setTimeZone below keeps this instant and changes only the zone its fields are read
            // in. An unrecognized zone ID yields GMT.
            this._simulationDate = TimeUtilities.getTime(startTime);
            nowDateTimeZoneId = _clientTimeZoneId;
        }
        // force the calendar to compute its time before its zone is changed
        _simulationDate.getTimeInMillis();
        // Set this on _simulationDate, not local Calendar obj
        if (null != nowDateTimeZoneId)
        {
            _simulationDate.setTimeZone(TimeZone.getTimeZone(nowDateTimeZoneId));
        }
        
    }
    
    /**
     * The Calendar is shared with the parent, not copied, so a change to it shows in both.
     */
    public EventInfo(String eventName, EventInfo parentInfo)
    {
        // take identity, time zone and simulation date from the parent
        this._eventName = eventName;
        this._identity = parentInfo.getIdentity();
        this._clientTimeZoneId = parentInfo.getClientTimeZoneId();
        this._simulationDate = parentInfo.getSimulationDate();
    }
    
    /**
     * Values are stored as given, with no checks.
     */
    public EventInfo(String eventName, String identity, String clientTimeZoneId, Calendar nowDate)
    {
        _eventName = eventName;
        _identity = identity;
        _clientTimeZoneId = clientTimeZoneId;
        _simulationDate = nowDate;
    }
    
    /**
     * Get the event's name.
     * @return _eventName which is set at constructor
     */
    public String getEventName() { return _eventName; }
    
    /**
     * Get the event's identity.
     * @return _identity which was extracted in constructor
     */
    public String getIdentity() { return _identity; }
    
    /**
     * Get the client time zone, taken from the event header.
     * @return _clientTimeZoneId
     */
    public String getClientTimeZoneId() { return _clientTimeZoneId; }
    
    /**
     * Get the simulation date of the event, or its start time when the header gives none.
     * @return _simulationDate
     */
    public Calendar getSimulationDate() { return _simulationDate; }
    
    /**
     * For debugging
     * @return _eventName, _identity and _clientTimeZoneId, separated by comma.
     */
    public String toString()
    {
        // The simulation date is left out.
        StringBuilder sb = new StringBuilder();
        sb.append("Event name: ").append(_eventName);
        sb.append(", Identity: ").append(_identity);
        sb.append(", ClientTimeZoneId: ").append(_clientTimeZoneId);
        return sb.toString();
    }
    
}
