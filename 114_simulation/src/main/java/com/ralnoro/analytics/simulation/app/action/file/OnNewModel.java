/*
 * Adds a DefaultSimModel whose name is unique among the selected project's models and makes it the
 * activated model; without a selected project it shows a message and stops.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An Action for the creation of a new simulation model.
 */
public class OnNewModel extends AbstractAction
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
			JOptionPane.showMessageDialog(null, "No selected project for the new simulation model.");
			return;
		}
		
		//
		// Generate a new model name and create a new simulation model object.
		SimModel[] models = proj.getModels();
		String baseName = "model";
		String name = baseName;
		boolean stop = false;
		int i = models.length;
		while (!stop) {
			name = baseName + String.valueOf(i);
			stop = true;
			for (int j = 0; stop && j < models.length; ++j) {
				// Names are compared with each model's toString() value. For example, with model0
				// and model1 present, the search starts at model2, finds no match and stops after
				// one pass.
				if (name.equals(models[j].toString())) { stop = false; }
			}
			++i;
		}
		DefaultSimModel model = new DefaultSimModel(name);
		proj.addModel(model);
		proj.setActivatedModel(model);
	}
}
