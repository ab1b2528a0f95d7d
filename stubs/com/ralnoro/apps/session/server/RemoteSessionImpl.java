/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteSessionImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.apps.session.server;

public class RemoteSessionImpl
{
    public <T> T getAttribute(java.lang.String a0) { return null; }
    public <T> T getFoundationRepository() { return null; }
    public static void getInstance(com.ralnoro.apps.session.RemoteSession a0) { }
    public <T> T getWorkspaceServers() { return null; }
    public void removeAttribute(java.lang.String a0) { }
    public void setAttribute(java.lang.String a0, java.lang.String a1) { }
    public void setAttribute(java.lang.String a0, java.lang.Object a1) { }
    public void setAttribute(java.lang.String a0, com.ralnoro.apps.session.server.RemoteWorkspaceServerImpl a1) { }
    public void setAttribute(java.lang.String a0, java.util.Map a1) { }
    public void setAttribute(java.lang.String a0, com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl a1) { }
    public void setAttribute(java.lang.String a0, com.ralnoro.iom.SAS.IWorkspace a1) { }
    public void setAttribute(java.lang.String a0, java.sql.Connection a1) { }
}
