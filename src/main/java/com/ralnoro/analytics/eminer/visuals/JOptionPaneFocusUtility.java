package com.ralnoro.analytics.eminer.visuals;

import javax.swing.UIManager;

/**
 * Sets the look and feel up so that the buttons of message and question boxes work from the
 * keyboard: Enter presses the button that has the focus, not only the default one.
 */
public class JOptionPaneFocusUtility {

	private JOptionPaneFocusUtility() {
	}

	public static void configureOptionPane() {
		UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
	}
}
