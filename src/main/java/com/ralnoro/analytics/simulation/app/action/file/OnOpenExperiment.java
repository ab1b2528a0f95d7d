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
 * Action that opens a simulation experiment for an existing project.
 */
public class OnOpenExperiment extends AbstractAction
{
	/**
	 * Same key as the other file actions, so opening an experiment moves the directory they start
	 * from too.
	 */
	static final String CURRENT_DIRECTORY = "current file directory";
	static final String DIALOG_TITLE = "Open Experiment";
	
	public void actionPerformed(ActionEvent e)
	{
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}
		//
		// Get the selected project.
		Project proj = qsimApp.getProjectManager().getSelectedProject();
		// An experiment must be added to a project, so without a selection the user is told and no
		// dialog opens.
		if (proj == null) {
			JOptionPane.showMessageDialog(null, "No selected project for the experiment.");
			return;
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
		}
		JFileChooser fileChooser = new SimFileChooser(fileDir, SimFileChooser.SimFileType.EXPERIMENT);
		fileChooser.setDialogTitle(DIALOG_TITLE);
		int option = fileChooser.showOpenDialog((Component)e.getSource());
		//
		// Save the chooser's current directory.
		fileDir = fileChooser.getCurrentDirectory().getPath();
		if (option != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Only an approved choice stores the directory. Cancelling keeps the previous one.
		SimContext.put(CURRENT_DIRECTORY, fileDir);
		File inFile = fileChooser.getSelectedFile();
		if (inFile == null) return;
		
		// A read failure is shown with its message and is not rethrown.
		try {
			//
			// read and instantiate the experiment from the selected file.
			proj.addExperiment(inFile);
			
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "can't open the experiment file:  " + ex.getMessage());
		}
	}
}
