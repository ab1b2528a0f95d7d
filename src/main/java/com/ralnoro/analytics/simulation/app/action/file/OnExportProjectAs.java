/*
 * Exports the project selected in the application's project manager to a directory, asking the
 * user for the directory when none is passed in. doSave opens a directories-only save chooser that
 * starts at the last directory kept in SimContext, and it saves the new directory back there only
 * when the user approves. It returns true only when the export reports success; exceptions are
 * printed and shown in an error dialog.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.SimFileChooser;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class OnExportProjectAs extends AbstractAction {
    
    /**
     * Key under which the last approved chooser directory is kept in SimContext between exports.
     */
    static final String CURRENT_DIRECTORY = "current file directory";

    static final String DIALOG_TITLE = GUIUtilities.getResourceString("Export.project.txt");
    static final String SAVE_PROJECT_ERROR = GUIUtilities.getResourceString("Save.project.error.txt");
    /**
     * Fixed true, so the SimFileChooser branch is always taken and exportProject always receives
     * true.
     */
    static final boolean isOld = true;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing null for the file makes doSave prompt; the event source must be a Component or
        // the cast fails.
        doSave(null, (Component) e.getSource());
    }

    public boolean doSave(File outFile, Component parent) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException("QSim application is not available");
        }

        Project proj = qsimApp.getProjectManager().getSelectedProject();
        if (proj == null) {
            // With no selected project nothing is shown and the call reports failure.
            return false;
        }
        if (outFile == null) {
            String fileDir;
            try {
                fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
            } catch (Exception ex) {
                fileDir = System.getProperty("user.dir");
                File projectsDir = new File(fileDir, "projects");
                if (projectsDir.exists()){
                    fileDir = projectsDir.getPath();
                }
            }

            JFileChooser fileChooser;
            if (!isOld) {
                fileChooser = new JFileChooser(fileDir);
            } else {
                fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.PROJECT);
            }

            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setDialogTitle(DIALOG_TITLE);
            int option = fileChooser.showSaveDialog(parent);
            // The directory is read before the option check but stored only after approval, so a
            // cancelled dialog leaves the remembered directory unchanged.
            fileDir = fileChooser.getCurrentDirectory().getPath();
            if (option != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            SimContext.put(CURRENT_DIRECTORY, fileDir);
            outFile = fileChooser.getSelectedFile();
            if (outFile == null) {
                return false;
            }
        }
        
        try{
            // The boolean from exportProject is passed through, while thrown exceptions take the
            // catch path.
            if (!proj.exportProject(outFile, isOld)) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // The dialog is parented to the application frame, not to the parent argument.
            JOptionPane.showMessageDialog(
                    BaseDialog.getAppFrame(), 
                    ex.getMessage(), 
                    SAVE_PROJECT_ERROR, 
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }


}
