package com.ralnoro.analytics.eminer.visuals;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field's document that takes at most the given number of characters; a longer insert is
 * cut to what still fits.
 */
@SuppressWarnings("serial")
public class LimitDocumentText extends PlainDocument {

	private final int _limit;

	public LimitDocumentText(int limit) {
		_limit = limit;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		}
		int room = _limit - getLength();
		if (room <= 0) {
			return;
		}
		super.insertString(offset, str.length() > room ? str.substring(0, room) : str, attr);
	}
}
