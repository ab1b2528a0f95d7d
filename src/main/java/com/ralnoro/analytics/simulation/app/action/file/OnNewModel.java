/*
 * Adds a default simulation model with a generated name to the selected project and activates it.
 * Names take the form modelN, with N starting at the current number of models and rising past any
 * name already in use.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnNewModel extends AbstractAction {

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
                    "No selected project for the new simulation model."); //$NON-NLS-1$
            return;
        }

        SimModel[] models = proj.getModels();

        // find the first unused name of the form modelN
        String baseName = "model"; //$NON-NLS-1$
        String name = baseName;
        boolean stop = false;
        int i = models.length;
        while (!stop) {
            name = baseName + String.valueOf(i);
            stop=true;
            for (int j=0; stop && j<models.length; j++) {
                // Existing models are compared by toString, not by a name getter, so a model
                // clashes when its string form equals the candidate. Example: models whose strings
                // are model1 and model2 give i=2; model2 clashes, so model3 is used.
                if (name.equals(models[j].toString())) {
                    stop=false;
                }
            }
            i++;
        }
        DefaultSimModel model = new DefaultSimModel(name);  //default model information
        // Added before activation, so setActivatedModel receives a model the project already
        // contains.
        proj.addModel(model);
        proj.setActivatedModel(model);
    }
}
