package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>The remote administration interface to be provided by an <code>AppServer</code>.
 * </p>
 * <p>
 * Clients run one or more configured <code>ServerEvent</code> scripts (see 
 * {@link #execute(String, String) <code>execute</code>}).
 * </p>
 */
public interface RemoteAdminInterface extends Remote
{
	/**
	 * <p>Executes a named <code>ServerEvent</code> listener script.
	 * </p>
	 * @param  name                    String name of the script configuration
	 * @param  serverEventID           String identifier to pass to the script handler
	 * @throws PlatformException       <code>PlatformException</code> if error occurs loading or
	 *                                 executing the script
	 * @throws RemoteException         <code>RemoteException</code> if remote communication 
	 *                                 failed
	 */
	public void execute(String name, String serverEventID) 
	throws PlatformException, RemoteException;
}
