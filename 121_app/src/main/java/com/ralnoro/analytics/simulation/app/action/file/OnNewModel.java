/*
 * Creates a DefaultSimModel in the selected project under the first free name of the form "model"
 * plus a number, adds it and makes it the activated model; with no selected project it only shows
 * a message.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnNewModel extends AbstractAction {

    public OnNewModel() {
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
                null, "No selected project for the new simulation model.");
            return;
        }

        SimModel[] models = proj.getModels();

        final String name0 = "model";
        String name = name0;
        boolean stop = false;
        // Counting upward from the number of models, the first number whose name no model has
        // wins; e.g. models named model1 and model2 give i=2, which is taken, then model3.
        for (int i = models.length; !stop; i++) {

            name = name0 + String.valueOf(i);

            stop = true;
            for (int j = 0; stop && j < models.length; j++) {
                // Existing models are compared by toString() rather than a name getter, so the
                // result depends on what each model's toString returns.
                if (name.equals(models[j].toString())) {
                    stop = false;
                }
            }
        }

        DefaultSimModel model = new DefaultSimModel(name);
        proj.addModel(model);
        proj.setActivatedModel(model);
    }
}
