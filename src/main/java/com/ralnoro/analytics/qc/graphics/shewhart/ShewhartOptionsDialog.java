/*
 * Builds a dialog attached to the given owner frame and made modal in its constructor, so a later
 * setVisible(true) blocks the caller until it closes.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class ShewhartOptionsDialog extends JDialog implements ActionListener {

	public ShewhartOptionsDialog(Object shewhart, Frame owner) {
		super(owner);
		setModal(true);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
	}

}
