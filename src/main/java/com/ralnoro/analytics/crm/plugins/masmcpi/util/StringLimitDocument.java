package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts an insertion only if the resulting text is no longer than the limit. A longer insertion
 * is refused whole, with a beep.
 */
public class StringLimitDocument extends PlainDocument
{
	private int maxLength;

	/**
	 * @param maxLength the largest number of characters the document holds
	 */
	public StringLimitDocument(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String text, AttributeSet aset) throws BadLocationException
	{
		if( text == null )
			return;

		if( getLength() + text.length() <= maxLength )
		{
			super.insertString(offset, text, aset);
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
