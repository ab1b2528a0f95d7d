/*
 * Stand-in for the platform desktop-application framework's filter for positive decimal numbers
 * (com.ralnoro.analytics.avp.swing.editor.PositiveFloatDocumentFilter): digits and one decimal point, up to its
 * length. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.editor;

public class PositiveFloatDocumentFilter extends DefaultDocumentFilter
{
    public PositiveFloatDocumentFilter(int maxChars) { super(maxChars); }

    protected boolean accept(String text) { return super.accept(text) && text.matches("[0-9]*\\.?[0-9]*"); }
}
