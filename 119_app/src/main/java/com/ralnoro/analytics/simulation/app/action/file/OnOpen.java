/*
 * Lets the user pick a directory and loads it as a project that is added to the application's
 * project manager. The chooser is modal, so the steps run in order on the calling thread.
 * Cancelling or an empty selection ends the action quietly, and any failure while building or
 * adding the project becomes one generic message dialog.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnOpen extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {

        SimulationStudio qsimApp = SimulationStudio.getInstance();

        if (qsimApp == null) {
            throw new IllegalStateException("QSim application is not available"); //$NON-NLS-1$
        }

        JFileChooser fileChooser = new SimFileChooser();
        // Only directories can be chosen, because the Project below is built from a folder and not
        // from a single file.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The event source is cast to Component to parent the dialog, so the action must be fired
        // from a Swing component.
        int option = fileChooser.showOpenDialog((Component) e.getSource());

        if (option != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File inFile = fileChooser.getSelectedFile();

        if (inFile == null) {
            return;
        }

        // create a Project object from the selected directory
        try {
            Project project = new Project(inFile);
            // now add the created project to the project manager
            qsimApp.getProjectManager().addProject(project);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    "can't open the project");
        }

    }
}
