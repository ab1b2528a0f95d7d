/*
 * Creates an experiment in the selected project, names it with the first free "experiment" plus
 * number, binds it to the project's activated model, and makes it the activated experiment.
 * Without a studio it throws; without a selected project it only shows a message.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnNewExperiment extends AbstractAction {

    public OnNewExperiment() {
    }

    public void actionPerformed(ActionEvent e) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException(
                "QSim application is not available");
        }

        Project proj = qsimApp.getProjectManager().getSelectedProject();
        if (proj == null) {
            JOptionPane.showMessageDialog(
                null, "No selected project for the new experiment.");
            return;
        }

        Experiment[] exps = proj.getExperiments();

        final String name0 = "experiment";
        String name = name0;
        boolean stop = false;
        // The search starts at the current count and steps up until no existing name matches; e.g.
        // with names experiment0 and experiment2, i=2 collides and experiment3 is chosen. It ends
        // because the array is finite.
        for (int i = exps.length; !stop; i++) {

            name = name0 + String.valueOf(i);

            stop = true;
            for (int j = 0; stop && j < exps.length; j++) {
                if (name.equals(exps[j].getName())) {
                    stop = false;
                }
            }
        }

        Experiment exp = new Experiment(name, proj.getActivatedModel());
        proj.addExperiment(exp);
        proj.setActivatedExperiment(exp);
    }
}
