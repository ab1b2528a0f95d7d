/*
 * Carries a change notice about a DataSpecification, and the tag says which part changed. The
 * constructor passes the data-specification family and the tag range 0 to 5 to FSDomainEvent,
 * which rejects any other tag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class DataSpecificationEvent extends FSDomainEvent  {

	private static final int LB_TAG = 0;

	public static final int BYVARIABLES_CHANGED_TAG = 0;
	
	public static final int DEPENDENT_VARIABLES_CHANGED_TAG = 1;
	
	public static final int INDEPENDENT_VARIABLES_CHANGED_TAG = 2;
	
	public static final int ADJUSTMENT_VARIABLES_CHANGED_TAG = 3;
	
	public static final int TIMEID_CHANGED_TAG = 4;
	
	/**
	 * The data specification form was modified
	 */
	public static final int DATASPECIFICATION_CHANGED_TAG = 5;
	
	/**
	 * This equals DATASPECIFICATION_CHANGED_TAG, so a new tag constant needs this bound raised.
	 */
	private static final int UB_TAG = 5;
	
	DataSpecificationEvent(EventBroker eventBroker,	DataSpecification dataspec, int tag) {
		super(eventBroker, dataspec, DATA_SPECIFICATION_EVENT_MASK, tag, LB_TAG, UB_TAG);
	}

}
