/*
 * Stand-in for the platform's com.ralnoro.prompts.visuals.swing.PromptDialog (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.visuals.swing;

public class PromptDialog
{
    public PromptDialog() {}
    public PromptDialog(com.ralnoro.prompts.PromptValuesInterface promptValues, java.lang.Object dataProvider, java.awt.Frame parent, java.lang.String title, boolean modal, java.lang.Object a5, java.util.Locale locale) {}
    public void pack() { }
    public void setVisible(boolean visible) { }
    public boolean wasCancelled() { return false; }
}
