/*
 * Wraps a ForecastableUnit in an FSDomainEvent tagged 0 through 4 for scenarios added, deleted,
 * modified, or having changed forecasts or inputs, and carries the names of the affected
 * scenarios.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class ScenarioAnalysisEvent extends FSDomainEvent
{
    /**
     * The constructor always overwrites this empty-array default with the caller's array, even
     * when that is null.
     */
    private String[] scenarioNames = new String[]{};
    private static final int LB_TAG = 0;
    public static final int SCENARIO_ADDED_TAG = 0;
    public static final int SCENARIO_DELETED_TAG = 1;
    public static final int SCENARIO_MODIFIED_TAG = 2;
    public static final int SCENARIO_FORECAST_CHANGED_TAG = 3;
    public static final int SCENARIO_INPUTS_CHANGED_TAG = 4;
    private static final int UB_TAG = 4;
 
    
    /**
     * ScenarioAnalysis tags indicate how this event may be interpreted by a subscriber.
     */
   ScenarioAnalysisEvent(EventBroker broker, ForecastableUnit fUnit, String[] affectedScenarioNames, int tag)
   {
       // UB_TAG + 11 evaluates to 15 for the third argument, and the tag bounds are 0 through 4.
       super(broker, fUnit, UB_TAG + 11, tag, LB_TAG, UB_TAG);
       this.scenarioNames = affectedScenarioNames;
   }  
   
   public String[] getScenarioNames()
   {
       return scenarioNames;
   } 
}
