package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnSaveAs extends AbstractAction {

	//
	// Implementation of the Action Performed Event Processor.
	//
	public void actionPerformed(ActionEvent e) {

		SimulationStudio qsimApp = 
			SimulationStudio.getInstance();
		if ( qsimApp == null ) {
			throw new IllegalStateException("QSim application is not available");
		}

		BlockMap blockMap = BlockMap.getInstance();

		// ---------------------------------------------------------
		//  Save the currently focused template.
		// ---------------------------------------------------------
		TemplateInfo ti = blockMap.getFocusedTemplate();

		// Without a focused template there is nothing to save.
		if ( ti == null ) {
			return;
		}

		// ---------------------------------------------------------
		//  Open the file chooser in the default template directory
		// ---------------------------------------------------------
		String fileDir;
		fileDir = System.getProperty("user.dir");
		fileDir = fileDir + "//resources//templates";
		JFileChooser fileChooser = new JFileChooser(fileDir);
		            
		// Cancelling leaves both the template and the file system untouched.
		if ( fileChooser.showSaveDialog(null) != 
				JFileChooser.APPROVE_OPTION ) {
			return;
		}
		
		// ---------------------------------------------------------
		// make sure we actually get a file to use to save the
		// template to.
		// ---------------------------------------------------------
		File outFile = fileChooser.getSelectedFile();
		if ( outFile == null ) {
			return;
		}

		// ---------------------------------------------------------
		// ask before overwriting an existing file
		// ---------------------------------------------------------
		if ( outFile.exists() ) {
			// Any answer other than Yes, including No, Cancel or closing the dialog, abandons the
			// save.
			if ( JOptionPane.showConfirmDialog( null,
						"Template '" + outFile.getPath() + "' already exists.  \n" +
			            "Overwrite?" ) != JOptionPane.YES_OPTION ) {
				return;
			}
		}
		
		// ---------------------------------------------------------
		// Now we know which template to work with so save it to
		// file then close it (from the palette) and then reopen it
		// without the modified flag.
		// ---------------------------------------------------------
		outFile = blockMap.saveTemplateAs(ti.getName(),outFile.toURI());
		
		// In this case the map and palette are left exactly as they were.
		if ( outFile == null ) {
			// there was an error saving template, bail
			return;
		}
		
		String newTemplateName = outFile.getName();
		
		// The template name is the file name up to its first dot, e.g. "queue.v2.simtmpl" gives
		// "queue". A dot at index 0 is not treated as the start of an extension.
		if (newTemplateName.indexOf(".")>0){
			newTemplateName = newTemplateName.substring(0,newTemplateName.indexOf("."));
		}
		else{
			outFile= new File(outFile.getPath()+".simtmpl"); //$NON-NLS-1$
		}
		
		// ---------------------------------------------------------
		// shall we close the template?
		// ---------------------------------------------------------
		ti = blockMap.getTemplate(newTemplateName);

		// Any template already loaded under the new name is closed before the reload, first in the
		// palette and then in the map. When the name is unchanged, this is the template that was
		// just saved.
		if ( ti != null ) {
			//
			// Close the template in the block map and in the
			// template palette.
			//

			// ... template palette
			qsimApp.getTemplatePalette().removeTemplate(ti.getName());

			// ... block map
			blockMap.removeTemplate(ti.getName());
		}

		// ---------------------------------------------------------
		// shall we reopen the template?  (this will help to ensure
		// that the reopened template is exactly the same as what is
		// in the file).
		// ---------------------------------------------------------
		try {
					
			//
			// Load the template -> map and add the palette
			//
			TemplateInfo[] templates = 
				BlockMap.getInstance().loadTemplate(outFile.toURI().toString());

			//
			// Add templates to the palette
			//
			for ( int i = 0; i < templates.length; i++ ) {
				qsimApp.getTemplatePalette().addTemplate(templates[i].getName());
			}
		} catch(Exception ex) {
			// A failed reload leaves the template closed while the file has already been written.
			// Only the error message is shown.
			JOptionPane.showMessageDialog(null,
										  ex.getMessage(),
										  "Open Template Error",
										  JOptionPane.ERROR_MESSAGE);
		}
	}


}
