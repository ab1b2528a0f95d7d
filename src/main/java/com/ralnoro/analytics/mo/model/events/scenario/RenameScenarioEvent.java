/*
 * Scenario event that adds only the scenario's previous name and reports RENAME_SCENARIO_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.ScenarioEvent;

public class RenameScenarioEvent extends ScenarioEvent {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to an empty string, so the getter returns "" rather than null when no old name was
	 * set.
	 */
	private String oldScenarioName = "";

	public RenameScenarioEvent(){
	}

	public String getOldScenarioName() {
		return oldScenarioName;
	}

	public void setOldScenarioName(String oldScenarioName) {
		this.oldScenarioName = oldScenarioName;
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.RENAME_SCENARIO_EVENT;
	}
	
}
