/*
 * Base for event editor models: holds the project, repository and unit holders and a
 * duplicate-name flag, and for an existing event takes a backup before editing. The backup holds
 * the event at index 0 and each combination that uses it after, and the event is removed from the
 * repository. restoreEvent writes every entry back, while restoreComboEvents writes back only the
 * combinations and then drops the backup.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public abstract class DefaultEventViewModel {
	protected ForecastingEvent[] backedUpEvents;
	protected ForecastingProjectHolder projectHolder;
	protected EventRepositoryHolder evtRepoHolder;
	private ForecastableUnitHolder unitHolder;
	protected boolean isNewEvent;
	private boolean isDuplicate;
	
	protected DefaultEventViewModel(ForecastingEvent event, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isNewEvent) throws ForecastingException {
		
		this.isNewEvent = isNewEvent;		
		this.projectHolder = projectHolder;
		this.unitHolder = unitHolder;
		this.evtRepoHolder = projectHolder.getEventRepositoryHolder();
		
		if(!isNewEvent) {
			backUpEvent(event);  
		}
		
		setDuplicateEventNameState(false);
	}
	
	/**
	 * If a step throws before removeEvent, the event stays in the repository and the backup may be
	 * unset or partly filled; the error is only printed.
	 */
	private void backUpEvent(ForecastingEvent event) {
		try {
			String[] comboEvents = this.projectHolder.getEventRepositoryHolder().getEventCombinationsThatUseEventNamed(event.getSystemName());			
			
			// One slot for the event plus one per combination; with two combinations using it, the
			// array has three entries.
			backedUpEvents = new ForecastingEvent[comboEvents.length+1];
			backedUpEvents[0] = this.projectHolder.getEventRepositoryHolder().getEvent(event.getSystemName());
		
			for(int i=0; i< comboEvents.length; i++) {
				backedUpEvents[i+1] = this.projectHolder.getEventRepositoryHolder().getEvent(comboEvents[i]);
			}
			
			this.projectHolder.getEventRepositoryHolder().removeEvent(event.getSystemName());
		
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}
	
	protected void restoreEvent() {
		if(!isNewEvent) {
			
			// Null when no backup was taken or restoreComboEvents already cleared it.
			if(this.backedUpEvents == null) {
				return;
			}
			
			// Each entry is written back on its own, so one failure is printed and the rest still
			// run; the backup is kept, so a second call writes them again.
			for(int i = 0; i < this.backedUpEvents.length; i++) {
				try {
					this.projectHolder.getEventRepositoryHolder().getEventData(backedUpEvents[i], true, false);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void restoreComboEvents() {
		if(!isNewEvent) {
			
			if(this.backedUpEvents == null) {
				return;
			}
			
			for(int i = 1; i < this.backedUpEvents.length; i++) {
				try {
					this.projectHolder.getEventRepositoryHolder().getEventData(backedUpEvents[i], true, false);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}
			
			backedUpEvents = null;
		}
	}
	
	protected void setDuplicateEventNameState(boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}
	
	protected boolean isDuplicateEvent()
	{
		return isDuplicate;
	}
	
	protected ForecastableUnitHolder getUnitHolder() 
	{
		return unitHolder;
	}
}
