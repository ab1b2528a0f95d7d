/*
 * Declares remote accessors for one workspace server configuration. Session fetches arrays of
 * these and wraps each one with WorkspaceServer.getInstance, together with the session ID.
 */
package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * A {@code RemoteWorkspaceServer} is a remote representation of a Workspace Server configuration.
 */
public interface RemoteWorkspaceServer
    extends Remote
{
    public abstract String getID()
        throws RemoteException;

    public abstract Map getProperties()
        throws RemoteException;

    public abstract String getName()
        throws RemoteException;

    public abstract String getCommand()
        throws RemoteException;

    public abstract String getHost()
        throws RemoteException;

    public abstract String getStartupFileName()
        throws RemoteException;
}
