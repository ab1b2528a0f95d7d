/*
 * Status-change event that adds a ScheduledOptimizationJob to the inherited optimization job and
 * constraint IDs, reporting SCHEDULED_OPTIMIZATION_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;

public class ScheduledOptimizationEvent extends ScenarioStatusChangeEvent{
	private static final long serialVersionUID = 1L;
	/**
	 * Kept next to the inherited optimizationJob; the two are set independently, and nothing here
	 * keeps them in step.
	 */
	private ScheduledOptimizationJob scheduledOptimizationJob;
	
	public ScheduledOptimizationEvent(){
	}
	
	@Override
	public MOEventType getEventType() {
		return MOEventType.SCHEDULED_OPTIMIZATION_EVENT;
	}

	public ScheduledOptimizationJob getScheduledOptimizationJob() {
		return scheduledOptimizationJob;
	}

	public void setScheduledOptimizationJob(
			ScheduledOptimizationJob scheduledOptimizationJob) {
		this.scheduledOptimizationJob = scheduledOptimizationJob;
	}
}
