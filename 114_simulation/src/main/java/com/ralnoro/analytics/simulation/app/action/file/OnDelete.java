/*
 * Deletes the UI objects selected in the explorer of the selected project; a missing application
 * instance raises IllegalStateException.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.ProjectExplorer;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An Action that deletes the objects selected in the explorer of the selected project.
 */
public class OnDelete extends AbstractAction
{
	public void actionPerformed(ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		Project proj = qsimApp.getProjectManager().getSelectedProject();
		if (proj == null) {
			// With no selected project there is nothing to delete, so the action ends without any
			// message.
			return;
		}
		ProjectExplorer pe = proj.getExplorer();
		pe.deleteSelectedUIObjects();
	}
}
