package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;

import java.util.Map;

/**
 * Interface specification for a class that handles a batch simulation status updates.
 */
public interface BatchSimulationStatusUpdateInterface {

	/**
	 * Called when the status of a batch simulation changes.
	 * @param simulationName Name of the simulation.
	 * @param newSimulationStatus Updated status.
	 * @param values <code>Map</code> of status result values.
	 */
	void statusUpdate(String simulationName, SimulationStatusType newSimulationStatus, Map<String, Long> values);
}
