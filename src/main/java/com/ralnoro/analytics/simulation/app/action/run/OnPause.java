/*
 * Stops the current simulation run through the studio's project manager from the postProcess hook.
 */
package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimAction;

import java.awt.event.ActionEvent;

public class OnPause extends SimAction {
    
    public void postProcess(ActionEvent event) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        // The studio singleton must already exist; otherwise the action throws and nothing is
        // stopped.
        if (qsimApp == null) throw new IllegalStateException("QSim application is not available");

        qsimApp.getProjectManager().stopRun();
    }
    
}
