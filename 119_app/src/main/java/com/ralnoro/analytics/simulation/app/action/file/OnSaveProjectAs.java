/*
 * Exports the selected project to a directory and, on success, records that directory as the
 * project's path. actionPerformed always passes a null path, which makes doSave ask for a
 * directory with a modal save chooser. A caller that already knows the target, such as
 * OnSaveProject, passes it and skips the dialog. doSave returns true only when the export reports
 * success.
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

public class OnSaveProjectAs extends AbstractAction {

    static final String DIALOG_TITLE = GUIUtilities.getResourceString("Save.project.txt"); //$NON-NLS-1$
    static final String SAVE_PROJECT_ERROR_TITLE = GUIUtilities.getResourceString("Save.project.error.window.title"); //$NON-NLS-1$
    protected String dialogTitle = OnSaveProjectAs.DIALOG_TITLE;
    

    @Override
    public void actionPerformed(ActionEvent e) {
        doSave(null, (Component) e.getSource());
    }

    /**
     * Returns false when no project is selected, the user cancels, no directory is chosen, the
     * export returns false, or the export throws; the last case also prints the stack trace and
     * shows an error dialog.
     */
    public boolean doSave(File filePath, Component parent) {

        SimulationStudio simStudio = SimulationStudio.getInstance();
        if (simStudio == null) {
            throw new IllegalStateException("SimStudio application is not available"); //$NON-NLS-1$
        }

        // get the selected project
        Project proj = simStudio.getProjectManager().getSelectedProject();
        if (proj == null) {
            return false;
        }

        File outFile = filePath;

        // is the project saved?
        if (outFile == null) {
            // display the save file chooser
            JFileChooser fileChooser = new SimFileChooser(SimFileChooser.SimFileType.PROJECT);
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Removes the standard accept-all entry from the chooser's filter list.
            fileChooser.setAcceptAllFileFilterUsed(false);

            fileChooser.setDialogTitle(OnSaveProjectAs.DIALOG_TITLE);
            int option = fileChooser.showSaveDialog(parent);

            if (option != JFileChooser.APPROVE_OPTION) {
                // no file to open
                // or the user clicked on cancel
                // let's quit
                return false;
            }

            // the file where to save the project
            outFile = fileChooser.getSelectedFile();
            if (outFile == null) {
                return false;
            }
        }

        try {
            if (!proj.exportProject(outFile)) {
                return false;
            }
            // Keep the new project file path in the project
            proj.setFilePath(outFile);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    ex.getMessage(),
                    SAVE_PROJECT_ERROR_TITLE,
                    JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
}
