/*
 * Declares the calls a client makes over RMI on one server-side session. They cover reading the
 * session's ID, info and user, looking up applications, workspace servers and stored-process
 * servers, and registering event sources. They also fetch pending events and answer login
 * callbacks with credentials.
 */
package com.ralnoro.apps.session;

import com.ralnoro.apps.session.storedprocess.RemoteStoredProcess;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A {@code RemoteSession} is a remote representation a client session.
 */
public interface RemoteSession
    extends Remote
{
    public void close()
        throws RemoteException;

    public void event(final RemoteEventBroadcaster source, final ServerEvent event)
        throws RemoteException;

    /**
     * Session calls this in a loop on its own thread until closed, and each login-callback event
     * in the result is answered through provideCredentials.
     */
    public ServerEvent[] getEvents()
        throws RemoteException;

// Apps Support

    public RemoteApplication getApplication(final String name)
        throws PlatformException, RemoteException;

// Session Methods

    public String getID()
        throws RemoteException;

    public SessionInfo getInfo()
        throws RemoteException;

    public String getUserid()
        throws RemoteException;

    public RemoteWorkspaceServer[] getWorkspaceServers()
        throws RemoteException, PersistenceException;

    public RemoteWorkspaceServer[] getStoredProcessServers()
        throws RemoteException, PersistenceException;

    public RemoteStoredProcess getStoredProcess(final String name, final String nameSpace)
        throws RemoteException;

    /**
     * Session calls this when a receiver registers, passing that receiver's broadcaster, and
     * stopListening undoes it.
     */
    public void listen(final RemoteEventBroadcaster source)
        throws RemoteException;

    public boolean ping()
        throws RemoteException;

    /**
     * Session passes true exactly when it holds a non-null CallbackHandler.
     */
    public void setLoginCallbackSupported(
        final boolean supported)
        throws RemoteException;

    public void provideCredentials(
        final String userid, 
        final char[] password)
        throws RemoteException;

    public void setRemoteListener(
        final RemoteServerEventListener remoteListener)
        throws RemoteException;

    public void stopListening(
        final RemoteEventBroadcaster source)
        throws RemoteException;
}
