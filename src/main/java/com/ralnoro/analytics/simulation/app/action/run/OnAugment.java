/*
 * Starts a run with the augment flag set through the studio's project manager from the postProcess
 * hook. A missing studio raises IllegalStateException with the shared message from
 * SimulationAppProperties.
 */
package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimAction;

import java.awt.event.ActionEvent;

public class OnAugment extends SimAction {
    
    public void postProcess(ActionEvent event) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            String errMsg = SimulationAppProperties.STUDIO_NOT_AVAILABLE_ERROR_MESSAGE;
            throw new IllegalStateException(errMsg);
        }

        // true is the only difference from OnStart's call to startRun.
        qsimApp.getProjectManager().startRun(true);
    }
}
