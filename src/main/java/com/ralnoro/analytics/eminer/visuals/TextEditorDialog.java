package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextEditorDialog
		extends AbstractTextEditorDialog
{
	private JTextArea textArea;

	/**
	 * Create the buttons.
	 */
	protected java.util.List getButtons()
	{
		java.util.List list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * Returns the text in the editor.
	 */
	protected String getText() {
		return textArea.getText();
	}

	/**
	 * Layout the widgets.
	 */
	protected void layoutWidgets() 
	{
		super.layoutWidgets();
		// textArea exists only after layoutWidgets has run; getText and setText depend on it.
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		mainPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	/**
	 * Sets the editor text and moves the caret.
	 */
	protected void setText(String s)
	{
		if (s == null)
			s = "";
		textArea.setText( s );
		// Blank or whitespace-only text puts the caret at 0. Otherwise it goes before the last
		// character, so "abc" gives caret position 2.
		int len = s.trim().length();
		try
		{
			if(len <= 0)
				textArea.setCaretPosition(0);
			else
				textArea.setCaretPosition(s.length() - 1);
		}
		catch (Throwable t)
		{
			// caret placement failures are ignored
		}
	}

	protected Dimension getDefaultSize()
	{
		return new Dimension(600, 400);
	}
}
