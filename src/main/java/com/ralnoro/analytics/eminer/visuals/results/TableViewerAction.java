/*
 * Swing action that asks the owning DefaultResultsViewer to show its table when fired; dispose
 * drops that viewer reference so the viewer can be released.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TableViewerAction extends AbstractAction {
	//------------------------------------------------------------------------
	
	DefaultResultsViewer m_viewer = null;
	//------------------------------------------------------------------------
	
	public TableViewerAction(DefaultResultsViewer viewer) {
		m_viewer = viewer;
	}
	//------------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent ae) {
		m_viewer.showTable();
	}
	public void dispose(){
	  m_viewer = null;
	}
}
//============================================================================
