/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileSelectorPanel (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice;

public class WorkspaceServiceFileSelectorPanel
{
    public WorkspaceServiceFileSelectorPanel() {}
    public WorkspaceServiceFileSelectorPanel(java.lang.String a0, com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface a1, java.util.Map a2, boolean a3) {}
    public void setInitialFilterTypeIndex(java.lang.Integer a0) { }
    public void setMultiSelectionEnabled(boolean a0) { }
    public void setSelectionMode(int a0) { }
}
