/*
 * Stand-in for the platform desktop-application framework's text-length filter
 * (com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter): refuses an edit that would make the text longer than
 * its limit. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.editor;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DefaultDocumentFilter extends DocumentFilter
{
    protected int maxChars;

    public DefaultDocumentFilter(int maxChars) { this.maxChars = maxChars; }

    /** Whether the text after the edit is accepted. */
    protected boolean accept(String text) { return text.length() <= maxChars; }

    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
    {
        replace(fb, offset, 0, string, attr);
    }

    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        String next = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
        if (accept(next)) super.replace(fb, offset, length, text, attrs);
        else Toolkit.getDefaultToolkit().beep();
    }

    // ---- members used by the model-management client's publish action
    /** Sets the longest text accepted. */
    public void setMaxCharacters(int maxChars) { this.maxChars = maxChars; }
}
