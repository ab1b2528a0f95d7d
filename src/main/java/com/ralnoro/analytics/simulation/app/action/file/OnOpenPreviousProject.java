/*
 * Reopens a project whose path arrives as the event's action command. The path must be readable,
 * and its parent directory is then stored in SimContext under CURRENT_DIRECTORY. That happens
 * before the duplicate check, so the directory is recorded even when the project turns out to be
 * open already. A project open at the same path stops the action with a message; otherwise the
 * project is built and added to the project manager, and any failure is shown in an error dialog.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnOpenPreviousProject extends AbstractAction {

    static final String CURRENT_DIRECTORY = "current file directory";
    static final String DIALOG_TITLE = GUIUtilities.getResourceString("Open.project.txt"); //$NON-NLS-1$
    static final String CANNOT_OPEN_PROJECT_FMT = GUIUtilities.getResourceString("OpenProject.error.message.fmt"); //$NON-NLS-1$
    static final String PROJECT_LOADING_ERROR = GUIUtilities.getResourceString("Project.loading.error.txt"); //$NON-NLS-1$
    static final String PROJECT_ALREADY_OPEN = GUIUtilities.getResourceString("Project.already.open.fmt"); //$NON-NLS-1$

    public OnOpenPreviousProject(String previousProjectPath) {
        // The path becomes the action's name, which a menu item built from this action displays as
        // its text.
        super(previousProjectPath);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        SimulationStudio qsimApp = SimulationStudio.getInstance();

        if (qsimApp == null) {
            throw new IllegalStateException("QSim application is not available"); //$NON-NLS-1$
        }

        // The path is read from the action command, not from the name given to the constructor;
        // the two match only when the firing component uses that name as its command.
        File inFile = new File(e.getActionCommand());

        if (inFile == null || !inFile.canRead()) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    "Project '" + e.getActionCommand() + "' could not be opened.");
            return;
        }
        // The parent is the text before the last platform separator. Example:
        // "/home/u/projects/demo" gives "/home/u/projects".
        String parentDirectory = e.getActionCommand().substring(0, e.getActionCommand().lastIndexOf(File.separatorChar));
        // store the parent directory of the file opened to be 
        // used when open another file without specifying full file path 
        SimContext.put(CURRENT_DIRECTORY, parentDirectory);

        // refuse to open a project that is already open
        Project[] projects = qsimApp.getProjectManager().getProjects();
        // Matched with File.equals on path names, as in the directory chooser action.
        for (int i = 0; i < projects.length; i++) {
            // does the selected project correspond to an open project
            if (inFile.equals(projects[i].getFilePath())) {
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                        SimUtilities.formatString(PROJECT_ALREADY_OPEN, new Object[]{inFile.getPath(), projects[i].getName()}));
                return;
            }
        }

        try {
            Project project = new Project(inFile);
            // now add the created project to the project manager
            qsimApp.getProjectManager().addProject(project);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                    SimUtilities.formatString(CANNOT_OPEN_PROJECT_FMT, "\n" + inFile.toString() + "\n" + ex.getMessage()),
                    PROJECT_LOADING_ERROR,
                    JOptionPane.ERROR_MESSAGE);
        }

    }

}
