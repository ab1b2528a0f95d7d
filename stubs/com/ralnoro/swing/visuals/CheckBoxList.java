/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.CheckBoxList (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals;

public class CheckBoxList
{
    public void clearSelection() { }
    public <T> T getSelectedValues() { return null; }
    public void setEnabled(boolean a0) { }
    public <T> T setSelectedIndex(int a0) { return null; }
    public void setSelectedValue(java.lang.String a0, boolean a1) { }
    public void setVisibleRowCount(int a0) { }
}
