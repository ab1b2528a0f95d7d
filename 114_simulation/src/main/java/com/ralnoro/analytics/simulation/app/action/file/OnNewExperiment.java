/*
 * Adds a new experiment to the selected project. It derives a name that no existing experiment
 * uses, builds the experiment on the project's activated model, adds it, and then makes it the
 * activated experiment.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An Action for the creation of a new experiment.
 */
public class OnNewExperiment extends AbstractAction
{
	public void actionPerformed(ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		
		//
		// get the currently selected project.
		Project proj = qsimApp.getProjectManager().getSelectedProject();
		if (proj == null) {
			JOptionPane.showMessageDialog(null, "No selected project for the new experiment.");
			return;
		}
		
		//
		// Generate a new experiment name and create a new experiment object.
		Experiment[] exps = proj.getExperiments();
		String baseName = "experiment";
		String name = baseName;
		boolean stop = false;
		// The search starts at the current count and counts up until no experiment has the name.
		// For example, with experiment0 and experiment2 present, it tries experiment2, which is
		// taken, then experiment3, which is free.
		int i = exps.length;
		while (!stop) {
			name = baseName + String.valueOf(i);
			stop = true;
			for (int j = 0; stop && j < exps.length; ++j) {
				if (name.equals(exps[j].getName())) { stop = false; }
			}
			++i;
		}
		Experiment exp = new Experiment(name, proj.getActivatedModel());
		proj.addExperiment(exp);
		proj.setActivatedExperiment(exp);
	}
}
