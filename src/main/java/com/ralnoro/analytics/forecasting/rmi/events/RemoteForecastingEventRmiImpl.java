/*
 * Server-side object for the remote event type, exported as soon as it is built on the port and
 * socket factories that Main's export strategy gives for the Main class. The listener methods
 * return at once, and getColumnNames returns the private field as it stands.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Main;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteForecastingEventRmiImpl extends UnicastRemoteObject
		implements RemoteForecastingEventRmi {

	private String[] columnNames = null;
	RemoteSession _remoteSession = null;

	public RemoteForecastingEventRmiImpl() throws RemoteException {
		// Export happens inside this super call, so a failure surfaces as the constructor's
		// RemoteException.
		super(Main.getRMIExportStrategy().getPortForClass(0, Main.class),
				Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class),
				Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));

	}
	
		/**
		 * Same export as the no-argument constructor; it also keeps the session.
		 */
		public RemoteForecastingEventRmiImpl(RemoteSession remoteSession)throws RemoteException {
			super(Main.getRMIExportStrategy().getPortForClass(0, Main.class), Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class), Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));
			_remoteSession = remoteSession;
		}


	public String[] getColumnNames() {
		return columnNames;
	}

	public void addRemoteListener(RemoteSession session) throws RemoteException {
	}

	public void deleteRemoteListener(RemoteSession session)
			throws RemoteException {
	}

}
