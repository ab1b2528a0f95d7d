/*
 * Forms the common base for the studio's domain events. Each subclass passes its domain object,
 * one of the event-family constants below and a tag to AbstractDomainEvent. This class adds a
 * check that the tag lies in the subclass's own inclusive range.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.swing.framework.notification.AbstractDomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public abstract class FSDomainEvent extends AbstractDomainEvent {

	/**
	 * These are event-family identifiers, one distinct value from 0 to 16 for each kind of event.
	 * The chosen value goes on to AbstractDomainEvent as the event mask.
	 */
	public static final int PROJECT_EVENT_MASK = 0;

	public static final int FORECASTABLE_UNIT_EVENT_MASK = 1;

	public static final int HIERARCHY_SELECTION_EVENT_MASK = 2;

	public static final int HIERARCHY_FILTER_EVENT_MASK = 3;

	public static final int MODEL_REPOSITORY_EVENT_MASK = 4;

	public static final int EVENT_REPOSITORY_EVENT_MASK = 5;

	public static final int DATA_SPECIFICATION_EVENT_MASK = 6;

	public static final int PROJECT_OPTIONS_EVENT_MASK = 7;
	
	public static final int PREFERENCES_EVENT_MASK = 8;
	
	public static final int MSL_EVENT_MASK = 9;

	public static final int SERIES_EVENT_MASK = 10;
	
	public static final int SESSION_EVENT_MASK = 11;
	
	public static final int EMPTY_FILTER_MASK = 12;

	public static final int PREFERENCES_CHANGE_EVENT_MASK = 13;
	
	public static final int TRANSFORMSERIES_EVENT_MASK = 14;
	
	/**
	 * Used for events related to the scenario analysis feature
	 */
	public static final int SCENARIO_EVENT_MASK = 15;

	/**
	 * Events related to changes of the environment
	 */
	public static final int ENVIRONMENT_CHANGE_EVENT_MASK = 16;

	/**
	 * Creates the event and rejects tags outside the range [lbTag, ubTag]
	 */
	FSDomainEvent(EventBroker broker, Object domainObject, int eventMask, int tag,
			int lbTag, int ubTag) {
		super(broker, domainObject, eventMask, tag);
		// This runs after the superclass constructor, since Java requires that call first.
		// Example: a ProjectEvent with bounds 0 and 9 and tag 10 throws here.
		if (tag < lbTag || tag > ubTag) {
			throw new IllegalArgumentException("Tag value "+tag+ " is out of bounds");
		}
	}

	/**
	 * Creates an event without a tag
	 */
	FSDomainEvent(EventBroker eventBroker, Object domainObject, int eventMask) {
		// The tag and both bounds are all -1, so the range check passes and tagless events give -1
		// to AbstractDomainEvent as their tag.
		this(eventBroker, domainObject, eventMask, -1, -1, -1);
	}

}
