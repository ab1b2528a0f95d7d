package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.rmi.events.EventRepositoryRmi;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Holder wrapping one EventRepository; nearly every method passes straight through to it. After
 * cleanup() the wrapped reference is null, and the pass-through calls then throw
 * NullPointerException.
 */
public class EventRepositoryHolder extends AbstractDomainHolder
{
	private EventRepository eventRepository;
	/**
	 * The logger is fetched under EventRepositoryRmi's class name, so java.util.logging returns
	 * that same logger, and its level and handlers apply to anything logged here.
	 */
	static Logger logger = Logger.getLogger(EventRepositoryRmi.class.getName());

	/**
	 * Package-private: instances are built inside this package, by
	 * EventRepositoryHolderFactory.createNewInstance.
	 */
	EventRepositoryHolder(EventRepository eventRepository) {

		this.eventRepository = eventRepository;
	}

	/**
	 *
	 * @return
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEvents()
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getEvents() throws EventException  {
		return eventRepository.getEvents();
	}

	/**
	 *
	 * @param eventName
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#removeEventWithIntegrityChecks(java.lang.String)
	 */
	public void removeEventWithIntegrityChecks(String eventName) throws ForecastingException  {
		eventRepository.removeEventWithIntegrityChecks(eventName);
	}

	/**
	 *
	 * @param eventName
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getMSLsThatUseEventNamed(java.lang.String)
	 */
	public String[] getMSLsThatUseEventNamed(String eventName) throws ForecastingException  {
		return eventRepository.getMSLsThatUseEventNamed(eventName);
	}

	/**
	 *
	 * @param eventName
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#removeEventWithForcedIntegrity(java.lang.String)
	 */
	public void removeEventWithForcedIntegrity(String eventName) throws ForecastingException  {
		eventRepository.removeEventWithForcedIntegrity(eventName);
	}

	/**
	 *
	 * @param name
	 * @return
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEvent(java.lang.String)
	 */
	public ForecastingEvent getEvent(String name) throws EventException  {
		return eventRepository.getEvent(name);
	}

	/**
	 *
	 * @return
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventNames()
	 */
	public String[] getEventNames() throws EventException  {
		return eventRepository.getEventNames();
	}

	/**
	 *
	 * @param libname
	 * @param memname
	 * @return
	 * @throws EventException
	 * @throws SASNameException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventNames(java.lang.String, java.lang.String)
	 */
	public String[] getEventNames(String libname, String memname) throws EventException, SASNameException  {
		return eventRepository.getEventNames(libname, memname);
	}

	/**
	 *
	 * @param event
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#addEvent(com.ralnoro.analytics.forecasting.events.ForecastingEvent)
	 */
	public void addEvent(ForecastingEvent event) throws ForecastingException  {
		eventRepository.addEvent(event);
	}

	/**
	 *
	 * @param event
	 * @return
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#removeEvent(com.ralnoro.analytics.forecasting.events.ForecastingEvent)
	 */
	public int removeEvent(ForecastingEvent event) throws EventException  {
		return eventRepository.removeEvent(event);
	}

	/**
	 *
	 * @param eventName
	 * @return
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#removeEvent(java.lang.String)
	 */
	public int removeEvent(String eventName) throws EventException  {
		return eventRepository.removeEvent(eventName);
	}

	/**
	 *
	 * @param eventName
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventCombinationsThatUseEventNamed(java.lang.String)
	 */
	public String[] getEventCombinationsThatUseEventNamed(String eventName) throws ForecastingException  {
		return eventRepository.getEventCombinationsThatUseEventNamed(eventName);
	}

	/**
	 *
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#removeAllEvents()
	 */
	public void removeAllEvents() throws EventException  {
		eventRepository.removeAllEvents();
	}

	/**
	 *
	 * @param libName
	 * @param memName
	 * @param replace
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#appendToRepository(java.lang.String, java.lang.String, java.lang.String[])
	 */
	public void append(String libName, String memName, String[] replace) throws EventException  {
		// Exposed as append; forwards to appendToRepository with the arguments unchanged.
		eventRepository.appendToRepository(libName, memName, replace);
	}

	/**
	 *
	 * @param libName
	 * @param memberName
	 * @param overwrite
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#export(java.lang.String, java.lang.String, boolean)
	 */
	public boolean export(String libName, String memberName, boolean overwrite) throws ForecastingException  {
		return eventRepository.export(libName, memberName, overwrite);
	}

	/**
	 *
	 * @param eventNames
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#removeEvents(java.lang.String[])
	 */
	public void removeEvents(String[] eventNames) throws EventException  {
		eventRepository.removeEvents(eventNames);
	}

	/**
	 *
	 * @return
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getName()
	 */
	public String getName()  {
		return eventRepository.getName();
	}

