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

/**
 * Action to save the selected project.
 */
public class OnSaveAs extends AbstractAction
{
	static final String CURRENT_DIRECTORY = "current file directory";

	public void actionPerformed(ActionEvent e)
	{
		doSave(null, e);
	}
	
	/**
	 * With a null outFile the user picks a target directory. No selected project or a cancelled
	 * dialog ends without saving. The project's file path is not updated here, and export errors
	 * are printed and shown to the user in an error dialog.
	 */
	protected void doSave(File outFile, ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		Project proj = qsimApp.getProjectManager().getSelectedProject();
		if (proj == null) { return; }
		
		if (outFile == null) {
			//
			// Remember the last directory from which files are opened; fall back to the user directory if none is set.
			String fileDir;
			try {
				fileDir = SimContext.get(CURRENT_DIRECTORY).toString();
			}
			catch (Exception ex) {
				fileDir = System.getProperty("user.dir");
			}
			JFileChooser fileChooser = new JFileChooser(fileDir);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int option = fileChooser.showSaveDialog((Component)e.getSource());
			//
			// Save the chooser's current directory.
			fileDir = fileChooser.getCurrentDirectory().getPath();
			
			if (option != JFileChooser.APPROVE_OPTION) {
				return;
			}
			// The directory is remembered only after approval, so cancelling keeps the previous
			// one.
			SimContext.put(CURRENT_DIRECTORY, fileDir);
			outFile = fileChooser.getSelectedFile();
			if (outFile == null) return;
		}
		
		try {
			proj.exportProject(outFile);
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "The project could not be saved: " + ex.getMessage(),
					"Save As", JOptionPane.ERROR_MESSAGE);
		}
	}
}
