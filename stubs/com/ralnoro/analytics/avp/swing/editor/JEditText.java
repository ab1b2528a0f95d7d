/*
 * Stand-in for the platform desktop-application framework's text field (com.ralnoro.analytics.avp.swing.editor.JEditText):
 * a JTextField, optionally with a first text and a filter of its edits. Only the members that the model-management
 * client calls.
 */
package com.ralnoro.analytics.avp.swing.editor;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

public class JEditText extends JTextField
{
    public JEditText() { }

    public JEditText(String text, DocumentFilter filter)
    {
        super(text);
        if (filter != null) ((AbstractDocument) getDocument()).setDocumentFilter(filter);
    }
}
