/*
 * Reports events added, deleted, modified, restored or imported in an EventRepository, along with
 * the names of the events involved. The tag picks which of these five cases happened, and tags 0
 * through 4 pass the bounds check.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class EventRepositoryEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	public static final int EVENTS_ADDED_TAG = 0;
	
	public static final int EVENTS_DELETED_TAG = 1;
	
	public static final int EVENTS_MODIFIED_TAG = 2;
	
	public static final int EVENTS_RESTORED_TAG = 3;
	
	public static final int EVENTS_IMPORTED_TAG = 4;

	public static final int UB_TAG = 4;
	

	private String[] eventNames;
	
	EventRepositoryEvent(EventBroker eventBroker, EventRepository eventRepo, String[] affectedEventNames, int tag) {
		super(eventBroker, eventRepo, EVENT_REPOSITORY_EVENT_MASK, tag, LB_TAG, UB_TAG);
		this.eventNames = affectedEventNames;
	}
	
	/**
	 * Uses a null repository as the domain object, for callers that only know the affected names.
	 */
	EventRepositoryEvent(EventBroker eventBroker, String[] affectedEventNames, int tag) {
		this(eventBroker, null, affectedEventNames, tag);
	}
	
	/**
	 * Returns the array given to the constructor itself, so a null argument comes back as null.
	 */
	public String[] getEventNames() {
		return eventNames;
	}
}
