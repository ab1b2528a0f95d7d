package com.ralnoro.analytics.simulation.app.action.tools;

import com.ralnoro.analytics.simulation.app.SimConfigureDlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OnConfiguration extends AbstractAction {

	//
	// Constructor
	//
	public OnConfiguration() {
		putValue(NAME, "Configuation");
	}

	//
	// Implementation of the Action Performed Event Processor.
	//
	public void actionPerformed(ActionEvent e) {
		SimConfigureDlg	dlg;

		//
		// Bring up the Configuration Information.
		//
		dlg	= new SimConfigureDlg(null, true);
		dlg.setVisible(true);
		// Disposed once setVisible returns; a fresh dialog is built on every invocation.
		dlg.dispose();
	}

}
