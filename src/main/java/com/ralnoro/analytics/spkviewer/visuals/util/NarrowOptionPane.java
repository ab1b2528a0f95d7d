package com.ralnoro.analytics.spkviewer.visuals.util;

import javax.swing.JOptionPane;

/**
 * Option pane with a fixed maximum number of characters per line.
 * 
 */
final class NarrowOptionPane extends JOptionPane
{
	private static final long serialVersionUID = 1L;

	/** Stores the value to return when asked for the max characters-per-line. */
	private int _maxCharactersPerLineCount;

	/** Constructs a new <code>NarrowOptionPane</code>. */
	NarrowOptionPane(final int maxCharactersPerLineCount)
	{
		_maxCharactersPerLineCount = maxCharactersPerLineCount;
	}

	/**
	 * Returns the stored max characters-per-line value.
	 */
	public int getMaxCharactersPerLineCount()
	{
		// Overrides JOptionPane's unlimited default. The option pane UI breaks long String
		// messages at about this many characters per line.
		return _maxCharactersPerLineCount;
	}
}
