/*
 * Exports the selected project to a directory and records that directory as the project's file
 * path. doSave takes an explicit target or, when given null, asks for one with a directory-only
 * SimFileChooser, and reports success as a boolean that OnSaveProject passes on. Errors thrown by
 * the export are shown in an error dialog.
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

public class OnSaveProjectAs extends AbstractAction {

    static final String CURRENT_DIRECTORY = "current file directory";
    static final String DIALOG_TITLE = "Save Project";

    public OnSaveProjectAs() {
    }

    public void actionPerformed(ActionEvent e) {
        doSave(null, (Component)e.getSource());
    }

    /**
     * Returns false when no project is selected, the dialog is cancelled, no directory is picked,
     * the export reports false, or it throws; true only after the path has been stored.
     */
    public boolean doSave(final File outFile, Component parent) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException(
                "QSim application is not available");
        }

        Project proj = qsimApp.getProjectManager().getSelectedProject();
        if (proj == null) {
            return false;
        }

        File outFile2 = outFile;

        if (outFile2 == null) {
            // Get current directory from SimContext
            // If this fails, use the "user.dir" SystemProperty 
            String fileDir;
            try {
                fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
            } catch (Exception ex) {
                // With no remembered directory, a projects subfolder of the working directory is
                // preferred when it exists, else the working directory itself.
                fileDir = System.getProperty("user.dir");
                File file0 = new File(fileDir, "projects");
                if (file0.exists()) {
                	fileDir = file0.getPath();
                }
            }

            JFileChooser fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.PROJECT);
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Only the project filter is offered, since the all-files choice is turned off.
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setDialogTitle(DIALOG_TITLE);

            int option = fileChooser.showSaveDialog(parent);
            fileDir = fileChooser.getCurrentDirectory().getPath();
            if (option != JFileChooser.APPROVE_OPTION) {
                return false;
            }

            // Put the new current directory back into the SimContext
            SimContext.put(CURRENT_DIRECTORY, fileDir);

            outFile2 = fileChooser.getSelectedFile();
            if (outFile2 == null) {
                return false;
            }
        }
        
        try {
        	if (!proj.exportProject(outFile2)) {
        		return false;
        	}
        	
            // The file path is updated only after a successful export, so a failed save keeps the
            // old location for the next plain save.
            proj.setFilePath(outFile2);
            
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Save Project Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }
}
