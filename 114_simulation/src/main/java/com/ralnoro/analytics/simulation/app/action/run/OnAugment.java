/*
 * Defines the post-processing step of a simulation action: it fails fast when no studio instance
 * exists, otherwise it asks the studio's project manager to start a run with the flag set to true.
 */
package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimAction;

import java.awt.event.ActionEvent;

public class OnAugment extends SimAction {

	@Override
	public void postProcess(ActionEvent e) {
		SimulationStudio qsimApp = 
			SimulationStudio.getInstance();
		if ( qsimApp == null ) {
			throw new IllegalStateException("Simulation Studio not available");
		}

		qsimApp.getProjectManager().startRun( true );
	}

}
