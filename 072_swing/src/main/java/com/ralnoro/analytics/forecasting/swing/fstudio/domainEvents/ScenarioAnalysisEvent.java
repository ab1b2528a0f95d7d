package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * Domain event that allows the application to interact with Scenario analysis
 * 
 */
public class ScenarioAnalysisEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	/**
	 * Tag value indicating that a new scenario has been added
	 */
	public static final int SCENARIO_ADDED_TAG = 0;
	
	/**
	 * Tag value indicating that one or more scenarios were deleted
	 */
	public static final int SCENARIO_DELETED_TAG = 1;
	
	/**
	 * Tag value indicating that one or more existing scenarios were modified
	 */
	public static final int SCENARIO_MODIFIED_TAG = 2;
	
	/**
	 * Tag value to indicate that the scenario forecast was modified
	 */
	public static final int SCENARIO_FORECAST_CHANGED_TAG = 3;
	
	/**
	 * Tag value to indicate that the scenario inputs were changed
	 */
	public static final int SCENARIO_INPUTS_CHANGED_TAG = 4;
	
	private static final int UB_TAG = 4;
	
	/**
	 * Overwritten by the constructor, so it is null when null is passed.
	 */
	private String[] scenarioNames = new String[0];
	
	ScenarioAnalysisEvent(EventBroker eventBroker, ForecastableUnit unit, String[] scenarioNames, int tag) {
		// Domain object is the ForecastableUnit; tags 0 through 4 are accepted and others throw
		// IllegalArgumentException.
		super(eventBroker, unit, SCENARIO_EVENT_MASK, tag, LB_TAG, UB_TAG);
		this.scenarioNames = scenarioNames;
	}
	
	/**
	 * Returns the stored array itself, so changes made by one caller show to every other holder of
	 * this event.
	 */
	public String[] getScenarioNames() {
		return scenarioNames;
	}
	
}
