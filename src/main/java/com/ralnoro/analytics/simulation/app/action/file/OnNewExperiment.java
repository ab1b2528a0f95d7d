/*
 * Creates an experiment in the selected project under a generated unique name, tied to the
 * project's activated model, and makes it the activated experiment. Names take the form
 * experimentN, with N starting at the current experiment count.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnNewExperiment extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {

        SimulationStudio qsimApp = SimulationStudio.getInstance();

        if (qsimApp == null) {
            throw new IllegalStateException("QSim application is not available"); //$NON-NLS-1$
        }
        
        // Get the selected project.
        Project proj = qsimApp.getProjectManager().getSelectedProject();

        if (proj == null) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    "No selected project for the new experiment."); //$NON-NLS-1$
            return;
        }

        Experiment[] exps = proj.getExperiments();

        // find the first unused name of the form experimentN
        String baseName = "experiment"; //$NON-NLS-1$
        String name = baseName;
        boolean stop = false;
        // Each clash with an existing name moves on to the next suffix. Example: with experiment0
        // and experiment2 present, i starts at 2, experiment2 clashes, and experiment3 is chosen.
        int i = exps.length;
        while (!stop) {
            name = baseName + String.valueOf(i);
            stop=true;
            for (int j=0; stop && j<exps.length; j++) { 
                if (name.equals(exps[j].getName())) {
                    stop=false;
                }
            }
            i++;
        }
        Experiment exp = new Experiment(name, proj.getActivatedModel());

        proj.addExperiment(exp);
        // Added before activation, so activation refers to an experiment the project already
        // holds.
        proj.setActivatedExperiment(exp);
    }
}
