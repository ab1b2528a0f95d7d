package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * DisplayTypeAction
 */
@SuppressWarnings("serial")
public class DisplayTypeAction
	extends AbstractAction {

	/**
	 * Constructor
	 * @param dtype
	 */
	public DisplayTypeAction(DisplayType dtype) {
		// The action name is the externalized label without format arguments.
		super(dtype.getExternalizedLabel(null));
		// Consumers read the type back through getValue("DisplayType").
		putValue("DisplayType", dtype);
	}
	
	/**
	 * For this implementation, the methods defined on AbstractAction are the only ones required.
	 */
	public void actionPerformed(ActionEvent e) {
		// NO-OP
	}

}
