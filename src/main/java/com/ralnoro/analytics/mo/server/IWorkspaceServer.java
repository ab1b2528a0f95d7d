package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Gives workspace connections of the configured workspace server, pooled or not.
 */
public interface IWorkspaceServer {

    public WorkspaceConnection getWorkspaceConnection(boolean usePooledConnection, UserContextInterface userContext)
        throws MOException, RemoteException;
}
