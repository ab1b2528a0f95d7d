package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.ScenarioEvent;

/**
 * An event informing that a new scenario has been created.
 */

public class NewScenarioEvent extends ScenarioEvent{

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields. Only the event type sets it apart from other ScenarioEvent subclasses.
	 */
	public NewScenarioEvent(){
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.NEW_SCENARIO_EVENT;
	}
}
