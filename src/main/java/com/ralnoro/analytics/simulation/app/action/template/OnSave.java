package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class OnSave extends AbstractAction {

	//
	// Implementation of the Action Performed Event Processor.
	//
	public void actionPerformed(ActionEvent e) {

		TemplateInfo ti = BlockMap.getInstance().getFocusedTemplate();
		
		// Saves under the template's own name. Any exception is reported to the user in an
		// error dialog.
		try {
			BlockMap.getInstance().saveTemplate(ti.getName());
		} catch(Exception ex) {
			//
			// Report the failure so the user knows the template was not saved
			//
			JOptionPane.showMessageDialog(null, "The template could not be saved: " + ex,
					"Save Template", JOptionPane.ERROR_MESSAGE);
		}
		
	}

}
