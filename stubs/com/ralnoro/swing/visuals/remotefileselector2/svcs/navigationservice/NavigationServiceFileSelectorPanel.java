/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

public class NavigationServiceFileSelectorPanel
{
    public NavigationServiceFileSelectorPanel() {}
    public NavigationServiceFileSelectorPanel(java.lang.String a0, com.ralnoro.svcs.content.navigation.client.NavigationService a1, com.ralnoro.svcs.content.folder.client.FolderService a2, com.ralnoro.svcs.content.authorization.client.AuthorizationService a3, java.util.Map a4) {}
    public <T> T getModel() { return null; }
    public void setFileNameFieldEnabled(boolean a0) { }
    public void setInitialFilterTypeIndex(java.lang.Integer a0) { }
    public void setInitialView(java.lang.String a0) { }
    public void setMultiSelectionEnabled(boolean a0) { }
    public void setSelectionMode(int a0) { }
}
