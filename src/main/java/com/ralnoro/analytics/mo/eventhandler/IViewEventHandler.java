/*
 * Callbacks through which a view reacts to scenario creation, renaming, deletion and status
 * changes, each receiving the matching typed event object.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.model.events.scenario.DeleteScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.NewScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RenameScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;

/**
 * This interface is used to handle Event notifications from the server
 */
public interface IViewEventHandler {

	public void processNewScenarioEvent(NewScenarioEvent e);
	public void processRenameScenarioEvent(RenameScenarioEvent e);
	public void processDeleteScenarioEvent(DeleteScenarioEvent e);
	public void processScenarioStatusChangeEvent(ScenarioStatusChangeEvent e);

}
