/*
 * Status-change event that inherits the optimization job and infeasible constraint IDs and only
 * overrides the type, reporting CANCELED_SCHEDULED_OPTIMIZATION_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;

public class CanceledScheduledOptimizationEvent extends ScenarioStatusChangeEvent{
	private static final long serialVersionUID = 1L;
	
	public  CanceledScheduledOptimizationEvent(){
	}
	
	@Override
	public MOEventType getEventType() {
		return MOEventType.CANCELED_SCHEDULED_OPTIMIZATION_EVENT;
	}
}
