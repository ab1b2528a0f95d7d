/*
 * Status-change event that reuses the inherited job and constraint fields and only overrides the
 * type, reporting RESCHEDULED_OPTIMIZATION_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;

public class RescheduledOptimizationEvent extends ScenarioStatusChangeEvent{
	private static final long serialVersionUID = 1L;
	
	public  RescheduledOptimizationEvent(){
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.RESCHEDULED_OPTIMIZATION_EVENT;
	}
}
