/*
 * Thin ListChooser subclass that stores a message and always passes true as the third superclass
 * argument, with a first constructor fixing the order flag to false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ListChooser;

import javax.swing.JLabel;
import javax.swing.JList;

public class BYVariableChooser extends ListChooser {
    private String message;
	public BYVariableChooser(JList list, JLabel listLabel,String message,String varRole) {
		super(list, listLabel, true, false,varRole);
		this.message = message;
	}
	
	public BYVariableChooser(JList list, JLabel listLabel,boolean isOrder,String message,String varRole) {
		super(list, listLabel, true, isOrder,varRole);
		this.message = message;
	}

}
