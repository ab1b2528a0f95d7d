/*
 * Scenario event with no fields of its own, so only its type, PROMOTE_FAILED_EVENT, sets it apart
 * from other ScenarioEvent subclasses.
 */
package com.ralnoro.analytics.mo.model.events.scenario;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.ScenarioEvent;

public class PromoteFailedEvent extends ScenarioEvent{

	private static final long serialVersionUID = 1L;

	public PromoteFailedEvent(){
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.PROMOTE_FAILED_EVENT;
	}
}
