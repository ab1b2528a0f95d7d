/*
 * Scenario event for status changes, carrying the optimization job involved and the IDs of
 * infeasible constraints. Each subclass shown reuses both fields and overrides getEventType, and
 * one of them also adds a scheduled job.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.ScenarioEvent;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;

public class ScenarioStatusChangeEvent extends ScenarioEvent{
	private static final long serialVersionUID = 1L;
	
	private OptimizationJob optimizationJob;
	
	/**
	 * Null until set; the array is stored and returned by reference, so editing it after
	 * setInfeasibleConstraintIds changes this event's contents.
	 */
	private int[] infeasibleConstraintIds;
	
	public  ScenarioStatusChangeEvent(){
	}
	
	public OptimizationJob getOptimizationJob() {
		return optimizationJob;
	}

	public void setOptimizationJob(OptimizationJob optimizationJob) {
		this.optimizationJob = optimizationJob;
	}
	
	public int[] getInfeasibleConstraintIds() {
		return infeasibleConstraintIds;
	}

	public void setInfeasibleConstraintIds(int[] infeasibleConstraintIds) {
		this.infeasibleConstraintIds = infeasibleConstraintIds;
	}

	/**
	 * Reported only when this class is used directly; every subclass shown replaces this type with
	 * its own.
	 */
	public MOEventType getEventType() {
		return MOEventType.CHANGE_SCENARIO_STATUS_EVENT;
	}
}
