package com.ralnoro.analytics.simulation.app.action.help;

import com.ralnoro.analytics.simulation.app.visual.SimAboutDlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The <b>OnAbout</b> class is one implementation for the Action Command
 * interface. It shows the About dialog.
 * 
 * @see AbstractAction
 * @see SimAboutDlg
 *
 */
public class OnAbout extends AbstractAction {

	/**
	 * Constructor
	 */
	public OnAbout() {
		putValue(NAME, "About");
	}

	/**
	 * actionPerformed
	 * 
	 * Implementation of the Action Performed Event Processor.
	 * 
	 * @param e The ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		SimAboutDlg dlg = new SimAboutDlg();
		dlg.setVisible(true);
		// Releases the dialog's native window resources once setVisible returns; a new dialog is
		// built on every invocation.
		dlg.dispose();
	}

}
