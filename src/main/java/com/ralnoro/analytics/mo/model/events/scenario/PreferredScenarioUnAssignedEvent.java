/*
 * User-specific event carrying the PreferredScenarioAssignment that was removed, reported as
 * PREFERRED_SCENARIO_UNASSIGNED_EVENT; it mirrors the assigned event field for field and differs
 * only in its type.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;

public class PreferredScenarioUnAssignedEvent extends UserSpecificEvent {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setPreferredScenarioAssignment runs; the getter hands back the same object that
	 * was stored.
	 */
	private PreferredScenarioAssignment preferredScenarioAssignment;

	public PreferredScenarioUnAssignedEvent(){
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
		return MOEventType.PREFERRED_SCENARIO_UNASSIGNED_EVENT;
	}
	
}
