package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * EventCombinationImpl is the implementation of the EventCombination interface.
 */
public class EventCombinationImpl extends ForecastingEventImpl implements EventCombination
{
	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Array of simple events that make up the combination event.
	 */
    private ArrayList<String> _simpleEvents;

    /**
     * Constructor for the EventImpl object.
     */
    public EventCombinationImpl ()
    {
    	super();
    }

    /**
     * Creates an event combination from an event definition.
     * @param def the event definition to read the attributes from
     * @throws SASNameException
     */
    public EventCombinationImpl(EventDefinition def) throws SASNameException
    {
    	// Name, description, rule and every keyname of the definition become this combination's
    	// attributes and member simple events.
    	setAttributes(def);
    }

    /**
     * Adds this SAS simple event to the members of this combination event.
     *
     * @param simpleEvent the name of the simple event to be added.
     */
    private void addSimpleEvent (String simpleEvent)
    {
        // The list is created on first use, so null and empty both mean no members;
        // getNumberOfEvents returns 0 for either.
        if ( _simpleEvents == null ) _simpleEvents = new ArrayList<String>();
        _simpleEvents.add(simpleEvent);
    }

    /**
     * <p>Adds an simple event to this event combination.  The name of the simple event can be
     * obtained by calling SimpleEvent.getSystemName().
     * <br><p><font color="red"><b>Not included in the SAS UI</b></font><p>
     *
     * @param simpleEvent the <code>SimpleEvent</code> to be added.
     */
    public void addSimpleEvent (SimpleEvent simpleEvent)
    {
        if ( _simpleEvents == null ) _simpleEvents = new ArrayList<String> ();
        // Only the system name is stored, not the event object, so the event has to be looked up
        // again by name. Nothing checks for duplicates.
        _simpleEvents.add(simpleEvent.getSystemName());
    }

    /**
     * <p>Removes the specified simple event from the event combination.
     * <br><p><font color="red"><b>Not included in the SAS UI</b></font><p>
     *
     * @param eventName the name of the event to be removed from the event combination.
    */
     public void removeSimpleEvent (String eventName)
    {
    	if ( _simpleEvents == null ) return;
    	// The name is upper-cased before the lookup, so only a stored entry equal to that
    	// upper-case form is removed, and only its first occurrence.
    	_simpleEvents.remove(eventName.toUpperCase());
    }

    /**
     * <p>Returns an array of <code>String</code>s indicating the names of events
     * that make up this combination.  The actual <code>Event</code> object would have
     * to be retrieved from the <code>DataSpecification</code>.
     * <br><p><font color="red"><b>Not included in the SAS UI</b></font><p>
     *
     * @return ArrayList of String
     */
    public ArrayList<String> getSimpleEvents()
    {
    	// The live list is returned, so callers' changes alter this combination. Calling this also
    	// creates an empty list if none exists yet.
    	if ( _simpleEvents == null ) _simpleEvents = new ArrayList<String> ();
        return _simpleEvents;
    }

    /**
     * Returns the number of events in this combination
     */
    public int getNumberOfEvents()
    {
        return _simpleEvents == null ? 0 : _simpleEvents.size();
    }

    /**
     * Returns the SAS code necessary to create this <code>EventCombination</code>.
     * If this <code>EventCombination</code> does not have all of the necessary information
     * to produce this code, then this method will throw a <code>EventException</code>.
     *
     * @param dataSpec the data specification that contains all of the information
     *    referred to.
     * @return the SAS code of the data specification.
     * @throws EventException thrown if there was a problem building the SAS code.
     */
    public String getSASCode (DataSpecification dataSpec) throws EventException
    {
    	// Example: user name X, members A and B, rule text R gives "EVENTCOMB X =  A B" then "/
    	// RULE=R". Each member is preceded by a space, so two spaces follow the "=".
    	StringBuffer sb = new StringBuffer("\nEVENTCOMB ");
	    sb.append(this.getUserName()).append(" = ");
	
	    Iterator<String> iterator = this.getSimpleEvents().iterator();
	    while ( iterator.hasNext() )
	    {
	        sb.append(" ").append(iterator.next());
	    }
	
	    String rule = this.getEventCombinationRule().toString();
	    sb.append("\n/ RULE=").append(rule);
	
	    String description = this.getDescription();
	
	    // The label line is written only when a description exists, and the description is
	    // inserted between double quotes with embedded double quotes doubled.
	    if ( description != null )    sb.append("\nlabel = \"").append(description.replace("\"", "\"\"")).append("\"");

	    return sb.toString();
    }

    /**
     * Compares this event to another event.
     *
     * @param event the other event to do the comparison with.
     * @return null if the two events are the same, otherwise a <code>String</code> indicating
     *    where the difference is.
     */
    public String compare (ForecastingEvent event)
    {
    	String error = null;

        // Base attributes are compared first and their message takes precedence.
        error = super.compare(event);

        if ( error != null ) return error;

        if ( !(event instanceof EventCombination) )
        {
            return "EventCombination compare: "
            + event.getSystemName() + " is not an EventCombination.";
        }

        EventCombination other = (EventCombination) event;
        if ( !getSimpleEvents().equals(other.getSimpleEvents()) )
            return "EventCombination compare: simple events differ for " + event.getSystemName() + ".";
        if ( !String.valueOf(getEventCombinationRule()).equals(String.valueOf(other.getEventCombinationRule())) )
            return "EventCombination compare: rules differ for " + event.getSystemName() + ".";

        // Reaching here returns null, meaning equal.
        return error;
    }

   protected void setAttributes(EventDefinition eventDef) throws SASNameException
   {
        // The one definition name serves as SAS name, system name and user name alike.
        super.setSASName(new SASName(eventDef._name));
        super.setSystemName(eventDef._name);
        super.setUserName(eventDef._name);
        super.setDescription(eventDef._description);

       	EventCombinationRule rule = EventCombinationRule.fromString (eventDef._rule);
       	super.setEventCombinationRule(rule);

        // The keynames come from a TreeSet filled by EventDefinition, so members are added in
        // sorted order without duplicates.
        Set<String> keynames = eventDef.getKeynames();

        Object obj = null;

        Iterator<String> iterator = keynames.iterator();
        while ( iterator.hasNext() )
        {
            obj = iterator.next();
            if (obj instanceof String) addSimpleEvent ((String)obj);
        }
   }

	/**
	* Get a String representation of the object
	*/
    public String toString()
    {
        StringBuffer sb = new StringBuffer(
                                "=>EventCombinationRmi\n system name: ");
        // Exceptions are caught so toString still returns the text built so far.
        try {
	        sb.append(getSystemName())
	          .append("\n SAS name: ").append(_sasName)
	          .append("\n User name: ").append(_userName)
	          .append("\n Class: ").append(this.getClass().getName())
	          .append("\n Description: ").append(_description)
	          .append("\n Required: ").append(_eventRequired);
	
	        Iterator<String> iterator = getSimpleEvents().iterator();
	        while ( iterator.hasNext() )
	            sb.append("\nSimple event: ").append(iterator.next());
	
	        sb.append("\nRule: ").append(getEventCombinationRule());
        } catch ( Exception e ) {
        	e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Validates that all of the information is correct in this event.  For example,
     * an event combination whose list of simple events is empty is rejected.
     */
    public void validate()
    	throws EventException
    {
    	// A missing or empty list of simple events is invalid
    	if ( _simpleEvents == null || _simpleEvents.isEmpty() )
    		throw new EventException(151);
    }

}
