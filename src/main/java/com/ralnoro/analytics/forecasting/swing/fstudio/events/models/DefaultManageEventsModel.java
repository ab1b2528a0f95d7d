/*
 * Manages the events of one forecasting project for the UI: most calls go straight to the
 * project's event repository holder or to the EventTableModel built in the constructor. New point
 * events and combinations get unique generated names but are not stored here, while a copied event
 * is renamed, written to the repository and announced through a repository domain event. Import
 * also fires a repository domain event, and status changes write each event back to the
 * repository. After events change, the unit holders whose model selection lists use them are
 * re-diagnosed. The time interval name is read once at construction and later drives isDateTime.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;

import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;

import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationFactory;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class DefaultManageEventsModel implements ManageEventsModel {

    private EventTableModel eventsModel;
    /**
     * Holds the date last computed by getOutOfRangeDate; nothing else sets it.
     */
    private Date outOfRangeDate;
    private String intervalName;
    private ForecastingProjectHolder projectHolder;
    private ForecastableUnitHolder unitHolder;
    /**
     * Prefix for untitled events; generateEventName appends a counter, giving names such as
     * EVENT1.
     */
    private static String EVENT_NAME_PREFIX = "EVENT";
    /**
     * Goes after the original user name when copying, so a copy of PROMO is named PROMO_COPY_1, or
     * a higher number if that name is taken.
     */
    private static String EVENT_COPY_SUFFIX = "_COPY_";

    /**
     * The interval name is read here only once, and a TimeIntervalException is wrapped so that
     * callers deal with ForecastingException alone.
     */
    public DefaultManageEventsModel(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, UserContext userContext) throws ForecastingException {
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        eventsModel = new EventTableModel(projectHolder, userContext);
        try {
            intervalName = projectHolder.getDataSpecificationHolder().getTimeID().getTimeIntervalName();
        } catch (TimeIntervalException e) {
            throw new ForecastingException(e);
        }
    }
    
    public String deleteEvents(ForecastingEvent[] events) throws ForecastingException {
        return eventsModel.deleteEvents(events);
    }

    public ForecastingEvent getEvent(String name) throws ForecastingException {
        return projectHolder.getEventRepositoryHolder().getEvent(name);
    }
    
    public String[] getEventNames(String libname, String memname) throws ForecastingException {
        return projectHolder.getEventRepositoryHolder().getEventNames(libname, memname);
    }

    public ForecastingEvent[] deleteEvents(ForecastingEvent[] events, boolean forceDelete) {
        return eventsModel.deleteEvents(events, forceDelete);
    }
    
    public EventTableModel getEvents() {
        return eventsModel;       
    }
    
    public SimpleEvent[] getAllSimpleEvents() {
    	return getEvents().getAllSimpleEvents();
    }
    
    /**
     * The event passed in is renamed and returned, so the caller's object loses its old names; no
     * separate copy is built here.
     */
    public ForecastingEvent createEventCopy(ForecastingEvent event) throws ForecastingException {
        String eventCopyNamePrefix = event.getUserName() + EVENT_COPY_SUFFIX;
        String eventCopyName = generateEventName(eventCopyNamePrefix);
        event.setUserName(eventCopyName);
        event.setSystemName(eventCopyName);
        event.setSASName(new SASName(eventCopyName));
        //add event to session
        projectHolder.getEventRepositoryHolder().getEventData(event, true, false);
        //Fire repository changed event
        String[] newlyAddedEvents = new String[1];
        // The notification lists only the copy's generated user name, set a few lines above.
        newlyAddedEvents[0] = event.getUserName();
        EventRepositoryEvent domainEvent = projectHolder.getEventRepositoryHolder().createDomainEvent(newlyAddedEvents, 0);
        domainEvent.fire();
        return event;
    }
    
    public EventStatus getEventStatus(ForecastingEvent event) {
    	return EventStatus.getEventStatus(event.getEventRequired());
    }

    public EventStatus[] getEventStatusOptions() {
    	 // The array order follows the iteration order of EventStatus.VALUES.
    	 return (EventStatus[])EventStatus.VALUES.toArray(new EventStatus[0]);
    }

    /**
     * Each event is changed and then re-added one at a time, so an exception partway through
     * leaves the earlier events already updated in the repository.
     */
    public void setEventStatus(ForecastingEvent[] events, EventStatus status) throws ForecastingException {
    	for(int i =0; i < events.length; i++)
    	{
    		events[i].setEventRequired(status.getValue());
    		projectHolder.getEventRepositoryHolder().addEvent(events[i]);
    	}
    }

    /**
     * New combinations start with EventRequired.MAYBE and rule MINNZ; the caller must store the
     * result itself, because nothing here adds it to the repository.
     */
    public EventCombination createUntitledCombinationEvent(SimpleEvent[] events) throws ForecastingException {
        EventCombination event = EventCombinationFactory.createInstance();
        event.setEventRequired(EventRequired.MAYBE);
        
        //Record the event name
        String eventName = generateEventName(EVENT_NAME_PREFIX);
        // User, system and SAS names are all set to the same generated name, as in
        // createUntitledSimpleEvent.
        event.setUserName(eventName);
        event.setSystemName(eventName);
        event.setSASName(new SASName(eventName));
        event.setEventCombinationRule(EventCombinationRule.MINNZ);
        for(int i=0; i<events.length; i++){
            // An empty array yields a combination with no members.
            event.addSimpleEvent(events[i]);
        }
        return event;
    }
    
    public SimpleEvent createUntitledSimpleEvent() throws ForecastingException {
        // Like the combination builder, the event is only named here and is not added to the
        // repository.
        SimpleEvent event = PointEventFactory.createInstance();
        
        //Record the event name
        String eventName = generateEventName(EVENT_NAME_PREFIX);
        event.setUserName(eventName);
        event.setSystemName(eventName);
        event.setSASName(new SASName(eventName));
        return event;
    }
    
    public String[] getDuplicateEventNames(String libName, String memName) throws ForecastingException, SASNameException {
        return projectHolder.getEventRepositoryHolder().getDuplicateEventNames(libName, memName);
    }
    
    /**
     * The repository changes before the domain event is built, so listeners see the imported
     * events, and the event carries an empty name list.
     */
    public void importEvents(String libName, String memberName, String[] replace) throws ForecastingException {
        projectHolder.getEventRepositoryHolder().append(libName, memberName, replace);
        //Fire repository changed event
        EventRepositoryEvent domainEvent = projectHolder.getEventRepositoryHolder().createDomainEvent(new String[0], 4);
        domainEvent.fire();
    }
    
    public boolean exportEvents(String libName, String memberName, boolean overwrite) throws ForecastingException {
        return projectHolder.getEventRepositoryHolder().export(libName, memberName, overwrite);
    }
    
    public ForecastingProjectHolder getProjectHolder() {
        return projectHolder;
    }
    
    /**
     * A new interval object is built from the stored name on each call.
     */
    public boolean isDateTime() throws ForecastingException {
        try {
            return TimeIntervalFactory.createInstance(intervalName).isDateTime();
        } catch (TimeIntervalException e) {
            throw new ForecastingException(e);
        }
    }
    
    private Date getOutOfRangeDate() throws ForecastingException {
        Date projectStartDate = getProjectStartDate();
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(projectStartDate);
        // Rolling YEAR down by one gives the same GMT calendar day one year before the project
        // start date.
        calendar.roll(Calendar.YEAR, false);
        outOfRangeDate = calendar.getTime();
        return outOfRangeDate;
    }
    
    private Date getProjectStartDate() throws ForecastingException {
        ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
        ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");
        // The StartOption setting value is cast to Date, so a value of another type throws
        // ClassCastException.
        return (Date) startDateOption.getValue();
    }

    protected boolean isProjectForecasted() {
        boolean state = false;
        int stage = projectHolder.getStage();
        // Only stages 0 and 1 count as not forecasted; any other value, negative ones included,
        // returns true.
        if (stage != 0 && stage != 1) {
            state = true;
        }else{
            state = false;
        }
        return state;
    }
    
    /**
     * Probes suffixes upward from 1 with one repository lookup each, so a bare prefix is never
     * returned; if EVENT1 and EVENT2 exist, the result is EVENT3.
     */
    private String generateEventName(String eventName) throws ForecastingException {
        int i = 1;
        while (projectHolder.getEventRepositoryHolder().eventExists(eventName + i)) {            
            i++;
        }
        return eventName + i;
    }
    
    /*
     * Re-diagnoses every unit holder whose model selection lists use one of the
     * given events, then fires a mutation event on this model's unit holder.
     */
    public void updateEventReferences(ForecastingEvent[] events) throws ForecastingException {
    	// A set, so a unit holder that several events lead to is diagnosed only once, as judged by
    	// its equals.
    	HashSet affectedUnitHolders = new HashSet();
		for(int i = 0; i < events.length; i++) {
			String[] mslNames = null;
			// At stage 0 no lookup is made and mslNames stays null, which the next check also
			// guards against.
			if(projectHolder.getStage() > 0) {
				mslNames = projectHolder.getSelectionListNamesThatUseEventNamed(events[i].getUserName());

			}
			if(projectHolder.getStage() > 0 && mslNames != null) {
				HierarchyFilter[] filters = projectHolder.getHierarchyHolder().getUnitKeyFiltersByModelSelectionListNames(mslNames);
				// Filters from the matching selection lists are turned into unit holders and
				// merged into the set.
				affectedUnitHolders.addAll(projectHolder.getHierarchyHolder().toList(filters));
			}
		}
		Iterator iter = affectedUnitHolders.iterator();
		ForecastableUnitHolder fUnitHolder;
		while(iter.hasNext()) {
			fUnitHolder = (ForecastableUnitHolder)iter.next();
			// Diagnosis runs only after all events are scanned, so each holder is handled once
			// whatever the number of events.
			fUnitHolder.diagnose();
		}
		// This fires even when the array is empty or no holder was affected.
		getUnitHolder().createDomainEvent(1).fire();
    }

	/**
	 * Returns the unit holder given to the constructor; updateEventReferences fires its domain
	 * event.
	 */
	public ForecastableUnitHolder getUnitHolder() {
		return unitHolder;
	}
}
