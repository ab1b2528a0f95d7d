package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A RemoteSessionLink is a ServerFacility object that acts as a central access point for clients that wish 
 * to reference two Server Facilities from within the same Platform (e.g. SessionServer and WorkspaceServer ) 
 * <p>
 * It enables clients that successfully login to a remote platform on one server to acquire activation
 * IDs for each Server Facility it has joined. For example, after a successful remote login with the SessionServer
 * a client can communicate with a RemoteSession and establish a RemoteWorkspaceServer reference to the WorkspaceSession 
 * (a RemoteWorkspaceSession)
 * The RemoteSessionLink works with the LoginService to accomplish this fact.
 * </p>
 */
public interface RemoteSessionLink
    extends Remote
{
    /**
     * Session reads this once, in its constructor, and keeps it as a String.
     */
    public abstract String getPassword()
        throws RemoteException;

    /**
     * Session calls this once, in its constructor. The returned RemoteSession becomes its
     * delegate.
     */
    public abstract RemoteSession getSession()
        throws RemoteException;

    public abstract String getUserid()
        throws RemoteException;

    public abstract String getUserName()
        throws RemoteException;

    /**
     * Called by Session.close after the session is marked closed.
     */
    public abstract void release()
        throws RemoteException;
}
