/*
 * Action that answers every trigger with a warning dialog saying the work is in progress. The
 * dialog is placed over the window that holds the component which fired the event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class NoAction extends AbstractAction {

	
	public void actionPerformed( ActionEvent ae ) {
	    String command = ae.getActionCommand();

	    String message = "Work in progress";
	    
	    // The event source must be a Component, or this cast throws ClassCastException.
	    Component comp = (Component)ae.getSource();
        Window win = SwingUtil.getWindowAncestor(comp);

        ClassLoader classLoader = this.getClass().getClassLoader();
		Icon information = new ImageIcon( classLoader.getResource("images/underconstruction.gif") );
        GenericOptionPane.showMessageDialog(win, message, "SAS ForecastStudio", JOptionPane.WARNING_MESSAGE);
        
    }
}
