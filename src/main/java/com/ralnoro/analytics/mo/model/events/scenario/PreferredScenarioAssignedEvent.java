/*
 * User-specific event carrying the PreferredScenarioAssignment that was made, reported as
 * PREFERRED_SCENARIO_ASSIGNED_EVENT; it extends UserSpecificEvent, not ScenarioEvent, unlike the
 * scenario events beside it.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;

public class PreferredScenarioAssignedEvent extends UserSpecificEvent{

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setPreferredScenarioAssignment runs; the getter hands back the same object that
	 * was stored.
	 */
	private PreferredScenarioAssignment preferredScenarioAssignment;

	public PreferredScenarioAssignedEvent(){
	}

	public PreferredScenarioAssignment getPreferredScenarioAssignment() {
		return preferredScenarioAssignment;
	}

	public void setPreferredScenarioAssignment(
			PreferredScenarioAssignment preferredScenarioAssignment) {
		this.preferredScenarioAssignment = preferredScenarioAssignment;
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.PREFERRED_SCENARIO_ASSIGNED_EVENT;
	}
	
}
