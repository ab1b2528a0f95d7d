package com.ralnoro.analytics.simulation.app.visual;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * constant object to indicate a Separator on a toolbar
 */
public final class SeparatorAction extends AbstractAction{
	/**
	 * Single shared marker instance, so an identity check against getInstance() identifies a
	 * separator.
	 */
	static SeparatorAction _instance = new SeparatorAction();
	public static SeparatorAction getInstance(){
		return _instance;
	}
	public void actionPerformed(ActionEvent e) {
		// shouldn't happen on an indicator of a separator
		
	}
}
