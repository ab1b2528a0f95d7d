package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>
 * Defines methods for registering listeners who wish to be notified upon
 * receipt of <code>ServerEvent</code>s produced on the <code>Server</code>.
 * </p>
 */
public interface RemoteEventBroadcaster extends java.rmi.Remote
{
	/**
	 * <p>
	 * Registers the given remote listener with this <code>RemoteEventBroadcaster</code> such
	 * that it will receive <code>ServerEvent</code> objects when broadcast.
	 * </p>
	 * @param remoteListener <code>RemoteSession</code> interface of an operational <code>Server</code>
	 * @throws RemoteException
	 */
	public void addRemoteListener(RemoteSession remoteListener) throws RemoteException;

	/**
	 * <p>
	 * Ceases notification of the given remote listener by this <code>RemoteEventBroadcaster</code>.
	 * </p>
	 * @param remoteListener <code>RemoteSession</code> interface of an operational <code>Server</code>
	 * @throws RemoteException
	 */
	public void deleteRemoteListener(RemoteSession remoteListener) throws RemoteException;
}
