package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This class represents the Copy Action for the Results Viewer Menu.
 */
class CopyAction extends AbstractAction {

	/**
	 * DefaultResultsViewer
	 */
	DefaultResultsViewer m_viewer;
	
	/**
	 * CopyAction
	 * constructor
	 * @param name 
	 * @param icon 
	 * @param viewer
	 */
	public CopyAction(String name, Icon icon, DefaultResultsViewer viewer) {
		super(Util.getLabelWithoutMnemonic(name), icon);
		m_viewer = viewer;
	}

	/**
	 * Action to take when user choses to copy from menu
	 * @param ae 
	 */
	public void actionPerformed(ActionEvent ae) {
		// m_viewer is used without a check, so no action events may arrive after dispose.
		m_viewer.copy();
	}

	/**
	 * Perform cleanup
	 */
	public void dispose() {
		m_viewer = null;
	}
}
