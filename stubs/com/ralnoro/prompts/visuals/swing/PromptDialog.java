/*
 * Stand-in for the platform's com.ralnoro.prompts.visuals.swing.PromptDialog (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.visuals.swing;

public class PromptDialog
{
    public PromptDialog() {}
    public PromptDialog(com.ralnoro.prompts.PromptValuesInterface a0, java.lang.Object a1, java.awt.Frame a2, java.lang.String a3, boolean a4, java.lang.Object a5, java.util.Locale a6) {}
    public void pack() { }
    public void setVisible(boolean a0) { }
    public boolean wasCancelled() { return false; }
}
