package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class EmptyFilterEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	/**
	 * Event fired to reset the filter to An empty filter
	 */
	public static final int RESET_FILTER = 0;
	
	/**
	 * Event fired to apply the no independent variables filter
	 */
	public static final int NOINDEPVAR_FILTER = 1;
	private static final int UB_TAG = 2;
	
	/**
	 * Std constructor with no domain object
	 * @param eventBroker
	 */
	public EmptyFilterEvent(EventBroker eventBroker) {
		// The tagless constructors pass an empty string as domain object, and no tag range check
		// runs.
		super(eventBroker, new String(""), EMPTY_FILTER_MASK);
	}
	
	/**
	 * Tag must lie in LB_TAG..UB_TAG inclusive, or IllegalArgumentException is thrown.
	 */
	public EmptyFilterEvent(EventBroker broker, int tag) {
		super(broker, new String(""), EMPTY_FILTER_MASK, tag, LB_TAG, UB_TAG);
	}
	
	
	/**
	 * A flexible variant that enables the caller to encode a domain object
	 * @param eventBroker The broker that distributes event messages to subscribers
	 * @param domainObject A domain object specific to the caller's application
	 */
	public EmptyFilterEvent(EventBroker eventBroker, Object domainObject) {
		super(eventBroker, domainObject, EMPTY_FILTER_MASK);
	}
	
	/**
	 * The domain object is passed on as given, and the tag is range checked like the constructor
	 * above.
	 */
	public EmptyFilterEvent(EventBroker broker, Object domainObject, int tag) {
		super(broker, domainObject, EMPTY_FILTER_MASK, tag, LB_TAG, UB_TAG);
	}

}
