package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class TransformSeriesEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	/**
	 * Event fired to indicate a change in the transform series
	 */
	public static final int MODIFY = 0;
	
	private static final int UB_TAG = 1;
	
	/**
	 * Flexible constructor that allows the user to attach a domain object to the event
	 * @param eventBroker The broker used to distribute this event
	 * @param domainObject The object is any instance that is provided by an application
	 */
	public TransformSeriesEvent(EventBroker eventBroker, Object domainObject) {
		// Untagged constructor, so no range check runs.
		super(eventBroker, domainObject, TRANSFORMSERIES_EVENT_MASK);
	}
	
	public TransformSeriesEvent(EventBroker broker, Object domainObject, int tag) {
		// Tag must lie between LB_TAG and UB_TAG inclusive, else IllegalArgumentException is
		// thrown.
		super(broker, domainObject, TRANSFORMSERIES_EVENT_MASK, tag, LB_TAG, UB_TAG);
	}

}
