/*
 * Stand-in for the platform desktop-application framework's filter for positive whole numbers
 * (com.ralnoro.analytics.avp.swing.editor.PositiveIntDocumentFilter): digits only, up to its length. Only the members
 * that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.editor;

public class PositiveIntDocumentFilter extends DefaultDocumentFilter
{
    public PositiveIntDocumentFilter(int maxChars) { super(maxChars); }

    protected boolean accept(String text) { return super.accept(text) && text.matches("[0-9]*"); }
}
