/*
 * Deletes whatever UI objects are selected in the selected project's explorer; the removal itself
 * is done by ProjectExplorer.deleteSelectedUIObjects. Its label comes from the file-close
 * property.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.ProjectExplorer;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OnDelete extends AbstractAction {
	
	public OnDelete() {
    	GUIUtilities.initAction(this, SimulationAppProperties.FILE_CLOSE_ACTION_LABEL);
	}
	
    public void actionPerformed(ActionEvent e) {

        SimulationStudio qsimApp = SimulationStudio.getInstance();
        // A missing studio is thrown as IllegalStateException with the message from the
        // properties, while a missing selected project just returns without any message.
        if (qsimApp == null) {
            String errMsg = SimulationAppProperties.STUDIO_NOT_AVAILABLE_ERROR_MESSAGE;
            throw new IllegalStateException(errMsg);
        }

        Project proj = qsimApp.getProjectManager().getSelectedProject();
        if (proj == null) {
            return;
        }

        ProjectExplorer pe = proj.getExplorer();
        pe.deleteSelectedUIObjects();
    }
}
