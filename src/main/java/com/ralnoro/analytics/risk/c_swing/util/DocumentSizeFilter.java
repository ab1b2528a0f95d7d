package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a text document at no more than a given number of characters: an insert or replacement
 * that would make the text longer is refused with a beep.
 */
public class DocumentSizeFilter extends DocumentFilter {

    private final int _maxChars;

    public DocumentSizeFilter(int maxChars) {
        _maxChars = maxChars;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
        throws BadLocationException {
        if (text == null || fb.getDocument().getLength() + text.length() <= _maxChars)
            super.insertString(fb, offset, text, attr);
        else
            Toolkit.getDefaultToolkit().beep();
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
        throws BadLocationException {
        int added = text == null ? 0 : text.length();
        if (fb.getDocument().getLength() - length + added <= _maxChars)
            super.replace(fb, offset, length, text, attrs);
        else
            Toolkit.getDefaultToolkit().beep();
    }
}
