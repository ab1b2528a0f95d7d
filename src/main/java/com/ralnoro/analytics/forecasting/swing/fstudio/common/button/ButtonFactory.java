/*
 * Static factory for help and close buttons whose labels come from this package's resource bundle,
 * loaded once when the class is initialized.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.button;

import com.ralnoro.swing.visuals.util.Util;

import java.util.ResourceBundle;

import javax.swing.JButton;

public class ButtonFactory {
	private static java.util.ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.button.resources");

	public static JButton createHelpButton() {
		// One resource string supplies both the shown label and the mnemonic, each derived from it
		// through Util.
		String helpText = rb.getString("ButtonFactory.helpButton.label.txt");
		JButton helpButton = new JButton(Util.getLabelWithoutMnemonic(helpText));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(helpText));

		return helpButton;
	}
	
	/**
	 * The close label is used as is, with no mnemonic set.
	 */
	public static JButton createCloseButton() {
		return new JButton(rb.getString("ButtonFactory.closeButton.label.txt"));
	}

}
