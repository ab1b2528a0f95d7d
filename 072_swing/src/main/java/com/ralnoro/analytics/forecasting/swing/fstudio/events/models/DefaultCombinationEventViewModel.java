/*
 * Backs the editor for an event combination: it wraps one EventCombination, lets the user add or
 * remove member simple events, rename the combination and pick its rule, and keeps an intervention
 * plot and a member table in step with each change. Edits go straight onto the wrapped event. For
 * an existing event the base class has already backed it up and removed it, so cancel restores the
 * backups, while ok checks the duplicate-name flag, writes the event or a renamed copy, and fires
 * a repository domain event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

public class DefaultCombinationEventViewModel extends DefaultEventViewModel implements CombinationEventViewModel {
	/**
	 * Every setter writes through to this object, so changes exist on it before ok or cancel.
	 */
	private EventCombination event;
	private EventRepositoryHolder eventRepositoryHolder;
	private SimpleEventsTableModel simpleEventsModel;
	/**
	 * Fetched once in the constructor; simple events added to the repository afterwards are not in
	 * this array.
	 */
	private SimpleEvent[] allSimpleEvents;
	/**
	 * Built lazily by getPlotModel, rebuilt whole by setUserName, and given a new event table by
	 * recalculatePlotModel.
	 */
	private InterventionPlotModel plotModel;
	private boolean saveAsCopy;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
	
	public DefaultCombinationEventViewModel(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, EventCombination event, boolean isNewEvent) throws ForecastingException {
		super(event, projectHolder, unitHolder, isNewEvent);
		this.event = event;
		this.isNewEvent = isNewEvent;
		this.allSimpleEvents =	projectHolder.getEventRepositoryHolder().getSimpleEvents();
		this.projectHolder = projectHolder;
		this.eventRepositoryHolder = projectHolder.getEventRepositoryHolder();	
		this.saveAsCopy = false;      
		subscribe();
	}

	private void subscribe()
	{
	}

	public void unsubscribe()
	{
	}
	
	/**
	 * Adds each member by its SAS name, then refreshes the plot and the member table and notifies
	 * listeners; an empty array still triggers the refresh, and the result is always true.
	 */
	public boolean addEvents(SimpleEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			this.getEvent().addSimpleEvent(events[i].getSASName().toString());
		}

		recalculatePlotModel();
		getSimpleEventsModel().fireTableDataChanged();
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "SimpleEvents.List.Modified");
		
		return true;
	}

	/**
	 * Created on first use and kept, so addEvents and removeEvents refresh the same table instance
	 * the view got from getEvents.
	 */
	private SimpleEventsTableModel getSimpleEventsModel() {
		if (this.simpleEventsModel == null) {
			this.simpleEventsModel = new SimpleEventsTableModel(eventRepositoryHolder, getEvent());
		}
		return this.simpleEventsModel;
	}

	public TableModel getEvents() {
		return getSimpleEventsModel();
	}

	public SimpleEvent[] getAvailableSimpleEvents() {
		ArrayList allSimpleEventsList = new ArrayList();
		// Events are filtered by SAS name; any whose SAS name is already listed in the
		// combination is left out.
		ArrayList usedSimpleEventNames = this.getEvent().getSimpleEvents();
		
		// Keeps the order of the constructor's array; with events A, B, C where B is already a
		// member, the result is A, C.
		for (int i = 0; i < allSimpleEvents.length; i++) {
			if(!usedSimpleEventNames.contains(allSimpleEvents[i].getSASName().toString()))
			{
				allSimpleEventsList.add(allSimpleEvents[i]);			
			}
		}
		return (SimpleEvent[])((SimpleEvent[])allSimpleEventsList.toArray(new SimpleEvent[0]));
	}
	
	public SimpleEvent[] getAllSimpleEvents() {
		return allSimpleEvents;
	}
	
	/**
	 * Mirrors addEvents: removes by SAS name, then refreshes plot, table and listeners, and always
	 * returns true.
	 */
	public boolean removeEvents(SimpleEvent[] events) {
		for(int i=0; i<events.length;i++) {
			getEvent().removeSimpleEvent(events[i].getSASName().toString());
		}
		recalculatePlotModel();
		getSimpleEventsModel().fireTableDataChanged();
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "SimpleEvents.List.Modified");		
		
		return true;
	}
       
	/**
	 * Puts back the events the base class backed up for an existing event (nothing for a new one),
	 * then fires a domain event with no names and code 3.
	 */
	public boolean cancel() {
		restoreEvent();
		EventRepositoryEvent domainEvent = eventRepositoryHolder.createDomainEvent(null, 3);
		domainEvent.fire();		
		return true;
	}

	public String getCode() throws ForecastingException {
		return getEvent().getSASCode(null);
	}

	public String getDescription() {
		return getEvent().getDescription();
	}

	public EventCombinationRule getCombinationRule() {
		return getEvent().getEventCombinationRule();
	}

	/**
	 * A combination reports no start, end or out-of-range date of its own; all three getters
	 * return null.
	 */
	public Date getEndDate() {
		return null;
	}

	public EventCombination getEvent() {
		return event;
	}

	public EventType getEventType() {
		return EventType.combination;
	}

	public Date getOutOfRangeDate() {
		return null;
	}	

	/**
	 * Built once and cached; the interval format comes from the project's time ID, and the event
	 * rows come from getEventData with false, true, the same call recalculatePlotModel and
	 * setUserName use.
	 */
	public InterventionPlotModel getPlotModel() throws ForecastingException {
		if(plotModel == null) {
			
			ArrayList eventData = null;
			ForecastingEventsTableModel eventModel = null;
			
			TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
			SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat)SASFormat.getInstance(timeInterval.getIntervalFormat());
			
			eventData = evtRepoHolder.getEventData(this.event, false, true);
			eventModel = new ForecastingEventsTableModel(eventData, this.getUnitHolder());
			
			SeriesTableModel seriesModel = new SeriesTableModel(this.getUnitHolder());			
			
			plotModel = new InterventionPlotModel(eventModel, seriesModel, this.getEvent().getUserName(), dateTimeFormat);
	    }
		return plotModel;
	}
	
	public SASDateTimeFormat getFormat() throws ForecastingException {
		TimeInterval ti = this.projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
		return (SASDateTimeFormat)SASFormat.getInstance(ti.getIntervalFormat());
	}
	
	public Date getStartDate() {
		return null;
	}

	
	public String getUserName() {
		return getEvent().getUserName();
	}
	
	public boolean isCopySupported()
	{
		return false;
	}
	
	public boolean isNewEvent() {
		return isNewEvent;
	}

	public boolean isSaveAsCopy() 
	{
		return saveAsCopy;
	}
	
	public void ok(boolean isDuplEventNameAccepted) throws ForecastingException {	
	   	
		// The flag comes from setUserName; unless the caller accepts duplicates, a flagged name
		// stops ok before anything is written.
		if(!isDuplEventNameAccepted) {
			if(isDuplicateEvent()) {
				throw new DuplicateEventNameException(rb.getString("DefaultCombinationEventViewModel.error.duplicateEventName.txt"));
			}
		}
		
		// New events and plain edits go through getEventData with true, false, the same call
		// restoreEvent makes for each backup; only a save-as-copy of an existing event uses
		// addEvent.
		if(isNewEvent()) {			
			evtRepoHolder.getEventData(getEvent(), true, false);
		} else {
			// The copy takes the prefix plus the matching stored name; matching trims each stored
			// name and ignores case, so for a stored "Promo " and event name "promo" the new name
			// is the prefix plus "Promo ". If several names match, the last one wins; if none
			// match, the name is kept.
			if(isSaveAsCopy()) {
				String eventName = this.getEvent().getUserName();				
				String[] eventNameList = evtRepoHolder.getEventNames();
				String copyPrefix = rb.getString("DefaultCombinationEventViewModel.event.copy.prefix.txt");
				
				for(int i=0; i<eventNameList.length;i++) {
					if(eventNameList[i].trim().compareToIgnoreCase(eventName) == 0) {
						getEvent().setUserName(copyPrefix + eventNameList[i]);
						getEvent().setSystemName(copyPrefix + eventNameList[i]);
					}
				}
				
				evtRepoHolder.addEvent(this.getEvent());
				
			} else {
				evtRepoHolder.getEventData(getEvent(), true, false);
			}
		}
				
		EventRepositoryEvent domainEvent = null;
		// Carries the name after any copy rename; new events fire code 0, edits and copies code 2.
		String[] affectedEventNames = {getEvent().getUserName()};
		
		if(isNewEvent()) {
			domainEvent = eventRepositoryHolder.createDomainEvent(affectedEventNames, 0);
		} else {
			domainEvent = eventRepositoryHolder.createDomainEvent(affectedEventNames, 2);
		}
		
		domainEvent.fire();		
	}

	public void setDescription(String description) {
		getEvent().setDescription(description);
	}
	
	public void setCombinationRule(EventCombinationRule rule) {
		getEvent().setEventCombinationRule(rule);
	}

	public void setEventType(EventType eventType) throws EventException {
		
	}
	
	public void setSaveAsCopyOption(boolean saveAsCopy) {
		this.saveAsCopy = saveAsCopy;
	}

	public void setUserName(String userName) throws ForecastingException {
		String oldEventName = this.getEvent().getUserName();		
		// validates the name as a SAS name
		new SASName(userName);
		
		// The name is written to both user and system name before the duplicate check, so a
		// duplicate name still lands on the event and ok decides whether to accept it.
		getEvent().setUserName(userName);
		getEvent().setSystemName(userName);
		
		TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
		SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat)SASFormat.getInstance(timeInterval.getIntervalFormat());
		
		// The old name was read before the write, so the flag is set only when the name changes
		// and the repository already holds an event by the new name; otherwise it is cleared.
		if(!userName.equals(oldEventName)) {
			if(evtRepoHolder.eventExists(userName)) {
				setDuplicateEventNameState(true);
			} else {
				setDuplicateEventNameState(false);
			}			
		} else {
			setDuplicateEventNameState(false);
		}
		
		// A new plot model is built because the name goes into its constructor;
		// recalculatePlotModel only swaps the event table.
		ArrayList eventData = evtRepoHolder.getEventData(getEvent(), false, true);
		ForecastingEventsTableModel eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
		SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder());
		
		plotModel = new InterventionPlotModel(eventTableModel, seriesModel, this.getEvent().getUserName(), dateTimeFormat);		
		
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Name.Modified");
	}
	
	/**
	 * Swaps the event rows on the existing plot, creating the plot first if needed; failures are
	 * printed and swallowed, and the change notice is still fired.
	 */
	private void recalculatePlotModel() {
		
		ArrayList eventData = null;
		
		try {
			ForecastingEventsTableModel eventModel = null;
			
			eventData = evtRepoHolder.getEventData(this.getEvent(), false, true);
			eventModel = new ForecastingEventsTableModel(eventData, this.getUnitHolder());

			getPlotModel().setEventModel(eventModel);
		} catch (EventException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "SimpleEvents.List.Modified");		
	}

	@Override
	public void setEventStatus(EventStatus status) throws EventException {
		// Stores the status's value as the event's required setting.
		this.getEvent().setRequired(status.getValue());		
	}		
}
