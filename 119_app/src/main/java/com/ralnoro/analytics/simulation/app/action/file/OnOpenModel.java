/*
 * Loads a simulation model from a user-chosen file into the currently selected project. Control
 * runs from the application singleton to its project manager's selected project, then through a
 * modal chooser of the MODEL type. A project must be selected first, and cancel or a null
 * selection leave everything unchanged. Load failures are shown to the user with the exception
 * message and also printed with their stack trace.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnOpenModel extends AbstractAction {

    /**
     * Static, so the title is read from the resource bundle once per class load and shared by
     * every instance.
     */
    static final String DIALOG_TITLE = GUIUtilities
            .getResourceString("Open.model.txt"); //$NON-NLS-1$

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
                    "No selected project for the model."); //$NON-NLS-1$
            return;
        }

        JFileChooser fileChooser = new SimFileChooser(SimFileChooser.SimFileType.MODEL);
        fileChooser.setDialogTitle(OnOpenModel.DIALOG_TITLE);
        int option = fileChooser.showOpenDialog((Component) e.getSource());

        if (option != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File inFile = fileChooser.getSelectedFile();

        if (inFile == null) {
            return;
        }

        // add the model stored in the selected file to the project
        try {
            // addModel receives the raw File; any exception it throws lands in the catch below
            // instead of escaping the action.
            proj.addModel(inFile);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    ex.getMessage());
            ex.printStackTrace();
        }
    }

}
