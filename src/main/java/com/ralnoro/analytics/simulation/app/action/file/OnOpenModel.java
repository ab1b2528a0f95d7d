/*
 * Adds a model file chosen by the user to the selected project, following the same steps as
 * opening an experiment: require a selected project, start a model-type SimFileChooser in the
 * remembered or working directory, remember the final directory only on approval, and hand the
 * file to Project.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnOpenModel extends AbstractAction {

    static final String CURRENT_DIRECTORY = "current file directory";
    static final String DIALOG_TITLE = "Open Model";

    public OnOpenModel() {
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
                null, "No selected project for the model.");
            return;
        }

        // Get current directory from SimContext
        // If this fails, use the "user.dir" SystemProperty 
        String fileDir;
        // If get throws or returns null, toString fails inside the try and user.dir is used
        // instead.
        try {
            fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
        } catch (Exception ex) {
            fileDir = System.getProperty("user.dir");
        }

        JFileChooser fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.MODEL);
        fileChooser.setDialogTitle(DIALOG_TITLE);
        // The dialog is parented to the event source, which must be a Component for this cast.
        int option = fileChooser.showOpenDialog((Component) e.getSource());
        fileDir = fileChooser.getCurrentDirectory().getPath();
        if (option != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // Put the new current directory back into the SimContext
        SimContext.put(CURRENT_DIRECTORY, fileDir);

        // A null selection after approval returns quietly without touching the project.
        File inFile = fileChooser.getSelectedFile();
        if (inFile == null) {
            return;
        }

        try {
            proj.addModel(inFile);
        } catch (Exception ex) {
        	// A load failure is shown to the user with its message, and its stack trace is also
        	// printed to standard error.
        	JOptionPane.showMessageDialog(null, "can't open the model file:  " + ex.getMessage());
        	ex.printStackTrace();
        }
    }
}
