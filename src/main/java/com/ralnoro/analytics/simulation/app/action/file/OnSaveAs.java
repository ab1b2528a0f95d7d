/*
 * Writes the selected project to a directory picked by the user, without recording it as the
 * project's path. doSave accepts a preset file or prompts with a plain directory-only
 * JFileChooser, uses the same remembered-directory key as the other actions, and returns void, so
 * success is not reported to the caller.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnSaveAs extends AbstractAction {

    static final String CURRENT_DIRECTORY = "current file directory";

    public OnSaveAs() {
    }

    public void actionPerformed(ActionEvent e) {
        doSave(null, e);
    }

    /**
     * Subclasses such as OnSave call this with null to get the chooser; the event source serves as
     * the dialog parent and must be a Component.
     */
    protected void doSave(final File outFile, ActionEvent e) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException(
                "QSim application is not available");
        }

        Project proj = qsimApp.getProjectManager().getSelectedProject();
        if (proj == null) {
            return;
        }

        File outFile2 = outFile;

        if (outFile2 == null) {
            // Get current directory from SimContext
            // If this fails, use the "user.dir" SystemProperty 
            String fileDir;
            try {
                // Null or failing lookups fall to the catch and use user.dir; unlike
                // OnSaveProjectAs, no projects subfolder is tried.
                fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
            } catch (Exception ex) {
                fileDir = System.getProperty("user.dir");
            }

            JFileChooser fileChooser = new JFileChooser(fileDir);
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int option = fileChooser.showSaveDialog((Component) e.getSource());
            // Read before the approval check but stored only after it, so cancelling keeps the
            // previous remembered directory.
            fileDir = fileChooser.getCurrentDirectory().getPath();
            if (option != JFileChooser.APPROVE_OPTION) {
                return;
            }

            // Put the new current directory back into the SimContext
            SimContext.put(CURRENT_DIRECTORY, fileDir);

            outFile2 = fileChooser.getSelectedFile();
            if (outFile2 == null) {
                return;
            }
        }

        // Export errors are printed and shown to the user, and this save leaves the project's
        // stored file path unchanged.
        try {
            proj.exportProject(outFile2);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "The project could not be saved: " + ex.getMessage(),
                "Save As", JOptionPane.ERROR_MESSAGE);
        }
    }
}
