package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * This class represents the Display Action for the Results Viewer Menu.
 */
class DisplayAction extends AbstractAction {

	/**
	 * DefaultResultsViewer
	 */
	DefaultResultsViewer m_viewer;
	
	/**
	 * JMenuItem
	 */
	JMenuItem m_menuItem;
	
	/**
	 * ToolResultView
	 */
	ToolResultView m_trv;

	/**
	 * DisplayAction
	 * constructor
	 * @param trv
	 * @param viewer
	 */
	public DisplayAction(
		ToolResultView trv,
		DefaultResultsViewer viewer) {
		// trv is dereferenced here, so it must not be null, even though actionPerformed checks it.
		super(trv.getDescription());
		m_viewer = viewer;
		m_trv = trv;
	}

	/**
	 * Action to take when user choses to display a result
	 * @param ae 
	 */
	public void actionPerformed(ActionEvent ae) {
		// The view is displayed before its custom selection hook runs. m_viewer is not checked, so
		// this must not fire after dispose.
		m_viewer.display(m_trv);
		if (m_trv != null) {
			m_trv.toolResultCustomActionOnViewSelection();
		}
	}

	/**
	 * Perform cleanup.
	 */
	public void dispose() {
		m_viewer = null;
		m_trv = null;
		// The menu item is detached and disabled so a disposed action cannot be triggered again.
		if (m_menuItem != null) {
			m_menuItem.removeActionListener(this);
			m_menuItem.setEnabled(false);
		}
		m_menuItem = null;
	}

	/**
	 * Set the menu item.
	 */
	public void setJMenuItem(JMenuItem menuItem) {
		m_menuItem = menuItem;
	}

}
