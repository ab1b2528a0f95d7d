/*
 * Wraps one event repository so the Swing studio reaches events through a domain holder. Almost
 * every method passes its arguments unchanged to the held repository and returns the result. The
 * exceptions are these: getSimpleEvents filters events by type, the two unit-based getEventData
 * overloads unwrap the unit from its holder, getEventDate passes the keyword as a string, and
 * createDomainEvent hands the repository to the event factory. The repository stays held until
 * cleanup clears it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;

import java.util.ArrayList;
import java.util.logging.Logger;

public class EventRepositoryHolder extends AbstractDomainHolder {

	/**
	 * This is the only state. It is set at construction and cleared by cleanup, so cleanup must be
	 * the last call on a holder, because any later method that calls through this field gets a
	 * null reference.
	 */
	private EventRepository eventRepository;
	
	
	static Logger logger = Logger.getLogger(EventRepositoryHolder.class.getName());
	
	
	
	/**
	 * The constructor is package-private, so holders are built within this package, as the
	 * factory's createNewInstance does.
	 */
	EventRepositoryHolder(EventRepository eventRepository){
		super();
		this.eventRepository = eventRepository;
	}
	
	public ArrayList getEvents() throws EventException{
		return eventRepository.getEvents();
	}
	
	
	public void removeEventWithIntegrityChecks(String eventName) throws ForecastingException{
		eventRepository.removeEventWithIntegrityChecks(eventName);
	}
	
	public String[] getMSLsThatUseEventNamed(String eventName) throws ForecastingException{
		return eventRepository.getMSLsThatUseEventNamed(eventName);
	
	}
	
	public void removeEventWithForcedIntegrity(String eventName) throws ForecastingException{
		eventRepository.removeEventWithForcedIntegrity(eventName);
	}
	
	
	public ForecastingEvent getEvent(String name) throws EventException{
		return eventRepository.getEvent(name);
	}
	public String[] getEventNames() throws EventException{
		return eventRepository.getEventNames();
	}
	
	public String[] getEventNames(String libname, String memname) throws EventException, SASNameException{
		return eventRepository.getEventNames(libname, memname);
	}
	
	public void addEvent(ForecastingEvent event) throws ForecastingException{
		eventRepository.addEvent(event);
	}
	public int removeEvent(ForecastingEvent event) throws EventException{
		return eventRepository.removeEvent(event);
	}
	
	public int removeEvent(String eventName) throws EventException{
		return eventRepository.removeEvent(eventName);
	}
	
	public String[] getEventCombinationsThatUseEventNamed(String eventName) throws ForecastingException{
		return eventRepository.getEventCombinationsThatUseEventNamed(eventName);
	}
	
	public void removeAllEvents() throws EventException{
		eventRepository.removeAllEvents();
	}
	public void append(String libName, String memName, String[] replace) throws EventException{
		eventRepository.appendToRepository(libName, memName, replace);
	}
	
	 public boolean export(String libName, String memberName, boolean overwrite) throws ForecastingException{
		 return eventRepository.export(libName, memberName, overwrite);
	 }
	
	public void removeEvents(String[] eventNames) throws EventException{
		eventRepository.removeEvents(eventNames);
	}
	public String getName(){
		return eventRepository.getName();
	}
	public ArrayList getEventData(ForecastingEvent event, boolean save, boolean getPlotData) throws ForecastingException{
		return eventRepository.getEventData(event, save, getPlotData);
	}
	public ArrayList getEventData(ForecastingEvent event, boolean save, boolean userep, boolean getPlotData) throws ForecastingException{
		return eventRepository.getEventData(event, save, userep, getPlotData);
	}
	public ArrayList getEventData(ForecastingEvent event, boolean save, boolean userep, boolean getPlotData, double start, double end) throws ForecastingException{
		return eventRepository.getEventData(event, save, userep, getPlotData, start, end);
	}
	/**
	 * unitHolder must not be null, because its unit is read before delegating. The flags keep
	 * their order, and the unit goes right after the event.
	 */
	public ArrayList getEventData(ForecastingEvent event, ForecastableUnitHolder unitHolder, boolean save, boolean userep, boolean getPlotData, double start, double end, String depVar) throws ForecastingException{
		return eventRepository.getEventData(event, unitHolder.getUnit(), save, userep, getPlotData, start, end, depVar);
	}
	public ArrayList getEventData(ForecastingEvent event, ForecastableUnitHolder unitHolder, boolean save, boolean userep, boolean getPlotData) throws ForecastingException{
		return eventRepository.getEventData(event, unitHolder.getUnit(), save, userep, getPlotData);
	}

	public boolean eventExists(String name)throws EventException{
		return eventRepository.eventExists(name);
	}
	
	public int getNumberOfEvents(){
		return eventRepository.getNumberOfEvents();
	}
	
	/**
	 * Looks up each name from getEventNames one at a time and keeps only events that are
	 * SimpleEvent instances. For example, names A, B and C, where only B is simple, give a
	 * one-element array. A null lookup result fails instanceof and is skipped. No names give an
	 * empty array. A failing lookup aborts the whole call.
	 */
	public SimpleEvent[] getSimpleEvents() throws ForecastingException{
		ArrayList simpleEventList = new ArrayList();
		String[] eventNames = getEventNames();
		for (int i=0;i<eventNames.length;i++){
		    ForecastingEvent event = getEvent(eventNames[i]);
		    if (event instanceof SimpleEvent){simpleEventList.add((SimpleEvent)event);}
		}
		// A zero-length SimpleEvent array makes toArray allocate a SimpleEvent array of the needed
		// size, which is why the cast succeeds.
		return (SimpleEvent[])simpleEventList.toArray(new SimpleEvent[0]);
	}

	
	public String[] getDuplicateEventNames(String libName, String memName) throws EventException, SASNameException{
		return eventRepository.getDuplicateEventNames(libName, memName);
	}

	
	/**
	 * This holder's repository computes the date of the keyword timing value's keyword.
	 */
	public TimingValue getEventDate( int year, KeywordTimingValue keywordTV){
		// The keyword reaches the repository only as its string form, so keywordTV must not be
		// null.
		return eventRepository.getEventDate(year, keywordTV.toString());
	}
	
	public EventRepositoryEvent createDomainEvent(String[] affectedEventNames, int tag){
		// The factory receives the repository itself, not this holder. The affected names and the
		// tag pass through unchanged.
		return FSDomainEventFactory.createEventRepositoryEvent(eventRepository, affectedEventNames, tag);
	}
	
	public boolean isEventInUse(String name) throws ForecastingException{
		return eventRepository.isEventInUse(name);
	}
	
	public String getEventSASCode(ForecastingEvent event) throws ForecastingException{
		return eventRepository.getEventSASCode(event);
	}
	
	/**
	 * Only clears this holder's reference and does nothing to the repository itself.
	 */
	public void cleanup(){
		this.eventRepository = null;
	}
	
}
