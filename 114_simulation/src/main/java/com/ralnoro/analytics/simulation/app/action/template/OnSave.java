package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OnSave extends AbstractAction {

	//
	// Implementation of the Action Performed Event Processor.
	//
	public void actionPerformed(ActionEvent e) {

		TemplateInfo ti = BlockMap.getInstance().getFocusedTemplate();
		
		// Saves under the template's own name. Any exception is swallowed and nothing is shown to
		// the user.
		try {
			BlockMap.getInstance().saveTemplate(ti.getName());
		} catch(Exception ex) {
			//
			// Nothing to report
			//
		}
		
	}

}
