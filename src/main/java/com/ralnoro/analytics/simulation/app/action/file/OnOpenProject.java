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
 * Action to open an existing simulation project container.
 */
public class OnOpenProject extends AbstractAction
{
	static final String CURRENT_DIRECTORY = "current file directory";
	static final String DIALOG_TITLE = "Open Project";
	
	public void actionPerformed(ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		//
		// Remember the last directory from which files are opened; fall back to the user directory if none is set.
		String fileDir;
		// Any failure reading the stored directory, including a null value, falls back to the
		// working directory.
		try {
			fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
		}
		catch (Exception ex) {
			fileDir = System.getProperty("user.dir");
			//
			// Try to see if there is a 'projects' subdirectory underneath the current directory.
			File projectsDir = new File(fileDir, "projects");
			// The 'projects' subdirectory is preferred only on this fallback path, never over a
			// remembered directory.
			if (projectsDir.exists()) {
				fileDir = projectsDir.getPath();
			}
		}
		JFileChooser fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.PROJECT);
		// Projects are opened from directories, so files cannot be selected.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(DIALOG_TITLE);
		int option = fileChooser.showOpenDialog((Component)e.getSource());
		//
		// Save the chooser's current directory.
		fileDir = fileChooser.getCurrentDirectory().getPath();
		if (option != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The directory is stored only after approval, so cancelling keeps the previous one.
		SimContext.put(CURRENT_DIRECTORY, fileDir);
		File inFile = fileChooser.getSelectedFile();
		if (inFile == null) return;
		//
		// Check if a project from the same file is already among the opened projects.
		Project[] projects = qsimApp.getProjectManager().getProjects();
		// The same file is not opened twice. File.equals compares abstract pathnames, so the match
		// is on the path as given, not on a resolved one.
		for (int i = 0; i < projects.length; ++i) {
			if (inFile.equals(projects[i].getFilePath())) {
				JOptionPane.showMessageDialog(null,
				"Project '" + inFile.getPath() + "' already opened as '" + projects[i].getName() + "'");
				return;
			}
		}
		//
		// Open and add the selected project file.
		try {
			// Read and instantiate a new project container from the selected file.
			Project project = new Project(inFile);
			// A successfully read project is added but not made the selected project.
			qsimApp.getProjectManager().addProject(project);
			
		}
		catch (Exception ex) {
			// Read failures are shown as an error dialog with the exception message and are not
			// rethrown.
			JOptionPane.showMessageDialog(null, "Can not open project:  " + ex.getMessage(),
			"Project loading error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
