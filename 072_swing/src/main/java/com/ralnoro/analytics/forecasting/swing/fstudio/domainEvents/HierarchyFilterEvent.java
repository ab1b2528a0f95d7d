/*
 * Signals that hierarchy filters on a ForecastingProject were added, modified or deleted, or that
 * their processor was modified. The event carries the names of the affected filters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class HierarchyFilterEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	public static final int FILTERS_ADDED_TAG = 0;
	
	public static final int FILTERS_MODIFIED_TAG = 1;
	
	public static final int FILTERS_DELETED_TAG = 2;
	
	public static final int FILTERS_PROCESSOR_MODIFIED_TAG = 3;

	private static final int UB_TAG = 3;

	/**
	 * The constructor overwrites this empty default, so getFilterNames returns exactly the array
	 * passed in, null included.
	 */
	private String[] affectedFilterNames = new String[0];
	
	HierarchyFilterEvent(EventBroker eventBroker, ForecastingProject project, String[] filterNames, int tag) {
		super(eventBroker, project, HIERARCHY_FILTER_EVENT_MASK, tag, LB_TAG, UB_TAG);
		this.affectedFilterNames = filterNames;
	}
	
	
	
	/**
	 * @return Returns the names of the filters that were changed
	 */
	public String[] getFilterNames() {
		return affectedFilterNames;
	}
	
	
	

}
