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
 * Action that saves the current project to a possibly new file.
 */
public class OnSaveProjectAs extends AbstractAction
{
	static final String CURRENT_DIRECTORY = "current file directory";
	static final String DIALOG_TITLE = "Save Project";
	
	/**
	 * Called when the action is fired.
	 * Shows a save project window.
	 *
	 * @param e The action event that has fired this action.
	 * @see AbstractAction#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		doSave(null, (Component)e.getSource());
	}
	
	/**
	 * Save the current project to a project file.
	 *
	 * @param outFile A possibly null project file. If null, a 'save' dialog is brought.   
	 * @param parent The component that is considered to be the parent of the dialogs.
	 * @return true if the project has been successfully saved, false otherwise.
	 */
	public boolean doSave(File outFile, Component parent)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		Project proj = qsimApp.getProjectManager().getSelectedProject();
		// No selected project gives false, the same result as a cancelled dialog.
		if (proj == null) { return false; }
		
		if (outFile == null) {
			//
			// Remember the last directory from which files are opened; fall back to the user directory if none is set.
			String fileDir;
			try {
				fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
			}
			catch (Exception ex) {
				// Only when no directory was remembered is a 'projects' subdirectory of the
				// working directory preferred.
				fileDir = System.getProperty("user.dir");
				//
				// Try to see if there is a 'projects' subdirectory underneath the current directory.
				File projectsDir = new File(fileDir, "projects");
				if (projectsDir.exists()) {
					fileDir = projectsDir.getPath();
				}
			}
			JFileChooser fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.PROJECT);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// The chooser offers no accept-all filter, only the filters SimFileChooser supplies.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setDialogTitle(DIALOG_TITLE);

			int option = fileChooser.showSaveDialog(parent);
			//
			// Save the chooser's current directory.
			fileDir = fileChooser.getCurrentDirectory().getPath();
			
			if (option != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			// The directory is stored only after approval, so cancelling keeps the previous one.
			SimContext.put(CURRENT_DIRECTORY, fileDir);
			outFile = fileChooser.getSelectedFile();
			if (outFile == null) return false;
		}
		
		try {
			// A false export result returns false before the file path changes, so the project
			// keeps pointing at its previous file.
			if (!proj.exportProject(outFile)) {
				return false;
			}
			// The path is updated only after a successful export. OnOpenProject's duplicate check
			// reads this path, so it then sees the new location.
			proj.setFilePath(outFile);
			return true;
		}
		catch (Exception ex) {
			// Exceptions become an error dialog and a false result, so callers never see them.
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Save Project Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
