package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RemoteServerEventListener interface accepts ServerEvents produced within another JVM.
 */
public interface RemoteServerEventListener extends java.rmi.Remote
{
	/**
	 * Accepts a given ServerEvent broadcast by the given RemoteEventBroadcaster.
	 * @param eventBroadcaster
	 * @param serverEvent
	 * @throws RemoteException
	 */
	public void serverEventReceived(RemoteEventBroadcaster eventBroadcaster, ServerEvent serverEvent) 
	throws RemoteException;
}
