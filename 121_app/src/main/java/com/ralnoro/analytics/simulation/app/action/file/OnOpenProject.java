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

/**
 * Opens a project folder the user picks, unless that folder is already open as a project.
 */
public class OnOpenProject extends AbstractAction {

    static final String CURRENT_DIRECTORY = "current file directory";
    static final String DIALOG_TITLE = "Open Project";

    public OnOpenProject() {
    	
    }

    public void actionPerformed(ActionEvent e) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
        	throw new IllegalStateException("QSim application is not available");
        }

        // Get current directory from SimContext
        // If this fails, use the "user.dir" SystemProperty 
        String fileDir;
        try {
        	fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
        } catch (Exception ex) {
        	// Without a remembered directory, start in the working directory's "projects"
        	// subfolder when it exists, otherwise in the working directory itself.
        	fileDir = System.getProperty("user.dir");
        	File file0 = new File(fileDir, "projects");
        	if (file0.exists()) {
        		fileDir = file0.getPath();
        	}
        }

        JFileChooser fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.PROJECT);
        // Only directories can be chosen, so the project is built from a folder.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(DIALOG_TITLE);

        int option = fileChooser.showOpenDialog((Component) e.getSource());
        // Read before the result is checked but stored only on approval, so cancelling keeps the
        // previous directory.
        fileDir = fileChooser.getCurrentDirectory().getPath();
        if (option != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // Put the new current directory back into the SimContext
        SimContext.put(CURRENT_DIRECTORY, fileDir);

        File inFile = fileChooser.getSelectedFile();
        if (inFile == null) {
            return;
        }

        // A project whose file path equals the chosen folder is reported under its current name
        // and not opened again. Projects with no file path never match.
        Project[] projects = qsimApp.getProjectManager().getProjects();
        for (int i = 0; i < projects.length; i++) {
        	if (inFile.equals(projects[i].getFilePath())) {
  	            JOptionPane.showMessageDialog(null, "Project '" + inFile.getPath() + "' already opened as '" + projects[i].getName() + "'");
  	            return;
        	}
        }
        
        try {
            // The project is added only after it builds without error; failures show the exception
            // message in an error dialog.
            Project project = new Project(inFile);
 
            qsimApp.getProjectManager().addProject(project);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Can not open project:  " + ex.getMessage(), "Project loading error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
