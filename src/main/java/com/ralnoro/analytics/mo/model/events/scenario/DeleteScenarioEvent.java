/*
 * Scenario event carrying two separate raw lists, the deleted scenarios and a list of scenario
 * info, and reported as DELETE_SCENARIO_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.ScenarioEvent;

import java.util.List;

public class DeleteScenarioEvent extends ScenarioEvent {

	private static final long serialVersionUID = 1L;
	/**
	 * Both lists start as null; each getter returns null until its setter runs, and the caller's
	 * list is kept by reference.
	 */
	private List deletedScenarios;
	private List scenarioInfoList;
	
	public  DeleteScenarioEvent(){
	}

	public List getDeletedScenarios() {
		return deletedScenarios;
	}

	public void setDeletedScenarios(List deletedScenarios) {
		this.deletedScenarios = deletedScenarios;
	}

	public List getScenarioInfoList() {
		return scenarioInfoList;
	}

	public void setScenarioInfoList(List scenarioInfoList) {
		this.scenarioInfoList = scenarioInfoList;
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.DELETE_SCENARIO_EVENT;
	}
}
