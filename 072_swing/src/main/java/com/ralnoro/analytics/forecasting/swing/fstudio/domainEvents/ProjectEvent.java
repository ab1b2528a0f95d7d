/*
 * Reports lifecycle and change steps of a ForecastingProject, with tags 0 to 9. These run from
 * creation and opening through modification, reforecasting, deletion of all overrides, refresh and
 * reconciliation to closing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * Defines an event related to operations on the Forecasting project.
 *
 */
public class ProjectEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;

	public static final int OPENED_TAG = 0;
	
	public static final int CLOSING_TAG = 1;
	
	public static final int MODIFIED_TAG = 2;
	
	public static final int REFORECASTED_AND_REFRESHED_TAG = 3;

	public static final int REFORECASTED_TAG = 4;
	
	public static final int CREATED_TAG = 5;
	
	public static final int ALL_OVERRIDES_DELETED_TAG = 6;

	public static final int CLOSED_TAG = 7;

	public static final int REFRESH_TAG = 8;
	
	public static final int RECONCILE_TAG = 9;
	
	private static final int UB_TAG = 9;

	
	ProjectEvent(EventBroker eventBroker, ForecastingProject project, int tag) {
		super(eventBroker, project, PROJECT_EVENT_MASK, tag, LB_TAG, UB_TAG);
	}

	/**
	 * A reforecast-and-refresh event first fires a separate refresh event.
	 */
	@Override
	public void fire() {
		if(this.getTag() == REFORECASTED_AND_REFRESHED_TAG) {
			// The cast holds because the only constructor takes a ForecastingProject.
			ForecastingProject project = (ForecastingProject)this.getDomainObject(); 
			// The nested event uses the same broker and REFRESH_TAG, so it does not recurse. Its
			// fire() call completes before this event's own super.fire().
			ProjectEvent projectEvent = new ProjectEvent(this.getBroker(), project, ProjectEvent.REFRESH_TAG);
			projectEvent.fire();
		}
		// Every tag reaches this call.
		super.fire();
	}
	
}
