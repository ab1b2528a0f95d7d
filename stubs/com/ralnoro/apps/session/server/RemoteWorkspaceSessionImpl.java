/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.apps.session.server;

public class RemoteWorkspaceSessionImpl
{
    public void close() { }
    public <T> T getBinaryInputStream(java.lang.String a0, java.util.Map a1) { return null; }
    public <T> T getBinaryInputStream(java.lang.String a0, java.util.HashMap a1) { return null; }
    public <T> T getBinaryOutputStream(java.lang.String a0, java.util.Map a1) { return null; }
    public <T> T getIWorkspace() { return null; }
    public boolean isConnected() { return false; }
}
