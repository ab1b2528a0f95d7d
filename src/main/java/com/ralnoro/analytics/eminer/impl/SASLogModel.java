package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The SAS log of a workspace as a text document: the lines the server returns are appended, so
 * a log viewer on the document shows them as they come.
 */
public class SASLogModel extends PlainDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * Appends the lines of the log, each followed by a line break.
	 */
	public void append(LinesResponseType lines) {
		if (lines == null || lines.getLines() == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String line : lines.getLines()) {
			sb.append(line).append('\n');
		}
		try {
			insertString(getLength(), sb.toString(), null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the whole log
	 */
	public String getLog() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
