package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * <p>
 * The base remote interface for <code>Application</code>-like components. It provides interface
 * for the configuration and platform-specific and application specific objects.
 * </p>
 */
public interface RemoteApplication extends Remote, RemoteEventBroadcaster
{
	/**
	 * Gets remote objects.
	 * @return the remote object for the given key.
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	Object getRemoteObject(Object aKey) throws ApplicationException, RemoteException;
	
	/**
	 * Gets configuration properties.
	 * @return a Map of this Application's configuration properties.
	 * @throws RemoteException
	 */
	Map getConfiguration() throws RemoteException;
	
	/**
	 * Gets name of the local class to use.
	 * @return name of the local class to use.
	 * @throws RemoteException
	 */
	String getLocalClass() throws RemoteException;
	
	/**
	 * Gets name of this component.
	 * @return name of this component.
	 * @throws RemoteException
	 */
	String getName() throws RemoteException;
}
