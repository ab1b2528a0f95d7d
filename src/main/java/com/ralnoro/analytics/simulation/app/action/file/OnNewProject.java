package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An Action for the creation of a new simulation project.
 */
public class OnNewProject extends AbstractAction
{
	/**
	 * Create a new project object and add it as the current project.
	 *
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		
		ProjectManager pm = qsimApp.getProjectManager();
		Project[] projs = pm.getProjects();
		String baseName = "project";
		String name = baseName;
		boolean stop = false;
		// The first unused projectN name is chosen, starting from the number of open projects.
		// With no projects open the result is project0.
		int i = projs.length;
		while (!stop) {
			name = baseName + String.valueOf(i);
			stop = true;
			for (int j = 0; stop && j < projs.length; ++j) {
				if (name.equals(projs[j].getName())) { stop = false; }
			}
			++i;
		}
		Project newProj = new Project(name);
		qsimApp.getProjectManager().addProject(newProj);
		// The new project becomes the selected one, so actions that work on the selection apply to
		// it.
		qsimApp.getProjectManager().setSelectedProject(newProj);
	}
}
