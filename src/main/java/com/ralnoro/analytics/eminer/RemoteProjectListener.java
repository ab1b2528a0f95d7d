package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.events.ProjectEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for notification of events occurring to RemoteProjects.
 */
public interface RemoteProjectListener extends Remote {

	/**
	 * Notify the user of a relevant event in the Enterprise Miner Server.
	 * 
	 * @param event The ProjectEvent context.
	 * 
	 * @exception RemoteException
	 */
	public void projectEvent(ProjectEvent event) throws RemoteException;
}
