/*
 * A Swing action that calls showTable on its viewer when fired; dispose drops the viewer
 * reference.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TableViewerAction extends AbstractAction {
	DefaultResultsViewer m_viewer;
	
	public TableViewerAction(DefaultResultsViewer viewer) {
		m_viewer = viewer;
	}
	public void actionPerformed(ActionEvent ae) {
		m_viewer.showTable();
	}
	public void dispose() {
		m_viewer = null;
	}
}
