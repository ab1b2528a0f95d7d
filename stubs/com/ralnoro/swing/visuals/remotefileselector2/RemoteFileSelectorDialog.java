/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

public class RemoteFileSelectorDialog
{
    public RemoteFileSelectorDialog() {}
    public RemoteFileSelectorDialog(java.awt.Dialog a0, java.lang.String a1, boolean a2, int a3, com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel a4) {}
    public RemoteFileSelectorDialog(java.awt.Frame a0, java.lang.String a1, boolean a2, int a3, com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel a4) {}
    public void setAllowNonExistentSelections(boolean a0) { }
    public void setVisible(boolean a0) { }
}
