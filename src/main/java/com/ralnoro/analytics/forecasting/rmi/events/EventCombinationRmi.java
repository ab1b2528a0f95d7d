package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Concrete event class that implements multiple simple events. The class keeps
 * track of the rule used to combine the simple events.
 */
public class EventCombinationRmi extends ForecastingEventRmi implements EventCombination {
    /**
     * Created on first use; null means no simple event has been added or read yet.
     */
    private ArrayList <String>_simpleEvents;

    /**
     * Add simpleEvent to the list of Simple Events.
     * 
     * @param someSimpleEvent a simple event.
     */
    public void addSimpleEvent(String someSimpleEvent) {
        if (_simpleEvents == null) {
            _simpleEvents = new ArrayList<String>();
        }
        _simpleEvents.add(someSimpleEvent);
    }
    /**
     * Removes one occurrence of the named simple event, matched in upper case.
     * @param eventName
     */
    public void removeSimpleEvent(String eventName) {
        if (_simpleEvents == null) {
            return;
        }
        // The name is upper-cased before matching, so an event added in lower or mixed case is not
        // removed by this call. Only the first equal entry goes.
        _simpleEvents.remove(eventName.toUpperCase());
    }

    /**
     * Getter method for the simple events in the event combination. This can be
     * used in edit views for example.
     * 
     * @return a List of simple events
     */
    public ArrayList <String>getSimpleEvents() {
        // Returns the live list, never null, so changes made by the caller alter this combination.
        if (_simpleEvents == null) {
            _simpleEvents = new ArrayList<String>();
        }
        return _simpleEvents;
    }

    /**
     * @see com.ralnoro.analytics.forecasting.events.ForecastingEvent#getSASCode()
     */
    public String getSASCode() throws EventException {
            return getSASCode(null);
    }
    /**
     * @see com.ralnoro.analytics.forecasting.events.ForecastingEvent#getSASCode(com.ralnoro.analytics.forecasting.dataspec.DataSpecification)
     */
    @Override
    public String getSASCode(DataSpecification someSpec)
    throws EventException {
        // For user name X, events A and B and rule R, this gives "\nEVENTCOMB X =  A B\n/ RULE=R".
        // The label line follows only when a description is set.
        StringBuffer code = new StringBuffer("\nEVENTCOMB ");
        code.append(getUserName()).append(" = ");
        for (Iterator <String>i = getSimpleEvents().iterator(); i.hasNext();) {
            code.append(" ").append(i.next());
        }
        String rightHand = getEventCombinationRule().toString();
        code.append("\n/ RULE=").append(rightHand);
        String lbl = getDescription(); 
        if (lbl != null) code.append("\nlabel = \"").append(lbl.replace("\"", "\"\"")).append("\"");
        return code.toString();
    }

    /**
     * Determine if two forecasting events are the same. The superclass
     * does the general comparison; EventCombination then checks that the
     * other event is an EventCombination too.
     * 
     * the resulting string is non-null if the event are not the same.
     * 
     * @param event a forecasting Event.
     * @return a String describing why the events differ. Null will be returned
     *         if there is no difference.
     */
    @Override
    public String compare(ForecastingEvent event) {
        // Adds only a type check to the superclass comparison. Simple event lists and rules are
        // not compared here.
        String result = null;
        result = super.compare(event);
        if (result != null) {
            return result;
        }
        if (!(event instanceof EventCombination)) {
            result = "EventCombination compare: " + event.getSystemName()
            + " is not an EventCombination.";

            return result;
        }

        return result;
    }
    public void setAttributes(EventDefRmi attrs) throws SASNameException {
        // The single event name serves as SAS name, system name and user name. SASName may reject
        // it with SASNameException.
        super.setSASName(new SASName(attrs._name));
        super.setSystemName(attrs._name);
        super.setUserName(attrs._name);
        super.setDescription(attrs._description);
        
        EventCombinationRule rule = EventCombinationRule.fromString(attrs._rule);
        super.setEventCombinationRule(rule);
        
        // Key names come from a TreeSet, so simple events are added in sorted order. Calling this
        // twice adds them again, because the list keeps duplicates.
        Set <String>simpleEventKeys = attrs.getKeynames();
        Object obj = null;
        String name = null;
        for (Iterator <String>iter = simpleEventKeys.iterator(); iter.hasNext();) {
            obj = iter.next();
            if (obj instanceof String) {
                name = (String) obj;
                this.addSimpleEvent(name);
            }
        }

    }
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("=>EventCombinationRmi\n system name: ");
        // Any exception while building is printed, and the text gathered so far is returned.
        try {
            sb
            .append(getSystemName())
            .append("\n SAS name: ").append(_sasName)
            .append(
                    "\n User name: ").append(_userName).append(
                            "\n Class: ").append(getClass().getName()).append(
                                    "\n Description: ").append(_description).append("\n Required: ")
                                    .append(_eventRequired);
            
            for (Iterator <String>i = getSimpleEvents().iterator(); i.hasNext();) {
                    sb.append("\nSimple event: ").append(i.next());
            }
            sb.append("\nRule: ").append(getCombinationRule());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void validate() throws EventException {
        // Fails with error 151 when there are no simple events, whether or not the list was ever
        // created.
        if (_simpleEvents == null || _simpleEvents.isEmpty()) {
            throw new EventException(151);
        }       
    }

}
