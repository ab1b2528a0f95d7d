package com.ralnoro.analytics.dtree.visuals.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a text field that holds at most a given number of characters: text that would
 * make it longer is not inserted.
 */
public class TextFieldDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxLength;

	public TextFieldDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null || getLength() + str.length() > maxLength) {
			return;
		}
		super.insertString(offset, str, attr);
	}
}
