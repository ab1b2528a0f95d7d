package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Action to handle items that are not complete.
 */
public class NoAction extends AbstractAction {

	/**
	 * Handles a "no" action. Creates a warning to indicate that work is in-progress.
	 * 
	 * @param ae is the ActionEvent object.
	 */
	public void actionPerformed(ActionEvent ae) {
		ae.getActionCommand();
		String title;

		String message = "Work in progress";
		// The event source must be a Component, or this cast throws.
		Component parentComponent = (Component)ae.getSource();
		Window window = SwingUtil.getWindowAncestor(parentComponent);

		// Display warning dialog.
	    ClassLoader cl= getClass().getClassLoader();
		new ImageIcon(cl.getResource("images/underconstruction.gif"));
		title = "SAS ForecastStudio";
		// The warning dialog is parented to the window that contains the source, with a fixed
		// title and message.
		GenericOptionPane.showMessageDialog(window, message, title, JOptionPane.WARNING_MESSAGE);
	}
}
