/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteWorkspaceServerImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.apps.session.server;

public class RemoteWorkspaceServerImpl
{
    public <T> T connect(com.ralnoro.apps.session.RemoteSession a0, com.ralnoro.apps.session.RemoteApplication a1) { return null; }
    public void getInstance(com.ralnoro.apps.session.RemoteSession a0, com.ralnoro.apps.session.RemoteWorkspaceServer a1) { }
}
