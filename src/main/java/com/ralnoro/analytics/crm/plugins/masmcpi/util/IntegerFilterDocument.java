package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts an insertion only if the whole resulting text parses as an int that meets the sign and
 * bound rules, or is a partial entry (a lone "-", or a non-negative value below the minimum with
 * fewer digits than the minimum) that further typing may complete. For example, "12" with "3"
 * inserted at offset 2 is checked as "123".
 */
public class IntegerFilterDocument extends PlainDocument
{
	private StringBuffer scratchBuffer;
	private boolean allowNegatives = false;
    private Integer maxValue;
    private Integer minValue;

	public IntegerFilterDocument()
	{
		scratchBuffer = new StringBuffer();
	}

	public IntegerFilterDocument(boolean allowNegatives)
	{
		this();
		this.allowNegatives = allowNegatives;
	}

	public IntegerFilterDocument(boolean allowNegatives, int maximumValue)
	{
		this();
		this.allowNegatives = allowNegatives;
        maxValue = new Integer(maximumValue);
	}

    public IntegerFilterDocument(boolean allowNegatives, int minimumValue, int maximumValue)
	{
		this();
		this.allowNegatives = allowNegatives;
        maxValue = new Integer(maximumValue);
        minValue = new Integer(minimumValue);
	}

	public void insertString(int offset, String text, AttributeSet aset) throws BadLocationException
	{
		if( text == null )
			return;

		// The buffer is reused, so it is cleared before building the candidate text.
		scratchBuffer.setLength(0);
		try
		{
			scratchBuffer.append( getText(0, getLength()) );
			scratchBuffer.insert(offset, text);
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
			return;
		}
		catch( StringIndexOutOfBoundsException e )
		{
			// An offset beyond the current text drops the insertion instead of failing.
			e.printStackTrace();
			return;
		}

		try
		{
			// Each insertion is checked in full. A value outside the int range fails to parse and is
			// refused; a lone "-" is kept when negatives are allowed. With a minimum of 10, a first
			// digit of 5 is kept, since further digits can still raise it; with a minimum of 1, a 0
			// is refused.
			Integer i = Integer.valueOf(scratchBuffer.toString());
			if(!allowNegatives && i.intValue()<0)
                return;
            if( maxValue != null && i.intValue() > maxValue.intValue() )
                return;
            if( minValue != null && i.intValue() < minValue.intValue()
                    && (i.intValue() < 0 || scratchBuffer.length() >= minValue.toString().length()) )
                return;
		}
		catch( NumberFormatException nfe )
		{
			if( allowNegatives && "-".equals(scratchBuffer.toString()) )
				super.insertString(offset, text, aset);
			return;
		}

		super.insertString(offset, text, aset);
	}

}
