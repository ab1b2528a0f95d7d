package com.ralnoro.analytics.eminer.visuals.util;

import javax.swing.JOptionPane;

/**
 * An option pane that breaks long message lines at the given number of characters.
 */
public class NarrowOptionPane extends JOptionPane {

	private static final long serialVersionUID = 1L;

	private final int _maxCharactersPerLineCount;

	public NarrowOptionPane(int maxCharactersPerLineCount) {
		_maxCharactersPerLineCount = maxCharactersPerLineCount;
	}

	public int getMaxCharactersPerLineCount() {
		return _maxCharactersPerLineCount;
	}
}
