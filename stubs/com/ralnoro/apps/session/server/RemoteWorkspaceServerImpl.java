/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteWorkspaceServerImpl (outside code that cannot be
 * had here): the application server's handle on a workspace server. No workspace server exists here: a connection
 * gives a session that is not connected.
 */
package com.ralnoro.apps.session.server;

public class RemoteWorkspaceServerImpl
{
    /** The handle of the workspace server for the session. */
    public static RemoteWorkspaceServerImpl getInstance(com.ralnoro.apps.session.RemoteSession session, com.ralnoro.apps.session.RemoteWorkspaceServer server)
    {
        return new RemoteWorkspaceServerImpl();
    }

    public RemoteWorkspaceSessionImpl connect(com.ralnoro.apps.session.RemoteSession session, com.ralnoro.apps.session.RemoteApplication application)
    {
        return new RemoteWorkspaceSessionImpl();
    }
}
