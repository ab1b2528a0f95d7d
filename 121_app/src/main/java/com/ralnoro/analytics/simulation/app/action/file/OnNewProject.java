/*
 * Adds a new empty project to the project manager under the first unused name "project" plus a
 * number and selects it.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OnNewProject extends AbstractAction {

    public OnNewProject() {

    }

    public void actionPerformed(ActionEvent evt) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException(
                "QSim application is not available");
        }

        ProjectManager pm = qsimApp.getProjectManager();
        Project[] projs = pm.getProjects();

        final String name0 = "project";
        String name = name0;
        boolean stop = false;
        // Starts at the project count and increases until the candidate matches no project's
        // getName(); with projects project0 and project1, i=2 gives project2 at once.
        for (int i = projs.length; !stop; i++) {

            name = name0 + String.valueOf(i);

            stop = true;
            for (int j = 0; stop && j < projs.length; j++) {
                if (name.equals(projs[j].getName())) {
                    stop = false;
                }
            }
        }

        // Unlike a project loaded by OnOpen, a newly created one also becomes the selected
        // project.
        Project proj = new Project(name);
        qsimApp.getProjectManager().addProject(proj);
        qsimApp.getProjectManager().setSelectedProject(proj);
    }
}
