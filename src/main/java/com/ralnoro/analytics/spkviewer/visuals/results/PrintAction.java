/*
 * Swing action that forwards a print request to the viewer given at construction, with the
 * mnemonic marker removed from its label; dispose drops that viewer reference.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PrintAction extends AbstractAction {
	DefaultResultsViewer m_viewer;

	public PrintAction(String name, Icon icon, DefaultResultsViewer viewer) {
		super(Util.getLabelWithoutMnemonic(name), icon);
		m_viewer = viewer;
	}

	public void actionPerformed(ActionEvent ae) {
		m_viewer.print();
	}

	public void dispose() {
	    m_viewer = null;
	}
}
