/*
 * Opens a project directory chosen by the user, unless a project with the same path is already
 * open. After a modal directory chooser, the selection is compared with every open project, and a
 * match shows a message and stops. Otherwise a Project is built, added to the project manager, its
 * canonical path saved as the last opened project, and the Open file menu rebuilt, in that order.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnOpenProject extends AbstractAction {

    /**
     * Dialog texts are loaded once from the resource bundle; the two keys ending in fmt are
     * patterns filled in by SimUtilities.formatString.
     */
    static final String DIALOG_TITLE = GUIUtilities.getResourceString("Open.project.txt"); //$NON-NLS-1$
    static final String CANNOT_OPEN_PROJECT_FMT = GUIUtilities.getResourceString("OpenProject.error.message.fmt"); //$NON-NLS-1$
    static final String PROJECT_LOADING_ERROR = GUIUtilities.getResourceString("Project.loading.error.txt"); //$NON-NLS-1$
    static final String PROJECT_ALREADY_OPEN = GUIUtilities.getResourceString("Project.already.open.fmt"); //$NON-NLS-1$

    @Override
    public void actionPerformed(ActionEvent e) {

        SimulationStudio qsimApp = SimulationStudio.getInstance();

        if (qsimApp == null) {
            throw new IllegalStateException("SimStudio application is not available"); //$NON-NLS-1$
        }

        JFileChooser fileChooser = new SimFileChooser(SimFileChooser.SimFileType.PROJECT);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(OnOpenProject.DIALOG_TITLE);
        int option = fileChooser.showOpenDialog((Component) e.getSource());

        if (option != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File inFile = fileChooser.getSelectedFile();

        if (inFile == null) {
            return;
        }

        // refuse to open a project that is already open
        Project[] projects = qsimApp.getProjectManager().getProjects();
        // The match uses File.equals, which compares abstract path names, not canonical files.
        // Example: choosing /work/demo while a project whose path is /work/demo is open stops
        // here, showing the chosen path and that project's name.
        for (int i = 0; i < projects.length; i++) {
            // does the selected project correspond to an open project
            if (inFile.equals(projects[i].getFilePath())) {
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                        SimUtilities.formatString(PROJECT_ALREADY_OPEN, new Object[]{inFile.getPath(), projects[i].getName()}));
                return;
            }
        }

        try {
            // These steps are not rolled back: if storing the preference or rebuilding the menu
            // throws, the project stays added but the error dialog below is still shown.
            Project project = new Project(inFile);
            // now add the created project to the project manager
            qsimApp.getProjectManager().addProject(project);
            // Remember the opened project in preferences
            GUIPreferences.setLastOpenedProject(project.getFilePath().getCanonicalPath());
            // Recreate the "Open" file menu
            SimulationStudio.getInstance().recreateOpenFileMenu();
        } catch (Exception ex) {
            // The format argument puts the folder path and the exception message on lines of their
            // own inside the error text.
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    SimUtilities.formatString(CANNOT_OPEN_PROJECT_FMT, "\n" + inFile.toString() + "\n" + ex.getMessage()),
                    PROJECT_LOADING_ERROR,
                    JOptionPane.ERROR_MESSAGE);
        }

    }

}
