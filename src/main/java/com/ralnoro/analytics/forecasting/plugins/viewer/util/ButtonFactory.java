/*
 * Creates the plugin's Help and Close buttons with labels from the util resource bundle.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.util;

import com.ralnoro.swing.visuals.util.Util;

import java.util.ResourceBundle;

import javax.swing.JButton;

public class ButtonFactory {
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting." +
       "plugins.viewer.util.resources");
    
	/**
	 * Create help button.
	 * 
	 * @return the help button
	 */
	public static JButton createHelpButton() {
			String helpText = rb.getString("ButtonFactory.helpButton.label.txt");
      // One bundle text yields both the displayed label and the keyboard mnemonic, through the two
      // Util calls.
      JButton helpButton = new JButton(Util.getLabelWithoutMnemonic(helpText));
			  helpButton.setMnemonic(Util.getDisplayedMnemonic(helpText));

		return helpButton;
	}

    /**
	 * Create close button.
	 * 
	 * @return the close button
	 */
	public static JButton createCloseButton() {
      // The close label is used as it is, with no mnemonic set.
      return new JButton(
          rb.getString("ButtonFactory.closeButton.label.txt"));
	}

}
