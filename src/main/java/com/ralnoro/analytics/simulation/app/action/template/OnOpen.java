/*
 * Lets the user pick a template file, loads it into the shared block map, and then adds every
 * template the file yields to the studio's template palette. The studio singleton must exist.
 * Cancelling the chooser, or getting no file back, ends the action quietly. Any exception from
 * loading or from palette updates is shown in an error dialog with its message.
 */
package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnOpen extends AbstractAction {

	//
	// Implementation of the Action Performed Event Processor.
	//
	public void actionPerformed(ActionEvent e) {

		SimulationStudio qsimApp = 
			SimulationStudio.getInstance();
		if ( qsimApp == null ) {
			throw new IllegalStateException("QSim application is not available");
		}

		//
		// Open the file chooser in the default template directory
		//
		String fileDir;
		fileDir = System.getProperty("user.dir");
		// Starts the chooser in the resources/templates folder under the process working
		// directory.
		fileDir = fileDir + "//resources//templates";
		JFileChooser fileChooser = new JFileChooser(fileDir);
		            
		if ( fileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION ) {
			return;
		}
		
		File inFile = fileChooser.getSelectedFile();
		if ( inFile == null ) {
			return;
		}

		try {
			//
			// Load the template -> map and add the palette
			//
			TemplateInfo[] templates = 
				BlockMap.getInstance().loadTemplate(inFile.toURI().toString());

			//
			// Add templates to the palette
			//
			for ( int i = 0; i < templates.length; i++ ) {
				// If an exception is thrown partway through, templates already added before it
				// stay in the palette.
				qsimApp.getTemplatePalette().addTemplate(templates[i].getName());
			}

		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null,
										  ex.getMessage(),
										  "Open Template Error",
										  JOptionPane.ERROR_MESSAGE);
		}

	}

}