	/**
	 *
	 * @param event
	 * @param save
	 * @param getPlotData
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventData(com.ralnoro.analytics.forecasting.events.ForecastingEvent, boolean, boolean)
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getEventData(ForecastingEvent event, boolean save, boolean getPlotData) throws ForecastingException  {
		return eventRepository.getEventData(event, save, getPlotData);
	}

	/**
	 *
	 * @param event
	 * @param save
	 * @param userep
	 * @param getPlotData
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventData(com.ralnoro.analytics.forecasting.events.ForecastingEvent, boolean, boolean, boolean)
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getEventData(ForecastingEvent event, boolean save, boolean userep, boolean getPlotData) throws ForecastingException  {
		return eventRepository.getEventData(event, save, userep, getPlotData);
	}

	/**
	 *
	 * @param event
	 * @param save
	 * @param userep
	 * @param getPlotData
	 * @param start
	 * @param end
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventData(com.ralnoro.analytics.forecasting.events.ForecastingEvent, boolean, boolean, boolean, double, double)
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getEventData(ForecastingEvent event, boolean save, boolean userep, boolean getPlotData, double start, double end) throws ForecastingException  {
		return eventRepository.getEventData(event, save, userep, getPlotData, start, end);
	}

	/**
	 *
	 * @param event
	 * @param unitHolder
	 * @param save
	 * @param userep
	 * @param getPlotData
	 * @param start
	 * @param end
	 * @param depVar
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventData(com.ralnoro.analytics.forecasting.events.ForecastingEvent, com.ralnoro.analytics.forecasting.ForecastableUnit, boolean, boolean, boolean, double, double, java.lang.String)
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getEventData(ForecastingEvent event, ForecastableUnitHolder unitHolder, boolean save, boolean userep, boolean getPlotData, double start, double end, String depVar) throws ForecastingException  {
		// The holder is unwrapped to its ForecastableUnit before the call, so a null unitHolder
		// throws NullPointerException here.
		return eventRepository.getEventData(event, unitHolder.getUnit(), save, userep, getPlotData, start, end, depVar);
	}

	/**
	 *
	 * @param event
	 * @param unitHolder
	 * @param save
	 * @param userep
	 * @param getPlotData
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getEventData(com.ralnoro.analytics.forecasting.events.ForecastingEvent, com.ralnoro.analytics.forecasting.ForecastableUnit, boolean, boolean, boolean)
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getEventData(ForecastingEvent event, ForecastableUnitHolder unitHolder, boolean save, boolean userep, boolean getPlotData) throws ForecastingException  {
		// Same unwrapping as the overload above; a null unitHolder fails before the repository is
		// reached.
		return eventRepository.getEventData(event, unitHolder.getUnit(), save, userep, getPlotData);
	}

	/**
	 *
	 * @param name
	 * @return
	 * @throws EventException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#eventExists(java.lang.String)
	 */
	public boolean eventExists(String name) throws EventException  {
		return eventRepository.eventExists(name);
	}

	/**
	 *
	 * @return
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getNumberOfEvents()
	 */
	public int getNumberOfEvents()  {
		return eventRepository.getNumberOfEvents();
	}

	/**
	 * Collects the events of the repository that are simple events.
	 *
	 * @return
	 * @throws ForecastingException
	 */
	public SimpleEvent[] getSimpleEvents() throws ForecastingException  {
		// The result is built by fetching each named event in turn: one query for the names, then
		// one getEvent call per name. Event order follows getEventNames(), and an empty repository
		// gives an empty array.
		ArrayList simpleEventList = new ArrayList();
		String[] eventNames = getEventNames();
		for (int i = 0; i < eventNames.length; i++) {
			ForecastingEvent event = this.getEvent(eventNames[i]);
			// instanceof is false for null, so a name whose lookup returns null is skipped rather
			// than added.
			if (event instanceof SimpleEvent) simpleEventList.add(event);
		}
		// The cast holds because only SimpleEvent instances were added. The typed zero-length
		// array makes toArray return a SimpleEvent[].
		return (SimpleEvent[]) simpleEventList.toArray(new SimpleEvent[0]);
	}

	/**
	 *
	 * @param libName
	 * @param memName
	 * @return
	 * @throws EventException
	 * @throws SASNameException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#getDuplicateEventNames(java.lang.String, java.lang.String)
	 */
	public String[] getDuplicateEventNames(String libName, String memName) throws EventException, SASNameException  {
		return eventRepository.getDuplicateEventNames(libName, memName);
	}

	/**
	 * The keyword value resolves the date itself, given this holder's repository. A null keywordTV
	 * throws NullPointerException.
	 */
	public TimingValue getEventDate(int year, KeywordTimingValue keywordTV) {
		return keywordTV.getEventDate(year, eventRepository);
	}

	/**
	 *
	 * @param affectedEventNames
	 * @param tag
	 * @return
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory#createEventRepositoryEvent(com.ralnoro.analytics.forecasting.events.EventRepository, java.lang.String[], int)
	 */
	public EventRepositoryEvent createDomainEvent(String[] affectedEventNames,  int tag) {
		// This only builds the event for this repository, the given names and the tag; nothing in
		// this method publishes it.
		return FSDomainEventFactory.createEventRepositoryEvent(this.eventRepository, affectedEventNames, tag);
	}

	/**
	 *
	 * @param name
	 * @return
	 * @throws ForecastingException
	 * @see com.ralnoro.analytics.forecasting.events.EventRepository#isEventInUse(java.lang.String)
	 */
	public boolean isEventInUse(String name) throws ForecastingException {
		return eventRepository.isEventInUse(name);
	}

	/**
	 * Drops the repository reference. Methods that dereference it afterwards throw
	 * NullPointerException, while createDomainEvent and getEventDate pass the null on instead.
	 */
	public void cleanup()
	{
		eventRepository = null;
	}
	
}
