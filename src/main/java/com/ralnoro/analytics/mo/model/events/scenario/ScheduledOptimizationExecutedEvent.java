/*
 * Status-change event that reuses the inherited job and constraint fields and only overrides the
 * type, reporting SCHEDULED_OPTIMIZATION_EXECUTED_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;

public class ScheduledOptimizationExecutedEvent extends ScenarioStatusChangeEvent{
	private static final long serialVersionUID = 1L;
	
	public  ScheduledOptimizationExecutedEvent(){
	}
	
	@Override
	public MOEventType getEventType() {
		return MOEventType.SCHEDULED_OPTIMIZATION_EXECUTED_EVENT;
	}
}
