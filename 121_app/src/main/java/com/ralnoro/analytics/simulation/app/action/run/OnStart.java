/*
 * Starts a simulation run through the studio's project manager from the postProcess hook, and
 * fails if the studio singleton is absent.
 */
package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimAction;

import java.awt.event.ActionEvent;

public class OnStart extends SimAction {

    public void postProcess(ActionEvent event) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) throw new IllegalStateException("Simulation Studio not available");
        
        // Passes false; OnAugment makes the same call with true.
        qsimApp.getProjectManager().startRun(false);
    }
    
}
